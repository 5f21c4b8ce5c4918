/*
 * Turns an audio file into a short list of peak amplitudes for drawing. startDecode resets the
 * shared block state and tries readWav on the raw file. When readWav returns false it falls back
 * to decode through the platform codec. Both paths push every PCM sample into addSample, which
 * folds the samples into one peak per block in blockPeaks. getSampleData then merges those block
 * peaks into the requested number of values, so it gives an empty list until startDecode has read
 * something.
 */
package com.example.waveformview;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Decodes an audio file to PCM and reduces it to a fixed number of peak amplitudes in 0..1.
 * 16-bit PCM WAV files are read directly; anything else goes through MediaExtractor and MediaCodec.
 */
public class AudioWaveformGenerator {

    // Peaks are first kept per block of this many frames, then merged into the asked samples.
    private static final int BLOCK_FRAMES = 512;
    /**
     * Each dequeue call waits at most 10 ms, so the decode loop keeps alternating between feeding
     * input and draining output instead of blocking on one side.
     */
    private static final long TIMEOUT_US = 10000;

    private final String path;
    private final int samples;
    private final List<Float> blockPeaks = new ArrayList<>();
    private float blockPeak;
    /**
     * Counts samples across all channels, not frames.
     */
    private int blockCount;

    public AudioWaveformGenerator(String path, int samples) {
        this.path = path;
        this.samples = samples;
    }

    /**
     * Decodes on the calling thread. A failure goes to onError; peaks read before it are kept.
     */
    public void startDecode(Function<Throwable, Void> onError) {
        // Clearing the state first lets one generator decode again without mixing in an earlier
        // run's peaks.
        blockPeaks.clear();
        blockPeak = 0;
        blockCount = 0;
        try {
            // An IOException from opening or reading the file inside readWav goes straight to
            // onError without trying decode; only a false return falls through.
            if (!readWav()) {
                decode();
            }
        } catch (Exception e) {
            onError.apply(e);
        }
        // The trailing partial block is flushed even after an error, so a file shorter than one
        // block still yields one peak; this value goes in as it is, without the min(…, 1) that
        // addSample applies.
        if (blockCount > 0) {
            blockPeaks.add(blockPeak);
            blockCount = 0;
        }
    }

    public List<Float> getSampleData() {
        List<Float> result = new ArrayList<>();
        int n = blockPeaks.size();
        if (samples <= 0 || n == 0) {
            return result;
        }
        for (int i = 0; i < samples; i++) {
            // Bucket i covers blocks from i*n/samples up to (i+1)*n/samples, computed in long so
            // i*n cannot overflow; with n=10 and samples=4 the buckets are 0-1, 2-4, 5-6 and 7-9.
            int from = (int) ((long) i * n / samples);
            // When samples exceed n a bucket would be empty, so it takes at least one block and
            // neighbours repeat it: n=3 and samples=6 map buckets 0 and 1 both to block 0.
            int to = Math.max(from + 1, (int) ((long) (i + 1) * n / samples));
            float peak = 0;
            for (int j = from; j < to && j < n; j++) {
                peak = Math.max(peak, blockPeaks.get(j));
            }
            result.add(peak);
        }
        return result;
    }

    private void addSample(float amplitude, int channels) {
        blockPeak = Math.max(blockPeak, Math.abs(amplitude));
        // The limit is in samples, so for stereo a block closes after 1024 interleaved values,
        // which are 512 frames.
        if (++blockCount >= BLOCK_FRAMES * channels) {
            blockPeaks.add(Math.min(blockPeak, 1f));
            blockPeak = 0;
            blockCount = 0;
        }
    }

    /**
     * Returns false when the file is not a 16-bit PCM WAV, leaving it to the decoder.
     */
    private boolean readWav() throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id))) {
                return false;
            }
            // The RIFF size is ignored; the chunk loop relies on each chunk's own size and on end
            // of file.
            readIntLe(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id))) {
                return false;
            }
            int channels = 0;
            while (true) {
                in.readFully(id);
                long size = readIntLe(in) & 0xffffffffL;
                String chunk = new String(id);
                if ("fmt ".equals(chunk)) {
                    int format = readShortLe(in);
                    channels = readShortLe(in);
                    // Skips sample rate, byte rate and block align (4+4+2 bytes) to reach bits per
                    // sample; format 1 is plain PCM.
                    in.skipBytes(10);
                    int bits = readShortLe(in);
                    if (format != 1 || bits != 16 || channels <= 0) {
                        return false;
                    }
                    // 16 bytes of fmt were read; the rest, plus a pad byte when the size is odd,
                    // is skipped so the next chunk header lines up.
                    in.skipBytes((int) (size - 16 + (size & 1)));
                } else if ("data".equals(chunk)) {
                    // A data chunk seen before any fmt chunk gives no channel count, so the file
                    // is left to the codec path.
                    if (channels == 0) {
                        return false;
                    }
                    try {
                        for (long i = 0; i < size / 2; i++) {
                            // readShortLe returns 0..65535 and the short cast restores the sign,
                            // so 0xC000 becomes -16384 and then -0.5.
                            addSample((short) readShortLe(in) / 32768f, channels);
                        }
                    } catch (EOFException e) {
                        // A truncated data chunk keeps what was read.
                    }
                    return true;
                } else {
                    in.skipBytes((int) (size + (size & 1)));
                }
            }
        } catch (EOFException e) {
            // End of file before a data chunk means no usable layout, so the codec path gets a
            // try.
            return false;
        }
    }

    private static int readIntLe(DataInputStream in) throws IOException {
        // DataInputStream reads big-endian while RIFF fields are little-endian, hence the byte
        // swap.
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLe(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort()) & 0xffff;
    }

    private void decode() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + path);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // The track's channel count is a first guess; an output format change below replaces
            // it with what the decoder actually emits.
            int channels = Math.max(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            boolean floatPcm = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(inIndex), 0);
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged end-of-stream tells the decoder to drain.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    channels = Math.max(1, outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                    floatPcm = outFormat.containsKey(MediaFormat.KEY_PCM_ENCODING)
                            && outFormat.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT;
                } else if (outIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    // Only the region described by info holds this buffer's PCM, so position and
                    // limit are set to it before reading.
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    buffer.order(ByteOrder.nativeOrder());
                    if (floatPcm) {
                        while (buffer.remaining() >= 4) {
                            addSample(buffer.getFloat(), channels);
                        }
                    } else {
                        while (buffer.remaining() >= 2) {
                            addSample(buffer.getShort() / 32768f, channels);
                        }
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    // The loop ends only when the decoder marks its last output buffer; other
                    // negative indices just loop again.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            // Codec and extractor are released even when decoding throws.
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }
}
