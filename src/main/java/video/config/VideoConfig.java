/*
 * Settings bundle built only through its nested Builder. It holds an Android context, a log sink
 * and a flag for TextureView rendering, and it has no setters. VideoInitializer spreads these
 * values into static holders. Builder fields that are never set stay null or false.
 */
package video.config;

import android.content.Context;

import video.util.Logger2;

public class VideoConfig {

    private Context context;
    private Logger2.LogSink logSink;
    private boolean textureView;

    public Context getContext() {
        return context;
    }

    public Logger2.LogSink getLogSink() {
        return logSink;
    }

    public boolean isTextureView() {
        return textureView;
    }

    /**
     * Private, so instances come only from Builder.build, which copies the builder's current
     * values; changing the builder afterwards does not touch a config that is already built.
     */
    private VideoConfig(Builder builder) {
        this.context = builder.context;
        this.logSink = builder.logSink;
        this.textureView = builder.textureView;
    }

    /**
     * Builder类
     * <p>
     * 封装一个Config对象所需要的参数，并创建Config对象。
     */
    public static class Builder {

        private Context context;
        private Logger2.LogSink logSink;
        private boolean textureView;

        public VideoConfig build() {
            return new VideoConfig(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLogSink(Logger2.LogSink logSink) {
            this.logSink = logSink;
            return this;
        }

        /**
         * With false, the default, RenderViewFactory creates a SurfaceRenderView; with true it
         * creates a TextureRenderView.
         */
        public Builder setTextureView(boolean textureView) {
            this.textureView = textureView;
            return this;
        }
    }
}
