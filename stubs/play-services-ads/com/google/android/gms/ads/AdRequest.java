// Stand-in for Google Mobile Ads (an ad service whose SDK is not served here): AdsHelp's calls only.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
