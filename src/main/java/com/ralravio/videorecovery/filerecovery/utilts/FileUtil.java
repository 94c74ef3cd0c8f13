/*
 * Resolves a MIME type for a Uri. Content Uris ask the ContentResolver. Any other Uri has a file
 * extension cut from its text and looked up in the platform MimeTypeMap, with a small hand-written
 * table as the fallback when the map has no entry.
 */
package com.ralravio.videorecovery.filerecovery.utilts;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public final class FileUtil {

    public static final String MIME_TYPE_JSON = "application/json";

    public static String getMimeType(Context context, Uri uri) {
        final String mimeType;

        // Content Uris have no dependable extension, so the provider's own type is used instead;
        // getType may return null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = getExtension(uri.toString());
            if (fileExtension == null) {
                return null;
            }
            mimeType = MimeTypeMap.getSingleton().
                    getMimeTypeFromExtension(fileExtension.toLowerCase());

            if (mimeType == null) {
                return handleMiscFileExtensions(fileExtension);
            }
        }

        return mimeType;
    }

    private static String getExtension(final String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return null;
        }

        final char[] urlChars = url.toCharArray();

        // Scans backward so the last dot wins: "clip.backup.MP4" gives "MP4". Index 0 is never
        // checked, so a string whose only dot comes first yields null.
        for (int i = urlChars.length - 1; i > 0; i--) {
            if (urlChars[i] == '.') {
                return url.substring(i + 1, url.length());
            }
        }

        return null;
    }

    private static String handleMiscFileExtensions(final String fileExtension) {
        // This is a case-sensitive match on the extension as cut from the Uri, not on the
        // lowercased form used for the MimeTypeMap lookup.
        if (fileExtension.equals("json")) {
            return MIME_TYPE_JSON;
        }

        return null;
    }
}
