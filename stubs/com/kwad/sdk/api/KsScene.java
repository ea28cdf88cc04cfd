/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) KsScene: one ad request: the placement id, and for
 * feed ads the size and how many.
 */
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int width;
    final int height;
    final int adNum;

    private KsScene(Builder b) {
        posId = b.posId;
        width = b.width;
        height = b.height;
        adNum = b.adNum;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;
        private int width;
        private int height;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
