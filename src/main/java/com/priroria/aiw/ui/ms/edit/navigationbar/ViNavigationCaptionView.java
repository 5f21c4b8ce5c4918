/*
 * Provides the caption toolbar. Back calls the registered listener, and volume opens a popup built
 * on first use around a caption-type ViVolumeSetting. The edit and batch-edit items post an
 * EditCaptionMessage on the default EventBus with batchEdit false or true. This view keeps no
 * caption state; subscribers to that message act on it.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.event.VideoCaptionMessage;
import com.priroria.aiw.ui.ms.edit.navigationbar.popup.ViVolumeSetting;

import org.greenrobot.eventbus.EventBus;

public class ViNavigationCaptionView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Null until the volume item is first tapped, then reused.
     */
    private BasePopupView volumePopup;
    private IViNavigationActionListening actionListening;

    private ViVolumeSetting volumeView;

    public ViNavigationCaptionView(Context context) {
        this(context, null);
    }

    public ViNavigationCaptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViNavigationCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here, so onInitialize runs once per instance.
     */
    public ViNavigationCaptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        onInitialize(context);
    }

    private void onInitialize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.vi_navigation_caption_view, this, true);
        view.findViewById(R.id.item_back).setOnClickListener(this);
        view.findViewById(R.id.item_volume).setOnClickListener(this);
        view.findViewById(R.id.item_edit).setOnClickListener(this);
        view.findViewById(R.id.item_batch_edit).setOnClickListener(this);

        // Built once and reused by the popup, so its state persists between showings.
        volumeView = new ViVolumeSetting(context, ViVolumeSetting.TYPE_CAPTION);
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
        } else if (id == R.id.item_edit) {
            // The no-argument constructor leaves batchEdit false, which marks a single-caption
            // edit.
            EventBus.getDefault().post(new VideoCaptionMessage.EditCaptionMessage());
        } else if (id == R.id.item_batch_edit){
            // Passing true requests batch editing.
            EventBus.getDefault().post(new VideoCaptionMessage.EditCaptionMessage(true));
        }
    }

    /**
     * Null is allowed; onClick checks before calling onBack.
     */
    public void setActionListening(IViNavigationActionListening actionListening) {
        this.actionListening = actionListening;
    }

    /**
     * Blocks touches to views beneath and ignores taps outside, so from outside the popup only the
     * back key dismisses it.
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
}
