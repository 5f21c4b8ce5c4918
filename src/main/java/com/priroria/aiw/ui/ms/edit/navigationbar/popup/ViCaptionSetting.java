/*
 * Bottom popup for editing captions. Moving either seek bar or picking a font style posts a
 * `VideoCaptionUpdateMessage` on the default `EventBus`, carrying the current size, alpha and
 * style. The confirm button posts a `VideoCaptionBorderToggleMessage` with the apply-to-all switch
 * state and then dismisses. The instance registers with the bus in `onCreate` and unregisters in
 * `onDestroy`.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar.popup;

import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.event.EmptyMessageEvent;
import com.priroria.aiw.ui.ms.edit.event.VideoCaptionMessage;
import com.priroria.aiw.ui.ms.edit.navigationbar.view.ViFontStyleView;
import com.priroria.aiw.ui.ms.lib.assets.font.MsAssetsFontStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViCaptionSetting extends BottomPopupView implements SeekBar.OnSeekBarChangeListener {
    /**
     * Their current progress values are read on every update message, not cached.
     */
    private SeekBar sizeBar, alBar;

    private Switch applyAllSw;
    private ViFontStyleView fontStyleView;
    private TextView applySwTx;
    public ViCaptionSetting(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vi_caption_setting_popup;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // View lookup and listener wiring happen only after the base popup's own creation step.
        onInitialize();
    }

    private void onInitialize() {
        // Matched by the unregister in `onDestroy`. The empty subscriber at the end gives the
        // class the `@Subscribe` method that `EventBus` requires for registration.
        EventBus.getDefault().register(this);
        sizeBar = findViewById(R.id.title_size_bar);
        alBar = findViewById(R.id.title_al_bar);
        applyAllSw = findViewById(R.id.caption_state_sw);
        fontStyleView = findViewById(R.id.font_style_box);
        applySwTx = findViewById(R.id.caption_state_sw_tx);
        fontStyleView.setCallback(new ViFontStyleView.Callback() {
            @Override
            public void onItemChange(MsAssetsFontStyle item) {
                sendUpdateMessage();
            }
        });
        findViewById(R.id.close_im).setOnClickListener(view -> dismiss());
        sizeBar.setOnSeekBarChangeListener(this);
        alBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.btn).setOnClickListener(view -> {
            sendConfirmMessage();
        });
        applyAllSw.setOnCheckedChangeListener((compoundButton, b) -> {
            // Only the label changes here. The switch state reaches other code only through the
            // confirm message.
            applySwTx.setText(b ? "应用到全部字幕" : "应用到当前字幕");
        });

    }

    /**
     * Builds a fresh snapshot of all three controls, so each message carries the full caption
     * style rather than just the control that changed.
     */
    private void sendUpdateMessage() {
        VideoCaptionMessage.VideoCaptionUpdateMessage message = new VideoCaptionMessage.VideoCaptionUpdateMessage();
        message.size = sizeBar.getProgress();
        message.alpha = alBar.getProgress();
        message.style = fontStyleView.getFontStyleItem();
        Log.i("Ai-event", "发送:" + message);
        EventBus.getDefault().post(message);
    }

    private void sendConfirmMessage() {
        // `editState` is always true from this popup, and `applyAll` copies the switch at the
        // moment of confirming.
        VideoCaptionMessage.VideoCaptionBorderToggleMessage message = new VideoCaptionMessage.VideoCaptionBorderToggleMessage();
        message.editState = true;
        message.applyAll = applyAllSw.isChecked();
        Log.i("Ai-event", "发送:" + message);
        EventBus.getDefault().post(message);
        // Dismisses after posting, so subscribers receive the confirm message before the popup
        // closes.
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        sendUpdateMessage();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Left empty. It exists so the class has a subscriber method and `register` succeeds.
     */
    @Subscribe()
    public void onEmptyMessage(EmptyMessageEvent event) {

    }
}
