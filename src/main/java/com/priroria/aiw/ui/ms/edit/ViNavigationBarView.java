/*
 * Bottom editing bar that swaps between a main menu and three editing panes (picture, caption,
 * background music) held in a shared container. A menu pick, or a track-item selection arriving
 * over EventBus, shows one pane through showSlide and then posts a selection event with an item
 * index; picks from the menu post -1. onBack reverses this: it hides the panes, shows the menu and
 * posts a close-edit-draw event. Bus events arrive only while the view is attached to a window.
 */
package com.priroria.aiw.ui.ms.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.priroria.aiw.R;
import com.priroria.aiw.model.AiVideoProjectModel;
import com.priroria.aiw.ui.ms.edit.event.VideoBgMusicMessage;
import com.priroria.aiw.ui.ms.edit.event.VideoCaptionMessage;
import com.priroria.aiw.ui.ms.edit.event.VideoCommonMessage;
import com.priroria.aiw.ui.ms.edit.event.VideoPictureMessage;
import com.priroria.aiw.ui.ms.edit.navigationbar.IViNavigationActionListening;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationBgMusicView;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationCaptionView;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationMenuView;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationPictureView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViNavigationBarView extends LinearLayout implements View.OnClickListener, IViNavigationActionListening {

    private LinearLayout barBox;
    private ViNavigationMenuView viNavigationMenuView;
    private ViNavigationPictureView viNavigationPictureView;
    private ViNavigationCaptionView viNavigationCaptionView;
    private ViNavigationBgMusicView viNavigationBgMusicView;

    public ViNavigationBarView(Context context) {
        this(context, null);
    }

    public ViNavigationBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr){
        this(context, attrs, defStyleAttr, 0);
    }

    public ViNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitialize(context);
    }

    /**
     * Inflates the layout into this view. It then hands this object to the three panes as their
     * listener and has the menu call checkChildMenu with the chosen child index.
     */
    private void onInitialize(Context context){
        setOrientation(VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.vi_navigation_bar_view, this, true);
        barBox = view.findViewById(R.id.vi_navigation_bar_box);
        viNavigationMenuView = view.findViewById(R.id.bar_menu);
        viNavigationPictureView = view.findViewById(R.id.bar_picture);
        viNavigationPictureView.setActionListening(this);
        viNavigationCaptionView = view.findViewById(R.id.bar_caption);
        viNavigationCaptionView.setActionListening(this);
        viNavigationBgMusicView = view.findViewById(R.id.bar_bg_music);
        viNavigationBgMusicView.setActionListening(this);

        viNavigationMenuView.setCallback(this::checkChildMenu);

    }

    /**
     * The action argument is not used. Each call shows the picture pane at container index 1 and,
     * unlike a menu pick, posts no selection event.
     */
    public void startPictureAction(int action) {
        showSlide(1);
    }

    /**
     * Maps a menu choice to a container child: 1 is picture, 2 is caption and 3 is background
     * music. Index 0 and indices at or past the child count do nothing. Picture and caption picks
     * post index -1, and a music pick posts no event.
     */
    private void checkChildMenu(int childIndex){
        if (barBox == null || childIndex >= barBox.getChildCount()){
            return;
        }
        if (childIndex == 1){
            showSlide(childIndex);
            sendPictureMessage(-1);
        } else if (childIndex == 2){
            showSlide(childIndex);
            sendCaptionMessage(-1);
        } else if (childIndex == 3){
            showSlide(childIndex);
        }
    }

    /**
     * Hides the menu, shows child childIndex and hides every other child, but the hiding only
     * happens while the container itself is visible. The index must be below the child count; only
     * checkChildMenu checks this before calling.
     */
    private void showSlide(int childIndex){
        viNavigationMenuView.setVisibility(GONE);
        for (int i = 0; i < barBox.getChildCount(); i++){
            if (i == childIndex){
                barBox.getChildAt(childIndex).setVisibility(VISIBLE);
            } else {
                if (barBox.getVisibility() == VISIBLE) {
                    barBox.getChildAt(i).setVisibility(GONE);
                }
            }
        }
    }



    /**
     * Selecting an item on a timeline track opens the matching pane and forwards the item's index,
     * while music always forwards 0. Other types are ignored. ThreadMode.MAIN runs this on the UI
     * thread, where the visibility changes must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoTrackItemSelectMessage(VideoCommonMessage.VideoTrackItemSelectMessage message){
        switch (message.type){
            case VideoCommonMessage.VideoTrackItemSelectMessage.TYPE_CAPTION:
                showSlide(2);
                sendCaptionMessage(message.index);
                break;

            case VideoCommonMessage.VideoTrackItemSelectMessage.TYPE_PICTURE:
                showSlide(1);
                sendPictureMessage(message.index);
                break;

            case VideoCommonMessage.VideoTrackItemSelectMessage.TYPE_BG_MUSIC:
                showSlide(3);
                sendBgMusicMessage(0);
                break;
        }
    }

    /**
     * Declared by IViNavigationActionListening, which the panes received as their listener. It
     * hides every container child while the container is visible, shows the menu, then posts a
     * VideoCloseEditDrawMessage to any subscribers.
     */
    @Override
    public void onBack(){
        if (barBox == null){
            return;
        }
        for (int i = 0; i < barBox.getChildCount(); i++){
            if (barBox.getVisibility() == VISIBLE) {
                barBox.getChildAt(i).setVisibility(GONE);
            }
        }
        viNavigationMenuView.setVisibility(VISIBLE);

        VideoCommonMessage.VideoCloseEditDrawMessage message = new VideoCommonMessage.VideoCloseEditDrawMessage();
        EventBus.getDefault().post(message);
        Log.i("Ai-event", "发送：" + message);
    }

    /**
     * On the bus only while attached: registered in onAttachedToWindow and unregistered in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each send method builds a new event holding the given index, logs it and posts it to the
     * default EventBus.
     */
    private void sendPictureMessage(int index){
        VideoPictureMessage.PictureItemSelectMessageEvent pictureMessageEvent = new VideoPictureMessage.PictureItemSelectMessageEvent();
        pictureMessageEvent.index = index;
        Log.i("eventBus", "发送" + pictureMessageEvent);
        EventBus.getDefault().post(pictureMessageEvent);
    }

    private void sendCaptionMessage(int index){
        VideoCaptionMessage.CaptionItemSelectMessageEvent captionMessage = new VideoCaptionMessage.CaptionItemSelectMessageEvent();
        captionMessage.index = index;
        Log.i("Ai-event ", "发送" + captionMessage);
        EventBus.getDefault().post(captionMessage);
    }

    private void sendBgMusicMessage(int index){
        VideoBgMusicMessage.MusicItemSelectMessageEvent bgMusicMessage = new VideoBgMusicMessage.MusicItemSelectMessageEvent();
        bgMusicMessage.index = index;
        Log.i("Ai-event ", "发送" + bgMusicMessage);
        EventBus.getDefault().post(bgMusicMessage);
    }

    /**
     * Passes the project model to the menu, and does nothing when the menu view was not found.
     */
    public void setProjectModel(AiVideoProjectModel model){
        if (viNavigationMenuView != null){
            viNavigationMenuView.setProjectModel(model);
        }
    }

    /**
     * Forwards the mode to the picture pane only.
     */
    public void switchMode(int mode){
        viNavigationPictureView.switchMode(mode);
    }

    @Override
    public void onClick(View v) {

    }
}
