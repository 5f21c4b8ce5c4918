// Stand-in for media3-transformer (androidx.media3.transformer, not served here): picks the encoders to try for a
// MIME type.
package androidx.media3.transformer;

import android.media.MediaCodecInfo;

import com.google.common.collect.ImmutableList;

public interface EncoderSelector {
    ImmutableList<MediaCodecInfo> selectEncoderInfos(String mimeType);
}
