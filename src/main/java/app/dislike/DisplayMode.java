/*
 * Builds the first-level dislike dialog page. createView inflates a layout chosen by the SDK's
 * article font style, and bindViews then wires the special no-dislike item and hides the divider
 * of the lowest visible row. A click on that item goes through the static dispatcher to the select
 * listener's callback, and the dialog is then marked handled and closed. The context comes from
 * the application holder, not from the dialog.
 */
package app.dislike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;

public class DisplayMode implements DislikePage {
  public DislikeManager dislikeManager;            // 封装类
  public DislikeDialog dislikeDialog;                  // 对话框类
  public Context context;
  private ViewGroup container;                        // 第一级界面的容器
  public View noDislikeItem;                         // "不喜欢"的特殊item
  public TextView noDislikeText;
  public TextView noDislikeDescription;
  public DislikeDialog.SelectListener selectListener;               // 选择事件监听者

  public DisplayMode(DislikeManager dislikeManager, DislikeDialog dislikeDialog, DislikeDialog.SelectListener selectListener) {
    this.context = AppContextHolder.getContext();
    this.dislikeManager = dislikeManager;
    this.dislikeDialog = dislikeDialog;
    this.selectListener = selectListener;
    this.initViews();
  }

  private void initViews() {
  }

  @Override
  public View createView() {
    // The extra-large font style gets its own layout, and every other style uses the default one.
    int layoutId;
    if (DevInfo.sArticleDetailListFontStyle ==
        DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
      layoutId = R.layout.ttdp_dislike_dialog_index_layout_xl_font;
    } else {
      layoutId = R.layout.ttdp_dislike_dialog_index_layout;
    }

    // The layout is inflated without a parent, so the root's layout params are not applied here.
    container = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
    bindViews();
    return container;
  }

  /**
   * Needs createView to have set container first, because findViewById is called on it.
   */
  public void bindViews() {
    noDislikeItem = container.findViewById(R.id.ttdp_dislike_no_dislike_item);
    noDislikeItem.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dispatchNoDislikeClick(DisplayMode.this);
      }
    });
    noDislikeText = (TextView)noDislikeItem.findViewById(R.id.ttdp_dislike_no_dislike_text);
    noDislikeDescription = (TextView)noDislikeItem.findViewById(R.id.ttdp_dislike_no_dislike_description);

    hideDivider();
  }

  /**
   * 隐藏最下面一个item的底边间隔
   */
  private void hideDivider() {
    // Walks the children from the bottom, so the first visible ViewGroup found is the lowest row;
    // INVISIBLE keeps the divider's space.
    for (int i = container.getChildCount() - 1; i >= 0; i--){
      View view = container.getChildAt(i);
      if(view instanceof ViewGroup && view.getVisibility() == View.VISIBLE){

        View divider = view.findViewWithTag("divider");
        if(divider != null){
          divider.setVisibility(View.INVISIBLE);
        }
        break;
      }
    }
  }

  public static void dispatchNoDislikeClick(DisplayMode dialog) {
    dialog.handleNoDislikeClick();
  }

  private void handleNoDislikeClick() {
    // Does nothing unless both the listener and its callback exist; the result is flagged handled
    // before the dialog closes.
    if (selectListener != null && selectListener.callback != null) {
      this.selectListener.callback.onNoDislikeClick();  // 回调函数
      this.dislikeDialog.setResultHandled(true);
      this.dislikeDialog.closeDialog();
    }
  }

  @Override
  public void destroy() {
  }
}
