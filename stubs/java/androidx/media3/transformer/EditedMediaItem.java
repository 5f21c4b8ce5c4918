// Stand-in for media3-transformer (androidx.media3.transformer, not served here): a media item with its duration,
// frame rate and effects.
package androidx.media3.transformer;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

import com.google.common.collect.ImmutableList;

public final class EditedMediaItem {
    public final MediaItem mediaItem;
    public final boolean removeAudio;
    public final long durationUs;
    public final int frameRate;
    public final Effects effects;

    private EditedMediaItem(Builder builder) {
        mediaItem = builder.mediaItem;
        removeAudio = builder.removeAudio;
        durationUs = builder.durationUs;
        frameRate = builder.frameRate;
        effects = builder.effects;
    }

    // Length in the output: the clipping range if set, else durationUs, else the image duration.
    long getPresentationDurationUs() {
        MediaItem.ClippingConfiguration clipping = mediaItem.clippingConfiguration;
        if (clipping.endPositionMs != C.TIME_END_OF_SOURCE) {
            return (clipping.endPositionMs - clipping.startPositionMs) * 1000;
        }
        if (durationUs != C.TIME_UNSET) {
            return durationUs;
        }
        long imageDurationMs = mediaItem.localConfiguration.imageDurationMs;
        return imageDurationMs != C.TIME_UNSET ? imageDurationMs * 1000 : 0;
    }

    public static final class Builder {
        private final MediaItem mediaItem;
        private boolean removeAudio;
        private long durationUs = C.TIME_UNSET;
        private int frameRate = C.RATE_UNSET_INT;
        private Effects effects = new Effects(ImmutableList.of(), ImmutableList.of());

        public Builder(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        public Builder setRemoveAudio(boolean removeAudio) {
            this.removeAudio = removeAudio;
            return this;
        }

        /**
         * Any value is kept here; media3 rejects a duration of zero or less with
         * IllegalArgumentException.
         */
        public Builder setDurationUs(long durationUs) {
            this.durationUs = durationUs;
            return this;
        }

        /**
         * Any value is kept here; media3 requires a positive frame rate.
         */
        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setEffects(Effects effects) {
            this.effects = effects;
            return this;
        }

        public EditedMediaItem build() {
            return new EditedMediaItem(this);
        }
    }
}
