/*
 * Shows a centered watermark dialog with two buttons and reports the choice as a
 * VideoWaterMarkMessage over EventBus. The cancel button posts show false and the submit button
 * posts show true, and either one closes the dialog.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar.popup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.event.EmptyMessageEvent;
import com.priroria.aiw.ui.ms.edit.event.VideoCommonMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViWaterMarkCustomPopup extends CenterPopupView {

    public ViWaterMarkCustomPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ai_watermark;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy; the empty defaultMessage handler gives
        // EventBus the @Subscribe method it requires.
        EventBus.getDefault().register(this);
        findViewById(R.id.ai_water_cancel_btn)
                .setOnClickListener(
                        view -> {
                            VideoCommonMessage.VideoWaterMarkMessage message =
                                    new VideoCommonMessage.VideoWaterMarkMessage();
                            message.show = false;
                            EventBus.getDefault().post(message);
                            dismiss();
                        });
        findViewById(R.id.ai_water_submit_btn)
                .setOnClickListener(
                        view -> {
                            VideoCommonMessage.VideoWaterMarkMessage message =
                                    new VideoCommonMessage.VideoWaterMarkMessage();
                            message.show = true;
                            EventBus.getDefault().post(message);
                            dismiss();
                        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown, the reverse order from the other popups; either
        // order leaves the popup unsubscribed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void defaultMessage(EmptyMessageEvent e) {

    }
}
