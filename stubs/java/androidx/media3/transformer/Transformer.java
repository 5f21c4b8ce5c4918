// Stand-in for media3-transformer (androidx.media3.transformer, not served here): no encoding; the
// export writes a text report of the composition (inputs, timing, each effect sampled at the first,
// middle and last frame of every item) to the output path on a worker thread.
package androidx.media3.transformer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.media3.common.Effect;
import androidx.media3.effect.BitmapOverlay;
import androidx.media3.effect.MatrixTransformation;
import androidx.media3.effect.OverlayEffect;
import androidx.media3.effect.RgbMatrix;
import androidx.media3.effect.TextOverlay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Transformer {
    public static final int PROGRESS_STATE_NOT_STARTED = 0;
    public static final int PROGRESS_STATE_AVAILABLE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PROGRESS_STATE_NOT_STARTED, PROGRESS_STATE_AVAILABLE})
    public @interface ProgressState {
    }

    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {
        }

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        }

        default void onFallbackApplied(Composition composition, TransformationRequest originalTransformationRequest,
                                       TransformationRequest fallbackTransformationRequest) {
        }
    }

    private final List<Listener> listeners;
    private final DefaultEncoderFactory encoderFactory;
    private final String videoMimeType;
    private final Handler handler;
    private volatile boolean running;
    private volatile boolean cancelled;
    private volatile int progress;

    private Transformer(Builder builder) {
        listeners = new ArrayList<>(builder.listeners);
        encoderFactory = builder.encoderFactory;
        videoMimeType = builder.videoMimeType;
        handler = new Handler(builder.looper);
    }

    /**
     * Nothing here checks for an export already in progress: a second call starts another worker
     * thread, where media3 throws IllegalStateException.
     */
    public void start(Composition composition, String path) {
        running = true;
        cancelled = false;
        progress = 0;
        new Thread(() -> export(composition, path), "Transformer").start();
    }

    /**
     * Only two states are reported here; media3 can also report waiting for availability and
     * unavailable.
     */
    public @ProgressState int getProgress(ProgressHolder progressHolder) {
        if (!running) {
            return PROGRESS_STATE_NOT_STARTED;
        }
        progressHolder.progress = progress;
        return PROGRESS_STATE_AVAILABLE;
    }

    public void cancel() {
        cancelled = true;
        running = false;
    }

    private void export(Composition composition, String path) {
        ExportResult result = new ExportResult(0, 0);
        ExportException error = null;
        try {
            String report = report(composition);
            if (report == null) {
                return;
            }
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(report.getBytes(StandardCharsets.UTF_8));
            }
            result = new ExportResult(composition.getDurationUs() / 1000, new File(path).length());
        } catch (IOException | RuntimeException e) {
            error = new ExportException("Export failed: " + e.getMessage(), e);
        }
        ExportResult finalResult = result;
        ExportException finalError = error;
        handler.post(() -> {
            if (cancelled) {
                return;
            }
            running = false;
            for (Listener listener : listeners) {
                if (finalError == null) {
                    listener.onCompleted(composition, finalResult);
                } else {
                    listener.onError(composition, finalResult, finalError);
                }
            }
        });
    }

    // Returns null when cancelled.
    private String report(Composition composition) throws IOException {
        List<MediaCodecInfo> encoders = encoderFactory.videoEncoderSelector.selectEncoderInfos(videoMimeType);
        StringBuilder out = new StringBuilder();
        out.append("composition sequences=").append(composition.sequences.size())
                .append(" durationUs=").append(composition.getDurationUs())
                .append(" videoMimeType=").append(videoMimeType)
                .append(" encoder=").append(encoders.isEmpty() ? "none" : encoders.get(0).getName())
                .append(" codecPriority=").append(encoderFactory.codecPriority).append('\n');
        int total = 0;
        for (EditedMediaItemSequence sequence : composition.sequences) {
            total += sequence.editedMediaItems.size();
        }
        int done = 0;
        for (int i = 0; i < composition.sequences.size(); i++) {
            EditedMediaItemSequence sequence = composition.sequences.get(i);
            out.append("sequence ").append(i).append(" durationUs=").append(sequence.getDurationUs()).append('\n');
            long startUs = 0;
            for (EditedMediaItem item : sequence.editedMediaItems) {
                if (cancelled) {
                    return null;
                }
                Uri uri = item.mediaItem.localConfiguration.uri;
                out.append(" item ").append(uri);
                if ("file".equals(uri.getScheme())) {
                    File file = new File(uri.getPath());
                    if (!file.canRead()) {
                        throw new FileNotFoundException(file.getPath());
                    }
                    out.append(" bytes=").append(file.length());
                }
                long durationUs = item.getPresentationDurationUs();
                out.append(" startUs=").append(startUs).append(" durationUs=").append(durationUs)
                        .append(" frameRate=").append(item.frameRate).append(" removeAudio=").append(item.removeAudio)
                        .append(" audioProcessors=").append(item.effects.audioProcessors.size()).append('\n');
                long frameUs = 1_000_000L / (item.frameRate > 0 ? item.frameRate : 30);
                for (long timeUs : new long[]{startUs, startUs + durationUs / 2, startUs + Math.max(0, durationUs - frameUs)}) {
                    for (Effect effect : item.effects.videoEffects) {
                        out.append("  t=").append(timeUs).append(' ').append(sample(effect, timeUs)).append('\n');
                    }
                }
                startUs += durationUs;
                // Progress counts finished items (3 of 4 gives 3 * 100 / 4 = 75), where media3
                // measures processed media time.
                progress = ++done * 100 / total;
            }
        }
        return out.toString();
    }

    private static String sample(Effect effect, long timeUs) {
        if (effect instanceof MatrixTransformation) {
            float[] values = new float[9];
            ((MatrixTransformation) effect).getMatrix(timeUs).getValues(values);
            return effect.getClass().getSimpleName() + " matrix=" + Arrays.toString(values);
        }
        if (effect instanceof RgbMatrix) {
            return effect.getClass().getSimpleName() + " rgb=" + Arrays.toString(((RgbMatrix) effect).getMatrix(timeUs, false));
        }
        if (effect instanceof OverlayEffect) {
            StringBuilder out = new StringBuilder("OverlayEffect");
            for (BitmapOverlay overlay : ((OverlayEffect) effect).overlays) {
                Bitmap bitmap = overlay.getBitmap(timeUs);
                out.append(" [");
                if (overlay instanceof TextOverlay) {
                    out.append("text=\"").append(((TextOverlay) overlay).getText(timeUs)).append("\" ");
                }
                out.append("bitmap=").append(bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight())
                        .append(' ').append(overlay.getOverlaySettings(timeUs)).append(']');
            }
            return out.toString();
        }
        return effect.toString();
    }

    public static final class Builder {
        private final List<Listener> listeners = new ArrayList<>();
        private final Looper looper;
        private DefaultEncoderFactory encoderFactory;
        private String videoMimeType = "video/avc";

        public Builder(Context context) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            encoderFactory = new DefaultEncoderFactory.Builder(context).build();
        }

        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        /**
         * Any string is kept here; media3 rejects a MIME type that is not video with
         * IllegalArgumentException.
         */
        public Builder setVideoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(this);
        }
    }
}
