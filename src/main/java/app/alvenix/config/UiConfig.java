/*
 * Supplies the SDK's UI pieces: custom toasts built from the alvenix_reward_toast layout, plain
 * text toasts, image loading through an optional IAlveNixImageLoader, and a loading page through
 * an optional RewardPageCallback. The three dialog getters return null, so no custom dialogs are
 * provided. Both collaborators come from the constructor and may be null; image loading then falls
 * back to the placeholder, and the loading show and dismiss calls do nothing.
 */
package app.alvenix.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixImageLoader;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixUIConfig;
import com.bytedance.ug.sdk.alvenix.api.model.RewardMoney;
import com.bytedance.ug.sdk.alvenix.api.model.ToastContent;
import com.bytedance.ug.sdk.alvenix.api.view.IInviteCodeDialog;
import com.bytedance.ug.sdk.alvenix.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.alvenix.api.view.IProfitRemindDialog;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.alralin.nounsdk.noun_lite.R;

import reward.base.RewardPageCallback;

/**
 * 对接LuckyCat的UI配置
 */
public class UiConfig implements IAlveNixUIConfig {

    private IAlveNixImageLoader imageLoader;
    private RewardPageCallback loadingView;

    public UiConfig(IAlveNixImageLoader loader, RewardPageCallback view) {
        this.imageLoader = loader;
        this.loadingView = view;
    }

    @Nullable
    @Override
    public IPopUpInfoDialog getPopUpDialog(Activity activity) {
        return null;
    }

    @Nullable
    @Override
    public IInviteCodeDialog getInviteCodeDialog(Activity activity) {
        return null;
    }

    @Nullable
    @Override
    public IProfitRemindDialog getProfitRemindDialog(Activity activity) {
        return null;
    }

    /**
     * A null context or null content is logged and ignored. The title is left as inflated when
     * empty, and the subtitle is made visible only when it has text.
     */
    @Override
    public void showAlveNixToast(Context context, ToastContent toastContent) {
        Logger.d("AlveNixUiConfig", "showAlveNixToast");
        if (context == null) {
            Logger.e("AlveNixUiConfig", "context is null");
            return;
        }
        if (toastContent == null) {
            Logger.e("AlveNixUiConfig", "toastContent is null");
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.alvenix_reward_toast, null);
        TextView main = view.findViewById(R.id.tv_toast_title);
        TextView sub = view.findViewById(R.id.tv_toast_subtitle);
        ImageView image = view.findViewById(R.id.iv_toast_image);

        if (!TextUtils.isEmpty(toastContent.getTitle())) {
            main.setText(toastContent.getTitle());
        }
        if (!TextUtils.isEmpty(toastContent.getSubtitle())) {
            sub.setVisibility(View.VISIBLE);
            sub.setText(toastContent.getSubtitle());
        }

        // The image type picks the fallback drawable: 1 gives double, 2 gives present, any other
        // value gives coin. With an image URL that drawable is only the placeholder handed to
        // loadImage; without one it is shown directly.
        Drawable drawable = context.getResources().getDrawable(R.drawable.alvenix_reward_toast_coin);
        if (toastContent.getImageType() == 1) {
            drawable = context.getResources().getDrawable(R.drawable.alvenix_reward_toast_double);
        } else if (toastContent.getImageType() == 2) {
            drawable = context.getResources().getDrawable(R.drawable.alvenix_reward_toast_present);
        }
        if (!TextUtils.isEmpty(toastContent.getImageUrl())) {
            loadImage(toastContent.getImageUrl(), image, drawable);
        } else {
            image.setImageDrawable(drawable);
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A display time of 0 gives a short toast; any other value, including a negative one,
        // gives a long toast.
        if (toastContent.getDisplayTime() == 0) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setView(view);
        toast.show();
    }

    /**
     * A null context or null reward is logged and ignored. A non-empty msg is shown as it is;
     * otherwise the text is formatted from the reward name (its content, or a default string when
     * empty), the amount and the coin name. For example, empty content and amount 100 format the
     * default name with 100 and the coin name.
     */
    @Override
    public void showRewardToast(Context context, RewardMoney rewardMoney, String msg) {
        Logger.d("AlveNixUiConfig", "showRewardToast");
        if (context == null) {
            Logger.d("AlveNixUiConfig", "context is null");
            return;
        }
        if (rewardMoney == null) {
            Logger.d("AlveNixUiConfig", "reward is null");
            return;
        }

        String rewardName = rewardMoney.getContent();
        if (TextUtils.isEmpty(rewardName)) {
            rewardName = context.getString(R.string.reward_alvenix_award_toast_content);
        }

        int rewardCount = rewardMoney.getAmount();
        String coinName = context.getString(R.string.reward_alvenix_award_coin);

        String outMessage = String.format(context.getString(R.string.reward_alvenix_award_toast_string), rewardName, rewardCount, coinName);
        if (TextUtils.isEmpty(msg)) {
            msg = outMessage;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.alvenix_reward_toast, null);
        TextView content = view.findViewById(R.id.tv_toast_title);
        content.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // This toast is always short, and only its title view is set; the subtitle and image keep
        // their inflated state.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);

        Logger.d("AlveNixUiConfig", "award toast : " + msg);
        toast.show();
    }

    @Override
    public void showToast(Context context, String message) {
        // A null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The loader is given only the URL and the view, so the placeholder is used only when no
     * loader was supplied.
     */
    @Override
    public void loadImage(String imageUrl, ImageView imageView, Drawable placeHolder) {
        if (imageLoader != null) {
            imageLoader.loadImage(imageUrl, imageView);
        } else {
            imageView.setImageDrawable(placeHolder);
        }
    }

    /**
     * Both this and dismissLoading do nothing without a RewardPageCallback; showing opens a page
     * with the message and dismissing calls onCancel.
     */
    @Override
    public void showLoading(Activity activity, String message) {
        if (loadingView != null) {
            loadingView.openPage(activity, message);
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.onCancel();
        }
    }

}
