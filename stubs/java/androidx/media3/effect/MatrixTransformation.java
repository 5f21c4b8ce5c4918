// Stand-in for media3-effect (androidx.media3.effect, not served here): a 2D transform of the frame,
// asked for its matrix at each frame time.
package androidx.media3.effect;

import android.graphics.Matrix;

public interface MatrixTransformation extends GlEffect {
    Matrix getMatrix(long presentationTimeUs);
}
