/*
 * A like control for the news detail page made of an icon, a text label and a divider inflated
 * from one layout. Setters change the icon image and size and show or hide the label and the
 * divider.
 */
package news.detail.related;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;

/**
 * 新闻详情页点赞视图
 */
public class NewsDetailLikeView extends FrameLayout {

    private ImageView likeIcon;
    private TextView likeText;
    private View divider;

    public NewsDetailLikeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates using the context from AppContextHolder rather than the constructor's context,
        // attaching the layout to this view; the lookups below depend on it.
        inflate(AppContextHolder.getContext(), R.layout.ttdp_news_detail_like_layout, this);
        likeText = findViewById(R.id.ttdp_news_detail_like_text);
        likeIcon = findViewById(R.id.ttdp_news_detail_like_img);
        divider = findViewById(R.id.ttdp_divider);
    }

    public void setIconResource(@DrawableRes int resId) {
        likeIcon.setImageResource(resId);
    }

    /**
     * Replaces the icon's layout params with new LinearLayout params of the given size. The icon's
     * parent must be a LinearLayout, and any earlier margins or gravity are dropped.
     */
    public void setIconSize(int width, int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = height;
        likeIcon.setLayoutParams(lp);
    }

    public void setLikeText(String msg) {
        likeText.setText(msg);
    }

    public void setTextVisible(boolean visible) {
        // GONE also releases the label's space in the layout.
        likeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

}
