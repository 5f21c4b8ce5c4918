// Stand-in for media3-transformer (androidx.media3.transformer, not served here): items played one after another.
package androidx.media3.transformer;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

public final class EditedMediaItemSequence {
    public final ImmutableList<EditedMediaItem> editedMediaItems;

    public EditedMediaItemSequence(EditedMediaItem... editedMediaItems) {
        this(Arrays.asList(editedMediaItems));
    }

    /**
     * An empty list is accepted here, unlike media3, which rejects a sequence with no items.
     */
    public EditedMediaItemSequence(List<EditedMediaItem> editedMediaItems) {
        this.editedMediaItems = ImmutableList.copyOf(editedMediaItems);
    }

    long getDurationUs() {
        long durationUs = 0;
        for (EditedMediaItem item : editedMediaItems) {
            durationUs += item.getPresentationDurationUs();
        }
        return durationUs;
    }
}
