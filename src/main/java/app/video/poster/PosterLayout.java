/*
 * Shows a poster image over the video inside a container the caller supplies. The image is loaded
 * from a URL through the core image loader, and single taps are reported to an
 * OnPosterClickListener. inflate must be called first, since every setter uses the views it looks
 * up without null checks.
 */
package app.video.poster;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.webx.R;

import app.nativerender.component.image.ImageModel;
import webx.core.ImageLoader;
import webx.core.WebX;

public class PosterLayout {



    public View posterView;
    public ImageView posterImage;
    public String posterUrl;
    public OnPosterClickListener clickListener;
    public GestureDetector gestureDetector;

    public interface OnPosterClickListener {
        void onPosterClick(View v);
    }

    /**
     * After the context check, container is used without a null check, and the inflated layout
     * must contain both poster ids.
     */
    public void inflate(Context context, ViewGroup container) {
        if (context == null) {
            return;
        }
        LayoutInflater infl = LayoutInflater.from(context);
        infl.inflate(R.layout.native_m_plugin_poster, container);

        posterView = container.findViewById(R.id.video_poster_layout);
        posterImage = posterView.findViewById(R.id.microapp_m_video_background);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The down event is claimed only when a listener is set, which lets the detector
                // see the rest of the tap. Without a listener the touch is not consumed.
                return clickListener != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onPosterClick(posterView);
                    return true;
                }

                return false;
            }
        });
        posterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

    }

    public void setClickListener(OnPosterClickListener listener) {
        clickListener = listener;
    }


    public void setPosterUrl(String url) {

        // INVISIBLE keeps the image's space in the layout. posterUrl is not cleared here, so
        // setting A, then empty, then A again only shows the old image and starts no new load.
        if (TextUtils.isEmpty(url)) {
            posterImage.setVisibility(View.INVISIBLE);
        } else {
            posterImage.setVisibility(View.VISIBLE);
            // Equal URLs skip reloading. posterUrl is updated before the load starts, so a failed
            // load, which leaves the previous drawable in place, also blocks a retry with the same
            // URL.
            if (!url.equals(posterUrl)) {
                posterUrl = url;
                ImageLoader imageLoader = WebX.getInstance().getCore();
                if (imageLoader != null) {
                    imageLoader.load(posterImage.getContext(), posterUrl, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadFail(String imageUrl) {

                        }

                        @Override
                        public void onLoadSuccess(String imageUrl, Drawable drawable) {

                            posterImage.setImageDrawable(drawable);
                        }
                    });

                }

            }
        }
    }

    public void setPosterVisible(boolean visible) {

        // Hides the whole poster view, tap area included, while keeping its space in the layout.
        posterView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    }

    public void setScaleType(String type) {
        ImageView.ScaleType scaleType = ImageModel.parseScaleType(type);
        posterImage.setScaleType(scaleType);

    }

}
