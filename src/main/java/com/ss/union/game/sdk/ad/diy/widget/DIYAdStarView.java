/*
 * Shows a row of five star images that render a rating in half-star steps. The constructor reads
 * the size, spacing, three drawables and a starting half-star count from styled attributes found
 * by name through ResourceIds. It falls back to named ResourceUtils drawables for any image that
 * is absent, builds the star ImageViews, and then applies the count. setSelectHalfStarCount turns
 * a half-star count into a number of lit stars plus a flag for the last one, and updateStars
 * paints every star from those two values.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ad.util.ResourceIds;
import app.util.ResourceUtils;

/**
 * DESC：广告评分View
 */
public class DIYAdStarView extends LinearLayout {

    /**
     * 最大星级数量。
     */
    private static final int MAX_STAR_COUNT = 5;

    /**
     * 星图标尺寸。
     */
    private int iconSize;

    /**
     * 星图标间距。
     */
    private int iconSpace;

    /**
     * 未选中星图标。
     */
    private Drawable unselectedDrawable;

    /**
     * 半选中星图标。
     */
    private Drawable halfSelectedDrawable;

    /**
     * 已选中星图标。
     */
    private Drawable fullSelectedDrawable;

    /**
     * 星图标View。
     */
    private ImageView[] starViews;

    /**
     * Passed as defStyleAttr by the two-argument constructor, so no theme attribute supplies
     * default values.
     */
    private static final int DEFAULT_STYLE_ATTR = 0;

    public DIYAdStarView(Context context) {
        this(context, null);
    }

    /**
     * Styleable arrays and indices are resolved by name at runtime through ResourceIds, not
     * through generated constants.
     */
    private int[] getStyleableArray(String name) {
        return ResourceIds.findIntArray("styleable", name);
    }

    private int getStyleableId(String name) {
        return ResourceIds.findIntId("styleable", name);
    }

    /**
     * Converts dp to pixels, rounding half up. For example, 32 dp at density 1.33 is 42.56, plus
     * 0.5 gives 43.06, which truncates to 43. Without a context the dp value is returned as it is.
     */
    private int dpToPx(Context context, float dpValue) {
        if (context == null) {
            return (int) dpValue;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public DIYAdStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE_ATTR);
    }

    public DIYAdStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);

        // Stays zero if the attribute is missing or reading fails, so every star then starts gray.
        int selectHalfStarCount = 0;

        TypedArray typedArray = null;
        // A failure while reading is printed and ignored. Fields not yet read keep their defaults:
        // 0 for size and spacing, and null for drawables until the fallbacks below.
        try {
            typedArray = context.obtainStyledAttributes(attrs, getStyleableArray("DIYAdStarView"));
            iconSize = typedArray.getDimensionPixelSize(getStyleableId("DIYAdStarView_lg_ssvIconSize"), dpToPx(context, 32));
            iconSpace = typedArray.getDimensionPixelSize(getStyleableId("DIYAdStarView_lg_ssvIconSpace"), dpToPx(context, 16));
            unselectedDrawable = typedArray.getDrawable(getStyleableId("DIYAdStarView_lg_ssvUnselectedDrawable"));
            halfSelectedDrawable = typedArray.getDrawable(getStyleableId("DIYAdStarView_lg_ssvHalfSelectedDrawable"));
            fullSelectedDrawable = typedArray.getDrawable(getStyleableId("DIYAdStarView_lg_ssvFullSelectedDrawable"));
            selectHalfStarCount = typedArray.getInt(getStyleableId("DIYAdStarView_lg_ssvSelectHalfStarCount"), selectHalfStarCount);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released even when a lookup throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // 若属性值不存在则设置默认属性值。
        if (unselectedDrawable == null) {
            unselectedDrawable = ResourceUtils.getDrawable("lg_star_view_rating_gray");
        }
        if (halfSelectedDrawable == null) {
            halfSelectedDrawable = ResourceUtils.getDrawable("lg_star_view_rating_half");
        }
        if (fullSelectedDrawable == null) {
            fullSelectedDrawable = ResourceUtils.getDrawable("lg_star_view_rating_full");
        }

        // Must come after the attribute and fallback setup, because each star takes iconSize,
        // iconSpace and unselectedDrawable when it is created.
        createStarViews();

        // Applied only after createStarViews, since updateStars indexes into starViews.
        setSelectHalfStarCount(selectHalfStarCount);
    }

    /**
     * 创建星图标View。
     */
    private void createStarViews() {
        // Creates MAX_STAR_COUNT square views in order and adds them as children. starViews keeps
        // them by index, so index 0 is the first star laid out.
        starViews = new ImageView[MAX_STAR_COUNT];
        for (int i = 0; i < MAX_STAR_COUNT; i++) {
            ImageView imageView = new ImageView(getContext());

            // 设置尺寸。
            LinearLayout.LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);

            // 除了第一个星以外，设置间距。
            if (i > 0) {
                layoutParams.leftMargin = iconSpace;
            }

            imageView.setLayoutParams(layoutParams);

            // 设置默认图片。
            if (unselectedDrawable != null) {
                imageView.setImageDrawable(unselectedDrawable);
            }

            addView(imageView);

            starViews[i] = imageView;
        }
    }

    /**
     * 设置星图标尺寸和间距。
     *
     * @param iconSize  图标尺寸。
     * @param iconSpace 图标间距。
     */
    public void setStarSizeAndSpacing(int iconSize, int iconSpace) {
        // Returns early when nothing changed. Otherwise each star gets new LayoutParams, and the
        // first star again has no left margin.
        if (this.iconSize == iconSize && this.iconSpace == iconSpace) {
            return;
        }

        this.iconSize = iconSize;
        this.iconSpace = iconSpace;

        // starViews is null only before createStarViews has run.
        if (starViews == null) {
            return;
        }

        for (int i = 0; i < starViews.length; i++) {
            ImageView imageView = starViews[i];
            if (imageView == null) {
                continue;
            }

            // 设置尺寸。
            LinearLayout.LayoutParams layoutParams = new LayoutParams(this.iconSize, iconSize);

            // 除了第一个星以外，设置间距。
            if (i > 0) {
                layoutParams.leftMargin = this.iconSpace;
            }

            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 通过半星数量设置选中数量。
     * 一颗星表示为2。
     * <p>
     * 当halfStarCount为0时全部显示为灰色。
     * <p>
     * 当halfStarCount为1时选中一个半颗星。
     */
    public void setSelectHalfStarCount(int halfStarCount) {
        // 限制选中范围。
        halfStarCount = Math.min(halfStarCount, MAX_STAR_COUNT * 2);
        // Clamps to 0..10; for example, 14 becomes 10 and -3 becomes 0.
        halfStarCount = Math.max(halfStarCount, 0);

        // 全选中数量。
        int starCount = halfStarCount / 2;

        // 半星数量为偶数时，最后一颗选中的星显示为整星。
        boolean halfMode = ~halfStarCount % 2 != 0;

        // halfMode is true for even counts, because ~n is -n-1 and so gives remainder -1 when n is
        // even. The last lit star is then full, and starCount drops by one onto that star's index.
        // Trace: 4 gives 2, halfMode true, then 1, so stars 0 and 1 are full. 5 gives 2 with
        // halfMode false, so stars 0 and 1 are full and star 2 is half. 0 gives -1.
        if (halfMode) {
            starCount--;
        }

        updateStars(starCount, halfMode, true);
    }

    /**
     * Stars before starCount are full. The star at starCount is full when halfMode is true and
     * half otherwise, and the rest are gray. With 10 half stars, starCount is 4 and halfMode is
     * true, so all five stars are full.
     */
    private void updateStars(int starCount, boolean halfMode, boolean force) {
        // 当计算出星数量为-1时显示未选中状态。
        if (starCount == -1) {
            // Reached only for a count of 0, where starCount was 0 before the decrement.
            applyUnselectedDrawables();
            return;
        }

        for (int i = 0; i < starViews.length; i++) {
            ImageView imageView = starViews[i];

            if (i < starCount) {
                // 此星亮。
                imageView.setImageDrawable(fullSelectedDrawable);
            } else if (i == starCount) {
                // 整星或半星。
                imageView.setImageDrawable(halfMode ? fullSelectedDrawable : halfSelectedDrawable);
            } else {
                // 此星灰。
                imageView.setImageDrawable(unselectedDrawable);
            }
        }
    }

    /**
     * 应用未选中状态图片
     */
    private void applyUnselectedDrawables() {
        // Each image is left unchanged when no gray drawable was resolved.
        for (ImageView starView : starViews) {
            if (unselectedDrawable != null) {
                starView.setImageDrawable(unselectedDrawable);
            }
        }
    }

}
