// Stand-in for media3-effect (androidx.media3.effect, not served here): resizes frames to a width and
// height with a layout mode.
package androidx.media3.effect;

public final class Presentation implements GlEffect {
    private final int width;
    private final int height;
    private final int layout;

    private Presentation(int width, int height, int layout) {
        this.width = width;
        this.height = height;
        this.layout = layout;
    }

    public static Presentation createForWidthAndHeight(int width, int height, int layout) {
        return new Presentation(width, height, layout);
    }

    @Override
    public String toString() {
        return "Presentation " + width + "x" + height + " layout=" + layout;
    }
}
