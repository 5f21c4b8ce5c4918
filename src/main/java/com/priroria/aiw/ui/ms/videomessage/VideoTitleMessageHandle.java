/*
 * Listens on EventBus, on the main thread, for title-setting events of a VideoFragment, and
 * forwards border-toggle events to the fragment's draw-rectangle switch. Events arrive only
 * between register and unregister.
 */
package com.priroria.aiw.ui.ms.videomessage;

import android.util.Log;

import com.priroria.aiw.ui.ms.VideoFragment;
import com.priroria.aiw.ui.ms.edit.event.VideoTitleSettingMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoTitleMessageHandle {

    private final VideoFragment fragment;

    public VideoTitleMessageHandle(VideoFragment fragment) {
        this.fragment = fragment;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleSettingMessage(VideoTitleSettingMessage.VideoTitleUpdateMessage event) {
        Log.i("Ai-event", "接收到:" + event);
        if (fragment == null) {
            return;
        }
        updateTitleDrawRect();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleSettingBorderToggleMessage(VideoTitleSettingMessage.VideoTitleBorderToggleMessage event) {
        Log.i("Ai-event", "接收到:" + event);
        // editState true turns the fragment's draw rectangle on; false turns it off.
        if (event.editState) {
            updateTitleDrawRect();
            fragment.toggleDrawRect(true);
        } else {
            fragment.toggleDrawRect(false);
        }
    }

    private void updateTitleDrawRect() {
    }

}
