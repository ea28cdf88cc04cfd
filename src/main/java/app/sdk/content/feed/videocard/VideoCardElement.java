package app.sdk.content.feed.videocard;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.IDPElement;

import java.util.List;

import app.entity.FavoriteItem;
import app.exposure.ExposureHelper;
import app.util2.DisplayUtils;

/**
 * A video card in a news list: a row of the channel's videos. While the card plays (resume to
 * pause) its videos count as shown; on pause the listener gets each one's shown time.
 */
public class VideoCardElement implements IDPElement {
    private final List<FavoriteItem> videos;
    private final ExposureHelper.Listener listener;
    private final HorizontalScrollView view;
    private long playingSince = -1;
    private long longest;

    public VideoCardElement(Context context, List<FavoriteItem> videos, ExposureHelper.Listener listener) {
        this.videos = videos;
        this.listener = listener;
        view = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (FavoriteItem video : videos) {
            TextView cell = new TextView(context);
            cell.setText(video.getTitle());
            cell.setTextColor(Color.WHITE);
            cell.setBackgroundColor(Color.DKGRAY);
            int pad = DisplayUtils.dpToPx(8);
            cell.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(120), DisplayUtils.dpToPx(160));
            lp.rightMargin = pad;
            row.addView(cell, lp);
        }
        view.addView(row);
    }

    @Override
    public View getView() {
        return view;
    }

    public void resume() {
        if (playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (playingSince < 0) {
            return;
        }
        long shown = SystemClock.elapsedRealtime() - playingSince;
        playingSince = -1;
        longest = Math.max(longest, shown);
        if (listener != null) {
            for (FavoriteItem video : videos) {
                listener.onItemShown(video, shown, longest);
            }
        }
    }
}
