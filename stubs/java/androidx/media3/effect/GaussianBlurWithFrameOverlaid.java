// Stand-in for media3-effect (androidx.media3.effect, not served here): a blurred copy of the frame
// behind a sharp, scaled-down copy.
package androidx.media3.effect;

public final class GaussianBlurWithFrameOverlaid implements GlEffect {
    private final float sigma;
    private final float scaleSharpX;
    private final float scaleSharpY;

    public GaussianBlurWithFrameOverlaid(float sigma, float scaleSharpX, float scaleSharpY) {
        this.sigma = sigma;
        this.scaleSharpX = scaleSharpX;
        this.scaleSharpY = scaleSharpY;
    }

    @Override
    public String toString() {
        return "GaussianBlurWithFrameOverlaid sigma=" + sigma + " sharpScale=" + scaleSharpX + "x" + scaleSharpY;
    }
}
