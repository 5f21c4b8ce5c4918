// Stand-in for media3-transformer (androidx.media3.transformer, not served here): the device's encoders, read from
// MediaCodecList.
package androidx.media3.transformer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.google.common.collect.ImmutableList;

public final class EncoderUtil {
    private EncoderUtil() {
    }

    public static ImmutableList<MediaCodecInfo> getSupportedEncoders(String mimeType) {
        ImmutableList.Builder<MediaCodecInfo> encoders = ImmutableList.builder();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    encoders.add(info);
                    break;
                }
            }
        }
        return encoders.build();
    }

    /**
     * Ignores mimeType and, before API 29, checks one name prefix; media3 also uses the MIME type
     * and more name patterns.
     */
    public static boolean isHardwareAccelerated(MediaCodecInfo encoderInfo, String mimeType) {
        if (Build.VERSION.SDK_INT >= 29) {
            return encoderInfo.isHardwareAccelerated();
        }
        return !encoderInfo.getName().startsWith("OMX.google.");
    }
}
