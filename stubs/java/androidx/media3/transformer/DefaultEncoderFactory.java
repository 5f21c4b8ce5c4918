// Stand-in for media3-transformer (androidx.media3.transformer, not served here): the encoder choice the export
// records (its selector and codec priority).
package androidx.media3.transformer;

import android.content.Context;

/**
 * Only holds the selector and priority and creates no encoder, unlike media3's factory; the
 * builder's context is ignored.
 */
public final class DefaultEncoderFactory {
    final EncoderSelector videoEncoderSelector;
    final int codecPriority;

    private DefaultEncoderFactory(Builder builder) {
        videoEncoderSelector = builder.videoEncoderSelector;
        codecPriority = builder.codecPriority;
    }

    public static final class Builder {
        private EncoderSelector videoEncoderSelector = EncoderUtil::getSupportedEncoders;
        private int codecPriority;

        public Builder(Context context) {
        }

        public Builder setCodecPriority(int codecPriority) {
            this.codecPriority = codecPriority;
            return this;
        }

        public Builder setVideoEncoderSelector(EncoderSelector videoEncoderSelector) {
            this.videoEncoderSelector = videoEncoderSelector;
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory(this);
        }
    }
}
