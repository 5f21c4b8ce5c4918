// Stand-in for media3-transformer (androidx.media3.transformer, not served here): holds the percentage that
// Transformer.getProgress reports.
package androidx.media3.transformer;

public final class ProgressHolder {
    public int progress;
}
