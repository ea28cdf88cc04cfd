/*
 * Shows a full-width dropdown popup under an anchor view, offering up to nine tappable text
 * choices taken from the list, with a triangle view placed relative to the anchor. The listener
 * sees onShow after the popup appears, onSelect when a choice is tapped, then onDismiss whenever
 * the popup closes.
 */
package ad.feedback;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.ResourceUtils;
import app.util.inflate.SafeInflater;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPopup {

	public interface FeedbackListener {
		void onShow();
		void onSelect(String type);
		void onDismiss();
	}
	
	/**
	 * Returns with no callback if activity, anchor or list is null or the layout fails to inflate;
	 * listener may be null.
	 */
	public static void show(Activity activity, View anchor, final List<String> list, final FeedbackListener listener) {
		if (activity == null || anchor == null || list == null) {
			return ;
		}
		
        View feedbackView = SafeInflater.safeInflate(LayoutInflater.from(activity), ResourceUtils.getLayoutId("lg_div_ad_window_feedback"), null, false);

        if (feedbackView == null) {
        	return ;
        }
		final PopupWindow popupWindow = new PopupWindow();
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(feedbackView);
		// A transparent background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        // Fills location with the anchor's screen coordinates; only the x value is used, to place
        // the triangle.
        anchor.getLocationOnScreen(location);

        View trangleView = feedbackView.findViewById(ResourceUtils.getViewId("lg_diy_ad_user_feedback_triangle")); // R.id.lg_diy_ad_user_feedback_triangle
        if (trangleView != null) {
        	ViewGroup.LayoutParams trangleParams = trangleView.getLayoutParams();
        	if (trangleParams != null && trangleParams instanceof ViewGroup.MarginLayoutParams) {
        		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) trangleParams;
        		// Example: an anchor at x 300 with measured width 90 gives a left margin of 330.
        		// getMeasuredWidth is zero if the anchor has not been measured yet.
        		marginLayoutParams.leftMargin = location[0] + anchor.getMeasuredWidth()/3;
        		trangleView.setLayoutParams(trangleParams);
        	}
        }

		List<TextView> textViews = new ArrayList<>();
		int maxSize = 9;
		// Collects the slots numbered 1 to 9 that exist in the layout and hides each one; missing
		// ids are skipped, so later slots move up in order.
		for (int i = 1; i <= maxSize; ++i) {
			TextView feedback = (TextView) feedbackView.findViewById(ResourceUtils.getViewId("lg_diy_ad_user_feedback_" + i)); // R.id.lg_diy_ad_user_feedback_1
			if (feedback != null) {
				feedback.setVisibility(View.INVISIBLE);
				textViews.add(feedback);
			}
		}

		// Fills slots in list order. Entries beyond the available slots are ignored, and unused
		// slots stay invisible but keep their space.
		for (int i = 0; i < list.size() && i < textViews.size(); ++i) {
			final String text = list.get(i);
			final TextView textView = textViews.get(i);
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSelect(text);
					}
					// Dismissing also fires onDismiss, so a selection delivers onSelect and then
					// onDismiss.
					popupWindow.dismiss();
				}
			});
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	if (listener != null) {
            		listener.onDismiss();
            	}
            }
        });
		// The popup is shown below the anchor, and onShow fires only after showAsDropDown returns.
		popupWindow.showAsDropDown(anchor);
		if (listener != null) {
			listener.onShow();
		}
	}
}
