/*
 * Receives picture-editing events from EventBus on the main thread and applies them to the
 * VideoFragment's composition editor and image track. pictureIndex is set by item-select events
 * and decides which LocalMedia the later events act on. Update and animation events change that
 * media and push it back through updateLocalMedia. Prompt, redraw and download events need a
 * pictureIndex inside the list; they then post an open-activity message or save the image to the
 * album. Events reach the handler only between register and unregister.
 */
package com.priroria.aiw.ui.ms.videomessage;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.StringUtils;
import com.priroria.aiw.editor.effect.EffectCodeMap;
import com.priroria.aiw.editor.model.LocalMedia;
import com.priroria.aiw.ui.ms.MsVideoEditorActivity;
import com.priroria.aiw.ui.ms.VideoFragment;
import com.priroria.aiw.ui.ms.edit.event.MsVideoActivityMessage;
import com.priroria.aiw.ui.ms.edit.event.VideoPictureMessage;
import com.priroria.aiw.utils.SaveAlbumUtils;
import com.priroria.aiw.utils.YPermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPictureMessageHandle {

    /**
     * Stays -1 until a select event sets it. At -1, update and animation events use the editor's
     * current media, while prompt, redraw and download events show a toast and stop.
     */
    public int pictureIndex = -1;
    private final VideoFragment fragment;

    public VideoPictureMessageHandle(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePictureMessageEvent(VideoPictureMessage.UpdatePictureMessageEvent event) {
        // Until the fragment has its editor, the event is dropped.
        if (fragment.compositionEditor == null) {
            return;
        }
        LocalMedia item;
        if (pictureIndex == -1) {
            item = fragment.compositionEditor.getCurrentLocalMedia();
        }else {
            item = fragment.compositionEditor.getLocalMedia(pictureIndex);
        }
        if (item != null) {
            // The image path is always replaced; the title is copied only when it is non-empty, so
            // an empty title keeps the previous prompt.
            item.path = event.imagePath;
            if (!StringUtils.isEmpty(event.title)) {
                item.promptZh = event.title;
            }
            // The preview track is addressed by the item's own index, which can differ from
            // pictureIndex when that is -1.
            int index = item.index;
            //更新预览轨
            fragment.viScrollableView.imageTrackView.replacePicture(index, item.path);
            //更新sdk资源
            fragment.compositionEditor.updateLocalMedia(item);

            // 更新封面
            if (item.index == 0) {
                // Only the first item (index 0) sets the cover. The cast requires the host to be
                // MsVideoEditorActivity. If the fragment is detached, the cover is skipped, but
                // the track and editor are already updated.
                FragmentActivity activity = this.fragment.getActivity();
                if (activity == null) {
                    return;
                }
                ((MsVideoEditorActivity) activity).setNewCover(event.sourceUrl);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureAnimationMessage(VideoPictureMessage.PictureAnimationMessageEvent event) {
        Log.i("Ai-event", "接收到信息:" + event);
        if (fragment.compositionEditor == null) {
            return;
        }
        LocalMedia item;
        if (pictureIndex == -1) {
            item = fragment.compositionEditor.getCurrentLocalMedia();
        }else {
            item = fragment.compositionEditor.getLocalMedia(pictureIndex);
        }
        if (item != null) {
            // A null or empty code resets effectCode to 0. Any other code is mapped through
            // EffectCodeMap.code2Int.
            if (event.code == null || event.code.isEmpty()) {
                item.effectCode = 0;
            }else {
                item.effectCode = EffectCodeMap.code2Int(event.code);
            }
            fragment.compositionEditor.updateLocalMedia(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureTransitionMessage(VideoPictureMessage.PictureTransitionMessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureItemSelectMessageEvent(VideoPictureMessage.PictureItemSelectMessageEvent event) {
        if (fragment.compositionEditor == null) {
            return;
        }
        // Any selection pauses playback if it is running.
        if (fragment.compositionEditor.isPlaying()) {
            fragment.compositionEditor.pause();
        }
        Log.i("eventBus", "接收：" + event);
        // Index -1 selects the editor's current media. Its own index is stored, so later events
        // keep addressing that item even if the current media changes.
        if (event.index == -1) {
            LocalMedia item = fragment.compositionEditor.getCurrentLocalMedia();
            fragment.viScrollableView.imageTrackView.selectItem(item.index);
            pictureIndex = item.index;
        } else {
            fragment.viScrollableView.imageTrackView.selectItem(event.index);
            pictureIndex = event.index;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromptUpdateMessageEvent(VideoPictureMessage.PromptUpdateMessageEvent event) {
        if (fragment == null) {
            return;
        }
        // The bound comes from the project model's item count; with 3 items, pictureIndex 3 gets
        // the toast. The download handler checks against localMediaList instead.
        if (pictureIndex < 0 || pictureIndex >= fragment.projectModel.getItems().size()) {
            Toast.makeText(fragment.getContext(), "当前未选择分镜", Toast.LENGTH_LONG).show();
            return;
        }
        LocalMedia item = fragment.compositionEditor.getLocalMedia(pictureIndex);
        // Nothing is opened here; the item's fields are forwarded in a new event for another
        // subscriber.
        MsVideoActivityMessage.OpenPromptActivityMessage msg = new MsVideoActivityMessage.OpenPromptActivityMessage();
        msg.thumb = item.path;
        msg.title = item.promptZh;
        msg.source = item.sourceText;
        msg.id = fragment.projectModel.getId();
        msg.imageIndex = pictureIndex;
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedrawMessageEvent(VideoPictureMessage.RedrawMessageEvent event) {
        if (fragment == null) {
            return;
        }

        if (pictureIndex < 0 || pictureIndex >= fragment.projectModel.getItems().size()) {
            Toast.makeText(fragment.getContext(), "当前未选择分镜", Toast.LENGTH_LONG).show();
            return;
        }

        LocalMedia item = fragment.compositionEditor.getLocalMedia(pictureIndex);
        // Carries both the source and the current image path, plus the Chinese and English
        // prompts, so the receiver can show the original next to the result.
        MsVideoActivityMessage.OpenRedrawActivityMessage msg = new MsVideoActivityMessage.OpenRedrawActivityMessage();
        msg.sourcePath = item.sourcePath;
        msg.redrawPath = item.path;
        msg.caption = item.sourceText;
        msg.prompt = item.promptZh;
        msg.promptEn = item.promptEn;
        msg.id = fragment.projectModel.getId();
        msg.imageIndex = pictureIndex;
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureDownloadMessageEvent(VideoPictureMessage.DownloadMessageEvent event) {
        if (fragment == null) {
            return;
        }

        if (pictureIndex < 0 || pictureIndex >= fragment.compositionEditor.localMediaList.size()) {
            Toast.makeText(fragment.getContext(), "当前未选择分镜", Toast.LENGTH_LONG).show();
            return;
        }
        LocalMedia localMedia = fragment.compositionEditor.getLocalMedia(pictureIndex);
        // The path is read before the permission request, so the callback saves this image even if
        // pictureIndex changes meanwhile.
        String filePath = localMedia.path;

        // onOk saves the file and confirms with a toast; onFail only shows a toast.
        YPermissionUtil.buildStorePermissionUtils(fragment.getContext(), new YPermissionUtil.OnStorePermissionTipCallback() {
            @Override
            public void onOk() {
                SaveAlbumUtils.saveImgFileToAlbum(fragment.getContext(), filePath);
                Toast.makeText(fragment.getContext(), "已保存至相册", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail() {
                Toast.makeText(fragment.getContext(), "未授权读取文件，不能下载文件", Toast.LENGTH_LONG).show();
            }
        });
    }
}
