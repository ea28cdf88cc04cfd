/*
 * Mutable request settings shared by the mediation ad DTOs below: context, code id, download-popup
 * flag, video orientation and expected image size. Subclasses set their own size.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

public class LGMediationAdBaseConfigAdDTO {
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;
    public boolean isPopDownLoadWindow;
    /**
     * Defaults to horizontal (2) unless the caller sets ORIENTATION_VERTICAL (1).
     */
    public int videoPlayOrientation = ORIENTATION_HORIZONTAL;
    public Context context;
    public String codeID;
    public ExpectedImageSize expectedImageSize;


    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
