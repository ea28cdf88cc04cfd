/*
 * Builds clickable hint text for a TextView from string resources and sends taps to an
 * OnHintClickListener. Each method formats one resource into a SpannableString and attaches
 * ClickableSpan ranges that recolor the text and drop the underline. It then sets the text and
 * installs LinkMovementMethod. Span colors are read through the context held by AppContextHolder.
 * A null listener is allowed, and taps are then ignored.
 */
package ui.favorite;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;

public class HintSpanHelper {

    public static void showInvalidVideoHint(final TextView tvHint, int total, final OnHintClickListener listener) {
        final Context context = AppContextHolder.getContext();
        String hintText = context.getResources().getString(R.string.ttdp_invalid_video_hint, total);
        SpannableString ss = new SpannableString(hintText);
        // The clickable range is the four-character marker text found in the formatted hint, and
        // the bounds assume the resource contains it. For example, a marker at index 10 gives a
        // span from 10 to 14 (end exclusive).
        int startIndex =  hintText.indexOf("点击清理");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.ttdp_favorite_invalid_clear));
            }
        }, startIndex, startIndex + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This span covers everything before the marker and draws it white with no underline. Its
        // click handler is empty, so taps there do nothing.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        }, 0, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHint.setText(ss);
        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so the
        // listener would never fire.
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showNoMoreVideoHint(final TextView tvHint, final OnHintClickListener listener) {
        Context context = AppContextHolder.getContext();
        String hintText = context.getResources().getString(R.string.ttdp_no_more_video_hint2);
        SpannableString ss = new SpannableString(hintText);
        int length = ss.length();


        // The tap target runs from character 7 to the end of the text, so the resource string must
        // be at least 7 characters long. A 20-character hint makes characters 7 through 19
        // clickable and leaves the first 7 unstyled.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));
            }
        }, 7, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHint.setText(ss);
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showNoMoreDramaHint(final TextView tvHint, final OnHintClickListener listener) {
        Context context = AppContextHolder.getContext();
        String hintText = context.getResources().getString(R.string.ttdp_no_more_drama_history_hint2);
        SpannableString ss = new SpannableString(hintText);
        int length = ss.length();


        // This follows the same layout as showNoMoreVideoHint with the drama history string:
        // characters from index 7 to the end are clickable and drawn white.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));
            }
        }, 7, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHint.setText(ss);
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Receives the view that was tapped inside the clickable range.
     */
    public interface OnHintClickListener {

        void onClick(View view);
    }
}
