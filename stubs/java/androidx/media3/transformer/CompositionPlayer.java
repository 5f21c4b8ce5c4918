// Stand-in for media3-transformer's CompositionPlayer (androidx.media3.transformer, not served here):
// a Player over the composition's timeline. It renders no frames; its position runs with the clock
// while playing and it ends at the composition's length.
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.SimpleBasePlayer;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Keeps a playback state and a frozen position together with the clock time it was frozen at. Each
 * command handler first freezes the position, then changes the state, then reschedules the end
 * callback, which is only posted while playing.
 */
public final class CompositionPlayer extends SimpleBasePlayer {
    private static final Commands COMMANDS = new Commands.Builder().addAll(
            COMMAND_PLAY_PAUSE, COMMAND_PREPARE, COMMAND_STOP, COMMAND_RELEASE,
            COMMAND_SEEK_TO_DEFAULT_POSITION, COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
            COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE).build();

    private final Handler handler;
    private final Runnable endRunnable = this::onEnded;
    private Composition composition;
    private long durationMs;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    // Position at baseRealtimeMs; while playing it advances with the clock.
    private long positionMs;
    private long baseRealtimeMs;

    private CompositionPlayer(Looper looper) {
        super(looper);
        handler = new Handler(looper);
    }

    public void setComposition(Composition composition) {
        verifyApplicationThread();
        this.composition = composition;
        durationMs = composition.getDurationUs() / 1000;
        positionMs = 0;
        baseRealtimeMs = SystemClock.elapsedRealtime();
        scheduleEnd();
        invalidateState();
    }

    private boolean playing() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private long position() {
        if (!playing()) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - baseRealtimeMs);
    }

    private void freezePosition() {
        positionMs = position();
        baseRealtimeMs = SystemClock.elapsedRealtime();
    }

    private ListenableFuture<?> scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (playing()) {
            handler.postDelayed(endRunnable, durationMs - positionMs);
        }
        return Futures.immediateVoidFuture();
    }

    private void onEnded() {
        positionMs = durationMs;
        playbackState = STATE_ENDED;
        invalidateState();
    }

    @Override
    protected State getState() {
        State.Builder state = new State.Builder()
                .setAvailableCommands(COMMANDS)
                .setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setPlaybackState(playbackState)
                .setContentPositionMs(playing()
                        ? PositionSupplier.getExtrapolating(position(), 1f)
                        : PositionSupplier.getConstant(positionMs));
        if (composition != null) {
            state.setPlaylist(ImmutableList.of(new MediaItemData.Builder(composition)
                    .setDurationUs(durationMs * 1000)
                    .setIsSeekable(true)
                    .build()));
        }
        return state.build();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        freezePosition();
        this.playWhenReady = playWhenReady;
        return scheduleEnd();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        freezePosition();
        if (playbackState == STATE_IDLE) {
            playbackState = STATE_READY;
        }
        return scheduleEnd();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        freezePosition();
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, Math.min(positionMs, durationMs));
        if (playbackState == STATE_ENDED) {
            playbackState = STATE_READY;
        }
        return scheduleEnd();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        freezePosition();
        playbackState = STATE_IDLE;
        return scheduleEnd();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        return handleStop();
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public CompositionPlayer build() {
            // The Builder's context is ignored; the player runs on the calling thread's looper, or
            // on the main looper when that thread has none.
            Looper looper = Looper.myLooper();
            return new CompositionPlayer(looper != null ? looper : Looper.getMainLooper());
        }
    }
}
