/* Stand-in for the content SDK's article level (com.bytedance.sdk.dp.DPArticleLevel), which can't be had: how many articles a page takes. */
package com.bytedance.sdk.dp;

public enum DPArticleLevel {
    LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4);

    private final int level;

    DPArticleLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
