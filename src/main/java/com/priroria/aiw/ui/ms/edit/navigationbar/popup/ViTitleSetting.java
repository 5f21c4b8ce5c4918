/*
 * Bottom popup for editing a video title's text, visibility, size, alpha and font style. Every
 * change to the switch, seek bars, font style or text posts a `VideoTitleUpdateMessage` on the
 * default `EventBus`. Showing and dismissing post a `VideoTitleBorderToggleMessage` with
 * `editState` set to true and then false. A title given through `setTitle` before the views exist
 * is stored and filled in during initialisation.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.event.EmptyMessageEvent;
import com.priroria.aiw.ui.ms.edit.event.VideoTitleSettingMessage;
import com.priroria.aiw.ui.ms.edit.navigationbar.view.ViFontStyleView;
import com.priroria.aiw.ui.ms.lib.assets.font.MsAssetsFontStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the click and seek bar listener interfaces itself, so one `sendMessage` path serves
 * all controls.
 */
public class ViTitleSetting extends BottomPopupView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Switch titleSw;

    private SeekBar sizeBar, alBar;

    private EditText editText;
    private TextView swTx;

    private LinearLayout otherBox;
    private ViFontStyleView fontStyleView;

    /**
     * Pending title set before creation. `onInitialize` copies it into the edit box once the views
     * exist.
     */
    private String title;
    public ViTitleSetting(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vi_title_setting_popup;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        onInitialize();
    }

    private void onInitialize() {
        // Paired with the unregister in `onDestroy`. The empty `@Subscribe` method below is what
        // lets this registration succeed.
        EventBus.getDefault().register(this);
        findViewById(R.id.btn).setOnClickListener(this);
        titleSw = findViewById(R.id.title_sw);
        sizeBar = findViewById(R.id.title_size_bar);
        alBar = findViewById(R.id.title_al_bar);
        editText = findViewById(R.id.title_ed);
        swTx = findViewById(R.id.title_sw_tx);
        fontStyleView = findViewById(R.id.font_style_box);
        fontStyleView.setCallback(new ViFontStyleView.Callback() {
            @Override
            public void onItemChange(MsAssetsFontStyle item) {
                sendMessage();
            }
        });
        sizeBar.setOnSeekBarChangeListener(this);
        alBar.setOnSeekBarChangeListener(this);
        titleSw.setOnCheckedChangeListener((compoundButton, b) -> {
            swTx.setText(b ? "显示标题" : "隐藏标题");
            // Toggling posts at once, so hiding the title takes effect without pressing the
            // button.
            sendMessage();
        });
        // Runs before the `TextWatcher` is added below, so filling in a pending title posts no
        // update message.
        if (title != null) {
            editText.setText(title);
        }
        otherBox = findViewById(R.id.title_other);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, and also when `setTitle` replaces the text after creation.
                sendMessage();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Posts the final state once more before dismissing, which in turn posts the border toggle
        // with `false`.
        if (view.getId() == R.id.btn) {
            sendMessage();
            dismiss();
        }
    }

    /**
     * Hides the other settings while the keyboard is up. `otherBox` is assigned only in
     * `onInitialize`, so this must be called after creation.
     */
    public void toggleKeyboard(boolean isShow) {
        otherBox.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void sendMessage() {
        VideoTitleSettingMessage.VideoTitleUpdateMessage message = new VideoTitleSettingMessage.VideoTitleUpdateMessage();
        // A hidden title is sent as an empty string. For example, with the switch off and "Hello"
        // typed, the message carries "" along with the current size, alpha and style.
        if (titleSw.isChecked()) {
            message.title = String.valueOf(editText.getText());
        } else {
            message.title = "";
        }
        message.size = sizeBar.getProgress();
        message.alpha = alBar.getProgress();
        message.style = fontStyleView.getFontStyleItem();
        Log.i("Ai-event", "发送:" + message);
        EventBus.getDefault().post(message);
    }

    @Override
    public void beforeShow() {
        // Posted before the popup appears, with `editState` true. `beforeDismiss` posts the same
        // message type with false, so the two calls bracket the editing session.
        VideoTitleSettingMessage.VideoTitleBorderToggleMessage message = new VideoTitleSettingMessage.VideoTitleBorderToggleMessage();
        message.editState = true;
        Log.i("Ai-event", "发送:" + message);
        EventBus.getDefault().post(message);

    }

    @Override
    public void beforeDismiss() {
        VideoTitleSettingMessage.VideoTitleBorderToggleMessage message = new VideoTitleSettingMessage.VideoTitleBorderToggleMessage();
        message.editState = false;
        Log.i("Ai-event", "发送:" + message);
        EventBus.getDefault().post(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        sendMessage();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Before creation this only stores the title. Afterwards `setText` also triggers the
     * `TextWatcher`, which posts an update.
     */
    public void setTitle(String title) {
        this.title = title;
        if (editText != null) {
            editText.setText(title);
        }
    }

    /**
     * Empty on purpose. It gives the class the subscriber method that `EventBus.register` demands.
     */
    @Subscribe()
    public void onEmptyMessage(EmptyMessageEvent event) {

    }
}
