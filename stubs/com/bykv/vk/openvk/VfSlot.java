/*
 * Stand-in for the OPPO union ad SDK's (com.bykv.vk.openvk, can't be had) ad request: the user
 * data sent with it. This app bundles the other ad SDK, so no loader of this one runs here.
 */
package com.bykv.vk.openvk;

public class VfSlot {
    private String userData;

    public static class Builder {
        private final VfSlot slot = new VfSlot();

        public Builder setUserData(String userData) {
            slot.userData = userData;
            return this;
        }

        public VfSlot build() {
            return slot;
        }
    }
}
