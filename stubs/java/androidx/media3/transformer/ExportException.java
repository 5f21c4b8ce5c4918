// Stand-in for media3-transformer (androidx.media3.transformer, not served here): why an export failed.
package androidx.media3.transformer;

public final class ExportException extends Exception {
    ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
