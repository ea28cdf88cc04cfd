package com.bytedance.ug.sdk.alvenix.api.depend;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bytedance.ug.sdk.alvenix.api.model.RewardMoney;
import com.bytedance.ug.sdk.alvenix.api.model.ToastContent;
import com.bytedance.ug.sdk.alvenix.api.view.IInviteCodeDialog;
import com.bytedance.ug.sdk.alvenix.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.alvenix.api.view.IProfitRemindDialog;

/**
 * The host's UI: toasts, loading, images and its own dialogs.
 */
public interface IAlveNixUIConfig {

    IPopUpInfoDialog getPopUpDialog(Activity activity);

    IInviteCodeDialog getInviteCodeDialog(Activity activity);

    IProfitRemindDialog getProfitRemindDialog(Activity activity);

    void showAlveNixToast(Context context, ToastContent toastContent);

    void showRewardToast(Context context, RewardMoney rewardMoney, String msg);

    void showToast(Context context, String message);

    void loadImage(String imageUrl, ImageView imageView, Drawable placeHolder);

    void showLoading(Activity activity, String message);

    void dismissLoading();
}
