/*
 * Decides the first screen. With consent stored it forwards to WvActivity at once; otherwise it
 * shows PrivacyView in a popup whose callbacks store consent and notify the application, close the
 * launcher, or open a policy page.
 */
package com.priroria.aiw.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lxj.xpopup.XPopup;
import com.priroria.aiw.R;
import com.priroria.aiw.event.UserAgreePrivacyEvent;
import com.priroria.aiw.utils.UserPrivacyUtil;
import com.priroria.aiw.widget.PrivacyView;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: asks for consent once, then opens the guide (first run) or the web shell.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.launch_bg);
        if (UserPrivacyUtil.isAgreePrivacy(this)) {
            open(WvActivity.class);
            return;
        }
        PrivacyView privacyView = new PrivacyView(this);
        privacyView.setCallback(new PrivacyView.ICallback() {
            @Override
            public void onNo() {
                // Declining stores nothing, so the popup returns on the next launch.
                finish();
            }

            @Override
            public void onOk() {
                UserPrivacyUtil.agreePrivacy(StartActivity.this);
                // Consent is stored before the event so the application's listener and later
                // checks agree; the event starts the application's deferred SDKs.
                EventBus.getDefault().post(new UserAgreePrivacyEvent());
                open(GuideActivity.class);
            }

            @Override
            public void onToPage(String title, String url) {
                Intent intent = new Intent(StartActivity.this, ThirdWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        // Outside taps and back are disabled, so only the popup's own buttons close it.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(privacyView)
                .show();
    }

    private void open(Class<?> cls) {
        // finish removes the launcher, so back from the next screen does not return here.
        startActivity(new Intent(this, cls));
        finish();
    }
}
