// Stand-in for media3-transformer (androidx.media3.transformer, not served here): sequences played together; the
// longest one sets the length.
package androidx.media3.transformer;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the sequences; its length is that of the longest sequence, so sequences of 3 s and 5 s
 * give 5 s.
 */
public final class Composition {
    public final ImmutableList<EditedMediaItemSequence> sequences;

    private Composition(List<EditedMediaItemSequence> sequences) {
        this.sequences = ImmutableList.copyOf(sequences);
    }

    long getDurationUs() {
        long durationUs = 0;
        for (EditedMediaItemSequence sequence : sequences) {
            durationUs = Math.max(durationUs, sequence.getDurationUs());
        }
        return durationUs;
    }

    public static final class Builder {
        private final List<EditedMediaItemSequence> sequences;

        public Builder(EditedMediaItemSequence... sequences) {
            this(Arrays.asList(sequences));
        }

        public Builder(List<EditedMediaItemSequence> sequences) {
            this.sequences = sequences;
        }

        public Composition build() {
            return new Composition(sequences);
        }
    }
}
