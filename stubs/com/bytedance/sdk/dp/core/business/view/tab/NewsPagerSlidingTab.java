/*
 * Stand-in for the content SDK's channel tab strip (com.bytedance.sdk.dp.core.business.view.tab),
 * which can't be had: a scrolling row of tab titles bound to a ViewPager, the selected one in its
 * colour and size with an indicator bar under it; a tap selects that page.
 */
package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewsPagerSlidingTab extends HorizontalScrollView {
    /** One tab: its shown name and the channel (category) it stands for. */
    public static class f_2 {
        private String name;
        private final String category;

        public f_2(String name, String category) {
            this.name = name;
            this.category = category;
        }

        /** The shown name. */
        public String b() {
            return name;
        }

        /** Renames the tab. */
        public void c(String name) {
            this.name = name;
        }

        /** The channel. */
        public String d() {
            return category;
        }
    }

    /** Something that carries a tab, as the pager adapters' tab lists do. */
    public interface TabHolder {
        f_2 getTab();
    }

    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private int colorNormal = Color.GRAY;
    private int colorSelected = Color.BLACK;
    private int textSize;
    private int textSizeSelected;
    private int indicatorWidth;
    private int indicatorHeight;
    private boolean roundCorner;
    private boolean dividerSet;
    private boolean scrollEnabled = true;
    private int selected;

    public NewsPagerSlidingTab(Context context) {
        this(context, null);
    }

    public NewsPagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textSize = sp(16);
        textSizeSelected = textSize;
        indicatorWidth = dp(20);
        indicatorHeight = dp(3);
        indicatorPaint.setColor(Color.RED);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int sp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        rebuild();
    }

    /** Rebuilds the tab titles from the pager's adapter. */
    public void rebuild() {
        container.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean on = i == position;
            tab.setTextColor(on ? colorSelected : colorNormal);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, on ? textSizeSelected : textSize);
        }
        View tab = container.getChildAt(position);
        if (tab != null && scrollEnabled) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerSet) {
            canvas.drawRect(0, getHeight() - 1, container.getWidth(), getHeight(), dividerPaint);
        }
        View tab = container.getChildAt(selected);
        if (tab == null) {
            return;
        }
        float cx = tab.getLeft() + tab.getWidth() / 2f;
        RectF bar = new RectF(cx - indicatorWidth / 2f, getHeight() - indicatorHeight, cx + indicatorWidth / 2f, getHeight());
        float r = roundCorner ? indicatorHeight / 2f : 0;
        canvas.drawRoundRect(bar, r, r, indicatorPaint);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setTabTextColorNormal(int color) {
        colorNormal = color;
        select(selected);
    }

    public void setTabTextColorSelected(int color) {
        colorSelected = color;
        select(selected);
    }

    /** Text size of the tabs, in px. */
    public void setTextSize(int px) {
        if (textSizeSelected == textSize) {
            textSizeSelected = px;
        }
        textSize = px;
        select(selected);
    }

    public void setTextSizeSelected(int px) {
        textSizeSelected = px;
        select(selected);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setBottomDividerColor(int color) {
        dividerPaint.setColor(color);
        dividerSet = true;
        invalidate();
    }

    public void setRoundCornor(boolean round) {
        roundCorner = round;
        invalidate();
    }

    /** The indicator moves between tabs (this strip always redraws it under the selected tab). */
    public void setEnableIndicatorAnim(boolean enable) {
        invalidate();
    }

    /** Whether the selected tab grows; off keeps one size for all tabs. */
    public void setEnableIndicatorScale(boolean enable) {
        if (!enable) {
            textSizeSelected = textSize;
            select(selected);
        }
    }

    public void setEnableScroll(boolean enable) {
        scrollEnabled = enable;
    }

    public void setTabContainerGravity(int gravity) {
        container.setGravity(gravity);
    }

    /** Below this many tabs they share the width evenly. */
    public void setThreShold(int count) {
        boolean even = container.getChildCount() > 0 && container.getChildCount() < count;
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getChildAt(i).getLayoutParams();
            lp.width = even ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = even ? 1 : 0;
        }
        container.requestLayout();
    }
}
