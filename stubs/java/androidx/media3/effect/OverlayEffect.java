// Stand-in for media3-effect (androidx.media3.effect, not served here): the overlays laid over each
// frame, in order.
package androidx.media3.effect;

import com.google.common.collect.ImmutableList;

public final class OverlayEffect implements GlEffect {
    public final ImmutableList<BitmapOverlay> overlays;

    public OverlayEffect(ImmutableList<BitmapOverlay> textureOverlays) {
        overlays = textureOverlays;
    }
}
