// Stand-in for media3-effect (androidx.media3.effect, not served here): a video effect that the export
// stand-in evaluates per frame time.
package androidx.media3.effect;

import androidx.media3.common.Effect;

public interface GlEffect extends Effect {
}
