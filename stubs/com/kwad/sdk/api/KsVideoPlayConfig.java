/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) KsVideoPlayConfig: how a full-screen ad is played
 * (landscape or not).
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean showLandscape;

    private KsVideoPlayConfig(Builder b) {
        showLandscape = b.showLandscape;
    }

    public static class Builder {
        private boolean showLandscape;

        public Builder showLandscape(boolean landscape) {
            this.showLandscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
