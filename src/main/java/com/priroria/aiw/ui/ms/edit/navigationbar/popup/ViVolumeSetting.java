/*
 * Shows a bottom sheet with one SeekBar that sets either the background music volume or the
 * caption volume, chosen by the type given to the constructor. Every progress change posts the
 * bar's current progress as a volume event over EventBus. Nothing is sent when the popup closes.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar.popup;

import android.content.Context;
import android.widget.SeekBar;

import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.event.EmptyMessageEvent;
import com.priroria.aiw.ui.ms.edit.event.VideoBgMusicMessage;
import com.priroria.aiw.ui.ms.edit.event.VideoCaptionMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViVolumeSetting extends BottomPopupView {

    private SeekBar bar;

    @Override
    protected int getImplLayoutId() {
        return R.layout.vi_volume_popup;
    }

    /**
     * Fixed at construction: TYPE_BG routes changes to the background music event and TYPE_CAPTION
     * to the caption event, while any other value posts nothing.
     */
    private final int type;
    public static final int TYPE_BG = 2;
    public static final int TYPE_CAPTION = 1;

    public ViVolumeSetting(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onInitialize();
    }

    private void onInitialize() {
        EventBus.getDefault().register(this);
        findViewById(R.id.close_im).setOnClickListener(view -> dismiss());
        bar = findViewById(R.id.bar_volume);
        bar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if (type == TYPE_BG) {
                            sendBgMusicMessage();
                        } else if (type == TYPE_CAPTION) {
                            sendCaptionMessage();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void sendBgMusicMessage() {
        VideoBgMusicMessage.VideoBgMusicVolumeChangeMessage message =
                new VideoBgMusicMessage.VideoBgMusicVolumeChangeMessage();
        // The raw progress integer is sent unscaled, so its range is whatever the layout gives the
        // bar.
        message.volume = bar.getProgress();
        EventBus.getDefault().post(message);
    }

    private void sendCaptionMessage() {
        VideoCaptionMessage.VideoCaptionVolumeChangeMessage message =
                new VideoCaptionMessage.VideoCaptionVolumeChangeMessage();
        message.volume = bar.getProgress();
        EventBus.getDefault().post(message);
    }

    @Subscribe()
    public void onEmptyMessage(EmptyMessageEvent event) {}
}
