// Stand-in for media3-effect (androidx.media3.effect, not served here): a 4x4 colour matrix, asked for
// at each frame time.
package androidx.media3.effect;

public interface RgbMatrix extends GlEffect {
    float[] getMatrix(long presentationTimeUs, boolean useHdr);
}
