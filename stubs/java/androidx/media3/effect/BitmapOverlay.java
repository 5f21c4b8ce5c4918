// Stand-in for media3-effect (androidx.media3.effect, not served here): a picture laid over the frame,
// asked for its bitmap and settings at each frame time.
package androidx.media3.effect;

import android.graphics.Bitmap;

public abstract class BitmapOverlay {
    private static final OverlaySettings DEFAULT_SETTINGS = new OverlaySettings.Builder().build();

    public abstract Bitmap getBitmap(long presentationTimeUs);

    public OverlaySettings getOverlaySettings(long presentationTimeUs) {
        return DEFAULT_SETTINGS;
    }

    public static BitmapOverlay createStaticBitmapOverlay(Bitmap overlayBitmap) {
        return new BitmapOverlay() {
            @Override
            public Bitmap getBitmap(long presentationTimeUs) {
                return overlayBitmap;
            }
        };
    }
}
