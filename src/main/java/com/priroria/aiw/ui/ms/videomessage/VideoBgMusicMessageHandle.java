package com.priroria.aiw.ui.ms.videomessage;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.priroria.aiw.editor.model.LocalMedia;
import com.priroria.aiw.ui.ms.VideoFragment;
import com.priroria.aiw.ui.ms.edit.event.VideoBgMusicMessage;
import com.priroria.aiw.utils.YexRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Applies background-music events to the owning VideoFragment on the main thread. An empty path
 * means no music.
 */
public class VideoBgMusicMessageHandle {

    private final VideoFragment fragment;

    public VideoBgMusicMessageHandle(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgMusicSelectMessage(VideoBgMusicMessage.VideoBgMusicSelectMessage event) {
        Log.i("Ai-event", "接收到信息:" + event);
        if (fragment.compositionEditor == null) {
            return;
        }
        fragment.compositionEditor.pause();
        if (TextUtils.isEmpty(event.path)) {
            fragment.compositionEditor.changeMusicMedia(null);
            fragment.toggleBgMusicTrack();
            return;
        }
        // A remote track is downloaded into the project folder first, off the main thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                if (!event.path.startsWith("http")) {
                    return event.path;
                }
                return YexRequest.getInstance().downloadAudio(fragment.projectModel.getId(), event.path,
                        fragment.getContext(), fragment.getMode());
            }

            @Override
            public void onSuccess(String path) {
                if (fragment.compositionEditor == null) {
                    return;
                }
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(fragment.getContext(), "背景音乐下载失败", Toast.LENGTH_LONG).show();
                    return;
                }
                LocalMedia music = new LocalMedia(path);
                fragment.compositionEditor.changeMusicMedia(music);
                fragment.viScrollableView.addBgMusicTrack(music);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicItemSelectMessageEvent(VideoBgMusicMessage.MusicItemSelectMessageEvent event) {
        if (fragment.compositionEditor == null) {
            return;
        }
        if (fragment.compositionEditor.isPlaying()) {
            fragment.compositionEditor.pause();
        }
        fragment.viScrollableView.bgMusicTrackView.selectItem(event.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgMusicVolumeChangeMessage(VideoBgMusicMessage.VideoBgMusicVolumeChangeMessage event) {
        if (fragment.compositionEditor == null) {
            return;
        }
        // The volume bar runs 0..100.
        fragment.compositionEditor.changeMusicVolume(event.volume / 100f);
    }
}
