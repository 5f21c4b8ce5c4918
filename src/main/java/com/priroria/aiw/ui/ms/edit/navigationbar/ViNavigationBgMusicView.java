/*
 * Provides a horizontally scrolling toolbar for background music with back, volume and style
 * items, all routed through one onClick. Back goes to the registered IViNavigationActionListening,
 * while volume and style open XPopup popups. Each popup is built on the first tap and then reused.
 * Its content view is created once in onInitialize, so whatever state that view holds survives
 * between showings. Dismissing the style popup stops audio through the shared MediaPlayerManager
 * instance.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.navigationbar.popup.ViBgMusicSetting;
import com.priroria.aiw.ui.ms.edit.navigationbar.popup.ViVolumeSetting;
import com.priroria.aiw.utils.MediaPlayerManager;

public class ViNavigationBgMusicView extends HorizontalScrollView implements View.OnClickListener {
    private IViNavigationActionListening actionListening;

    /**
     * Both content views are created once in onInitialize and reused by their popups for every
     * showing.
     */
    private ViBgMusicSetting bgMusicSettingView;
    private ViVolumeSetting volumeView;

    /**
     * Null until the matching item is first tapped, then kept for reuse.
     */
    private BasePopupView bgMusicSettingPopup;
    private BasePopupView volumePopup;

    public ViNavigationBgMusicView(Context context) {
        this(context, null);
    }

    public ViNavigationBgMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViNavigationBgMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains to this one, so inflation and listener wiring run exactly
     * once per instance.
     */
    public ViNavigationBgMusicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        onInitialize(context);
    }

    private void onInitialize(Context context) {
        // With attachToRoot true the returned view is this bar itself, so the findViewById calls
        // search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.vi_navigation_bg_music_view, this, true);
        view.findViewById(R.id.item_back).setOnClickListener(this);
        view.findViewById(R.id.item_volume).setOnClickListener(this);
        view.findViewById(R.id.item_style).setOnClickListener(this);

        bgMusicSettingView = new ViBgMusicSetting(context);
        // TYPE_BG marks this volume control for background music; the caption bar builds the same
        // class with TYPE_CAPTION.
        volumeView = new ViVolumeSetting(context, ViVolumeSetting.TYPE_BG);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_back) {
            if (actionListening != null) {
                actionListening.onBack();
            }
        } else if (id == R.id.item_volume) {
            showVolumePopup();
        } else if (id == R.id.item_style) {
            showSelectBgMusicPopup();
        }
    }

    /**
     * Builds the popup only while the field is null, so repeated taps reuse one BasePopupView
     * instead of creating a new one each time.
     */
    private void showSelectBgMusicPopup() {
        if (bgMusicSettingPopup == null) {
            // With no shadow and with touch-through and click-through on, the views beneath keep
            // receiving touches while this popup is open; touching outside does not dismiss it,
            // the back key does.
            bgMusicSettingPopup = new XPopup.Builder(getContext())
                    .animationDuration(60)
                    .hasShadowBg(false)
                    .isTouchThrough(true)
                    .isClickThrough(true)
                    .enableDrag(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .moveUpToKeyboard(false)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }

                        @Override
                        public void beforeShow(BasePopupView popupView) {

                        }

                        @Override
                        public void beforeDismiss(BasePopupView popupView) {
                            // Runs before every dismissal, including by the back key, so audio
                            // started while the popup was open stops when it closes.
                            MediaPlayerManager.getInstance().stopAudio();
                        }

                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            // Returning false leaves the back press to the popup, which then
                            // dismisses as dismissOnBackPressed(true) allows.
                            return false;
                        }

                        @Override
                        public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                        }

                        @Override
                        public void onDrag(BasePopupView popupView, int value, float percentOrAlpha, boolean byShow) {

                        }

                        @Override
                        public void onClickOutside(BasePopupView popupView) {

                        }

                        @Override
                        public void onCreated(BasePopupView popupView) {

                        }
                    })
                    .asCustom(bgMusicSettingView);
        }
        bgMusicSettingPopup.show();
    }

    /**
     * Same build-once pattern as the style popup, but with touch-through and click-through off, so
     * touches outside do not reach the views beneath while it shows.
     */
    private void showVolumePopup() {
        if (volumePopup == null) {
            volumePopup = new XPopup.Builder(getContext())
                    .animationDuration(60)
                    .hasShadowBg(false)
                    .isTouchThrough(false)
                    .isClickThrough(false)
                    .enableDrag(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .moveUpToKeyboard(false)
                    .asCustom(volumeView);
        }
        volumePopup.show();
    }

    /**
     * Replaces any earlier listener; null makes the back item do nothing, because onClick checks
     * before calling onBack.
     */
    public void setActionListening(IViNavigationActionListening actionListening) {
        this.actionListening = actionListening;
    }

}
