/*
 * Fills the banner layout with an ad's title, icon, rating or hot badge, download button and close
 * control, then hands the view to the listener with a 328 by 68 dp preferred size. Each child is
 * looked up by resource name and only logged when missing, so a layout lacking one view still
 * renders the rest. Banner clicks raise a click event, the close button detaches the view (which
 * raises close), and the empty view's onShow callback raises the show event. If the data is null
 * or inflation fails, rendering stops with only a log line and the listener gets no failure.
 */
package app.ad.show2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.widget.DIYAdEmptyView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.glide.Glide;

import app.ad.model.AdData;
import app.ad.model.AdShowParams;
import app.ad.util.AdLog;
import app.util.ResourceUtils;

public class BannerRenderer extends AbsBannerRenderer {


    public BannerRenderer(AdShowParams showParams, AdData adData) {
        super(showParams, adData);
    }

    private void log(String msg) {
        AdLog.log(msg);
    }

    @Override
    public void bindAd(final AdShowParams showParams, AdData adData) {
        log("start render");
        // Null data ends rendering without notifyFail, so the owner receives no callback at all.
        if (adData == null) {
            log("render fail , bean is null");
            return;
        }
        // Must run before the lookups below, since findViewByName returns null until the root view
        // exists.
        View bannerView = createView();

        if (bannerView == null) {
            log("render fail , create banner view fail");
            return;
        }
        TextView tvTitle = findViewByName("lg_diy_ad_banner_title");
        if (tvTitle != null) {
            tvTitle.setText(adData.getAdTitle());
        } else {
            log("set title fail, titleView is null");
        }

        DIYAdNiceImageView iconView = findViewByName("lg_diy_ad_banner_icon");
        if (iconView != null) {
            iconView.setBorderColor(Color.parseColor("#1a2b2318"));
            iconView.setBorderWidth(UIUtils.dip2Px(0.1f));
            iconView.setCornerRadius(UIUtils.dip2Px(14f), true);
            iconView.setCircle(false);
            // An empty or null icon URL falls back to a bundled drawable instead of loading
            // through Glide.
            if (!TextUtils.isEmpty(adData.getAdIcon())) {
                Glide.with(iconView.getContext()).load(adData.getAdIcon()).dontAnimate().into(iconView);
            } else {
                iconView.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
            }
        } else {
            // Reached only when the icon view itself is missing; an empty URL is handled above by
            // the fallback drawable.
            log("set icon fail, iconView is null or image url is empty");
        }
        View vSourceContainer = findViewByName("lg_diy_ad_banner_source_container");
        View vHotContainer = findViewByName("lg_diy_ad_banner_hot_container");
        int score = adData.getScore();
        // A positive score shows the rating block (text plus stars) and hides the hot badge; a
        // zero or negative score shows the hot badge instead.
        if (score > 0) {
            if (vSourceContainer != null) {
                vSourceContainer.setVisibility(View.VISIBLE);
            } else {
                log("show source container fail, sourceContainer is null");
            }
            if (vHotContainer != null) {
                vHotContainer.setVisibility(View.GONE);
            } else {
                log("hide hot container fail, hotContainer is null");
            }
            TextView tvSource = findViewByName("lg_diy_ad_banner_source");
            if (tvSource != null) {
                tvSource.setText(adData.getScoreText());
            } else {
                log("set source fail, sourceView is null");
            }

            DIYAdStarView vStar = findViewByName("lg_diy_ad_banner_source_star");
            if (vStar != null) {
                // Size and spacing are set before the count, and invalidate redraws the star view
                // with both.
                vStar.setStarSizeAndSpacing(UIUtils.dip2Px(20f), 0);
                vStar.setSelectHalfStarCount(score);
                vStar.invalidate();
            } else {
                log("set start fail, starView is null");
            }
        } else {
            if (vSourceContainer != null) {
                vSourceContainer.setVisibility(View.GONE);
            } else {
                log("hide sourceContainer fail, sourceContainer view is null");
            }
            if (vHotContainer != null) {
                vHotContainer.setVisibility(View.VISIBLE);
            } else {
                log("show hotContainer fail, hotContainerView is null");
            }
        }

        // Declared final so the banner click listener below can reach it; the button is bound to
        // the requesting activity and the ad data.
        final DIYDownloadButton downloadVew = findViewByName("lg_diy_ad_banner_download");
        if (downloadVew != null) {
            downloadVew.setBackgroundColor(Color.parseColor("#082b2318"));
            downloadVew.setConnerRadius(UIUtils.dip2Px(50f));
            downloadVew.setProgressColor(Color.parseColor("#1579FF"));
            downloadVew.setDownloadContext(showParams.activity, adData);
        } else {
            log("set download fail, downloadVew is null");
        }


        ImageView vClose = findViewByName("lg_diy_ad_banner_close");
        if (vClose != null) {
            vClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // removeView also fires notifyClose, which is how the owner learns of the
                    // close and removes its wrapper.
                    removeView();

                }
            });
        } else {
            log("set close fail, closeView is null");
        }



        DIYAdEmptyView vBannerEmptyView = findViewByName("lg_diy_ad_banner_empty");
        if (vBannerEmptyView != null) {
            // The show event comes from this view's onShow callback rather than from render
            // itself; the other three callbacks do nothing.
            vBannerEmptyView.setCallback(new DIYAdEmptyView.Callback() {
                @Override
                public void onStateChanged(boolean b) {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onRetry() {

                }

                @Override
                public void onShow(View view) {
                    notifyShow(view);
                }
            });
        } else {
            log("set empty fail, emptyView is null");
        }



        // A click anywhere on the banner root reports a click and refreshes the download button's
        // clip path.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(v);
                if (downloadVew != null) {
                    downloadVew.updateClipPath();
                }
            }
        });
        log("render success");
        // Last step, so every child is bound before the owner receives the view and its 328 by 68
        // dp preferred size to place.
        notifyAddView(bannerView, 328f, 68f);
    }

    @Override
    public String getLayoutName() {
        return "lg_diy_ad_layout_banner";
    }
}
