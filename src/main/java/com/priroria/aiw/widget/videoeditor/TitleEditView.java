/*
 * Shows a bottom popup for editing a title, with cancel and confirm buttons, and works the same
 * way as the subtitle editor. setDefaultTx stores the text in defaultTitle and writes it into the
 * field at once if onCreate has already run; otherwise onCreate writes it later. Confirm passes
 * the field's current text to the callback, and neither button closes the popup itself, so the
 * callback must dismiss it if needed.
 */
package com.priroria.aiw.widget.videoeditor;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;

public class TitleEditView extends BottomPopupView {

    private EditText editText;
    private String defaultTitle;
    private Button cancelBtn;
    private Button confirmBtn;
    private ITitleEditViewCallback callback;

    public TitleEditView(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.title_edit_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The field is looked up by the id srt_edit inside the title_edit_view layout.
        editText = findViewById(R.id.srt_edit);
        cancelBtn = findViewById(R.id.cancel_btn);
        confirmBtn = findViewById(R.id.confrim_btn);
        editText.setText(defaultTitle);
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
        this.defaultTitle = defaultTx;
        // Null before onCreate, when only the stored title is updated.
        if (editText != null) {
            this.editText.setText(defaultTx);
        }
    }

    public void setCallback(ITitleEditViewCallback callback) {
        this.callback = callback;
    }

    public interface ITitleEditViewCallback {
        void onConfirm(String editedTitle);

        void onCancel();
    }
}
