/*
 * Shows a bottom popup for editing subtitle text, with cancel and confirm buttons. setDefaultTx
 * may come before or after the popup builds its views: before, the text waits in defaultSrt until
 * onCreate writes it; after, it goes straight into the field. Confirm hands the field's current
 * text to the callback, and neither button dismisses the popup itself.
 */
package com.priroria.aiw.widget.videoeditor;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;

public class SrtEditView extends BottomPopupView {

    private EditText editText;
    private String defaultSrt;
    private Button cancelBtn;
    private Button confirmBtn;
    private ISrtEditViewCallback callback;

    public SrtEditView(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.srt_edit_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        editText = findViewById(R.id.srt_edit);
        cancelBtn = findViewById(R.id.cancel_btn);
        confirmBtn = findViewById(R.id.confrim_btn);
        // Applies any text given through setDefaultTx before the views existed.
        editText.setText(defaultSrt);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onConfirm(editText.getText().toString());
                }
            }
        });
    }

    public void setDefaultTx(String defaultTx) {
        this.defaultSrt = defaultTx;
        // The field is null until onCreate runs, so only the stored value is kept then.
        if (editText != null) {
            this.editText.setText(defaultTx);
        }
    }

    public void setCallback(ISrtEditViewCallback callback) {
        this.callback = callback;
    }

    public interface ISrtEditViewCallback {
        void onConfirm(String editedSrt);

        void onCancel();
    }
}
