package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetBannerParams;

import app.entity.CoverImage;
import app.entity.FavoriteItem;
import app.image.ImageLoader;
import app.util2.AppContextHolder;

/**
 * The banner card: the item's cover with its title over it; a tap opens the item as the banner's
 * native data does. An event may swap the item or clear it (the card then hides).
 */
public class BannerCardView extends FrameLayout {
    private final ImageView cover;
    private final TextView title;
    private FavoriteItem feed;
    private DPWidgetBannerParams params;
    private String cardSource;

    public BannerCardView(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundColor(Color.DKGRAY);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(16, 8, 16, 8);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed != null) {
                    new BannerNativeData(feed, cardSource, params).enterDetail();
                }
            }
        });
    }

    public static BannerCardView create(DPWidgetBannerParams params, FavoriteItem feed, String cardSource) {
        BannerCardView view = new BannerCardView(AppContextHolder.getContext());
        view.cardSource = cardSource;
        view.update(feed, params, feed == null ? null : feed.getCoverImage());
        return view;
    }

    public void update(FavoriteItem feed, DPWidgetBannerParams params, CoverImage image) {
        this.feed = feed;
        this.params = params;
        if (feed == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        title.setText(feed.getTitle());
        String url = image != null ? image.getUrl() : feed.getCoverUrl();
        if (url != null) {
            ImageLoader.with(getContext()).load(url).into(cover);
        }
    }
}
