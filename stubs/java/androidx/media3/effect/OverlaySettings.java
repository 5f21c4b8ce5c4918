// Stand-in for media3-effect (androidx.media3.effect, not served here): where an overlay sits on the
// frame (anchors run from -1 to 1).
package androidx.media3.effect;

/**
 * Keeps only the two anchor pairs, set through the builder and shown by toString; an anchor left
 * unset stays 0.
 */
public final class OverlaySettings {
    private final float backgroundX;
    private final float backgroundY;
    private final float overlayX;
    private final float overlayY;

    private OverlaySettings(Builder builder) {
        backgroundX = builder.backgroundX;
        backgroundY = builder.backgroundY;
        overlayX = builder.overlayX;
        overlayY = builder.overlayY;
    }

    @Override
    public String toString() {
        return "anchor=(" + backgroundX + "," + backgroundY + ") overlayAnchor=(" + overlayX + "," + overlayY + ")";
    }

    public static final class Builder {
        private float backgroundX;
        private float backgroundY;
        private float overlayX;
        private float overlayY;

        public Builder setBackgroundFrameAnchor(float x, float y) {
            backgroundX = x;
            backgroundY = y;
            return this;
        }

        public Builder setOverlayFrameAnchor(float x, float y) {
            overlayX = x;
            overlayY = y;
            return this;
        }

        public OverlaySettings build() {
            return new OverlaySettings(this);
        }
    }
}
