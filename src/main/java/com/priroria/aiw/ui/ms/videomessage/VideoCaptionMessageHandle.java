package com.priroria.aiw.ui.ms.videomessage;

import android.util.Log;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.ui.ms.VideoFragment;
import com.priroria.aiw.ui.ms.edit.event.VideoCaptionMessage;
import com.priroria.aiw.widget.videoeditor.SrtEditView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Applies caption events to the owning VideoFragment on the main thread. Batch edits are left to
 * MsVideoEditorActivity.
 */
public class VideoCaptionMessageHandle {

    /**
     * Selected caption index, -1 until a caption is selected; edits then go to the current caption.
     */
    public int captionIndex = -1;
    private final VideoFragment fragment;
    private BasePopupView srtEditPopup;

    public VideoCaptionMessageHandle(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptionItemSelectMessageEvent(VideoCaptionMessage.CaptionItemSelectMessageEvent event) {
        Log.i("Ai-event", "接收到信息:" + event);
        if (fragment.compositionEditor == null) {
            return;
        }
        if (fragment.compositionEditor.isPlaying()) {
            fragment.compositionEditor.pause();
        }
        if (event.index == -1) {
            CaptionItem item = fragment.compositionEditor.getCurrentCaptionItem();
            if (item == null) {
                return;
            }
            captionIndex = fragment.compositionEditor.captionItemList.indexOf(item);
        } else {
            captionIndex = event.index;
        }
        fragment.viScrollableView.srtTrackView.selectItem(captionIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptionVolumeChangeMessage(VideoCaptionMessage.VideoCaptionVolumeChangeMessage event) {
        if (fragment.compositionEditor == null) {
            return;
        }
        // The volume bar runs 0..100.
        fragment.compositionEditor.changeAudioVolume(event.volume / 100f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditCaptionMessage(VideoCaptionMessage.EditCaptionMessage event) {
        if (event.batchEdit || fragment.compositionEditor == null) {
            return;
        }
        if (fragment.compositionEditor.isPlaying()) {
            fragment.compositionEditor.pause();
        }
        CaptionItem item;
        if (captionIndex == -1) {
            item = fragment.compositionEditor.getCurrentCaptionItem();
        } else {
            item = fragment.compositionEditor.getCaptionItem(captionIndex);
        }
        if (item == null) {
            return;
        }
        SrtEditView srtEditView = new SrtEditView(fragment.getContext());
        srtEditView.setDefaultTx(item.text);
        srtEditView.setCallback(new SrtEditView.ISrtEditViewCallback() {
            @Override
            public void onConfirm(String editedSrt) {
                item.text = editedSrt;
                fragment.compositionEditor.updateCaptionItem(item);
                // The caption track only appends, so it is rebuilt and the selection restored.
                fragment.viScrollableView.srtTrackView.resetTimelineCaption(fragment.compositionEditor.captionItemList);
                fragment.viScrollableView.srtTrackView.selectItem(fragment.compositionEditor.captionItemList.indexOf(item));
                srtEditPopup.dismiss();
            }

            @Override
            public void onCancel() {
                srtEditPopup.dismiss();
            }
        });
        srtEditPopup = new XPopup.Builder(fragment.getContext()).asCustom(srtEditView);
        srtEditPopup.show();
    }
}
