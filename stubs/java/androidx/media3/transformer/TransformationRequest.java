// Stand-in for media3-transformer (androidx.media3.transformer, not served here): the request type named in
// Transformer.Listener.onFallbackApplied (the stand-in never falls back).
package androidx.media3.transformer;

public final class TransformationRequest {
    private TransformationRequest() {
    }
}
