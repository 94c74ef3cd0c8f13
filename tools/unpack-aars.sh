#!/usr/bin/env bash
# Build step (run by Maven in generate-sources, from the project folder): unpacks the AARs listed
# in $1 (colon-separated) under $2, merges their classes into $2/aar-classes, and has aapt build
# the resource apk $2/resources.ap_ and the R classes of this library and of every AAR with
# resources into $2/generated-sources/r, against the framework resources $3.
set -eu
list=$1 out=$2 framework=$3
rm -rf "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/aar-classes" "$out/generated-sources/r"
res=() packages=()
for aar in $(tr ':' ' ' < "$list"); do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/aar-classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
