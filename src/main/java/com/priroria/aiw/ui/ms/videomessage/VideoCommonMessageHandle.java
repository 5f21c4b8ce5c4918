package com.priroria.aiw.ui.ms.videomessage;

import android.util.Log;

import com.priroria.aiw.ui.ms.VideoFragment;
import com.priroria.aiw.ui.ms.edit.event.VideoCommonMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Applies watermark and close-edit-frame events to the owning VideoFragment on the main thread.
 */
public class VideoCommonMessageHandle {

    private final VideoFragment fragment;

    public VideoCommonMessageHandle(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaterMarkMessage(VideoCommonMessage.VideoWaterMarkMessage event) {
        Log.i("Ai-event", "接收到信息:" + event);
        if (fragment.compositionEditor == null) {
            return;
        }
        if (event.show) {
            fragment.compositionEditor.addWatermark();
        } else {
            fragment.compositionEditor.removeWatermark();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEditDrawMessage(VideoCommonMessage.VideoCloseEditDrawMessage event) {
        if (fragment.drawRect == null) {
            return;
        }
        fragment.toggleDrawRect(false);
    }
}
