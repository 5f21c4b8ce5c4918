/*
 * A centred XPopup dialog that shows an optional title, HTML content and a confirm button. Callers
 * set text and flags through the fluent setters and public fields before showing it, because
 * onCreate reads them once to fill the views. Content is rendered either as spanned text in
 * tv_content or, when useWebView is set, in a WebView added to the same parent.
 */
package com.priroria.aiw.yex.webview.modal;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.priroria.aiw.R;

public class ModalNoticeView extends CenterPopupView implements View.OnClickListener {

    TextView tv_title;
    TextView tv_content;
    TextView tv_confirm;
    View divider1;
    /**
     * 是否只显示一个按钮
     */
    public boolean isHideCancel = false;

    CharSequence title;
    CharSequence content;
    CharSequence hint;
    CharSequence confirmText;
    CharSequence cancelText;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    /**
     * Overwritten by the constructor's alignment; a value of 0 leaves the gravity that the layout
     * gives tv_content.
     */
    private int contentGravity = Gravity.LEFT;


    public boolean useWebView = false;

    /**
     * bindLayoutId is set before addInnerContent so that getImplLayoutId picks the chosen layout;
     * contentGravity can be set afterwards because only onCreate reads it.
     */
    public ModalNoticeView(@NonNull Context context, int bindLayoutId, int contentAlignment) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        addInnerContent();
        contentGravity = contentAlignment;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout.xpopup_center_impl_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        divider1 = findViewById(R.id.xpopup_divider1);
        tv_confirm.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
        else XPopupUtils.setVisible(tv_title, false);

        if (!TextUtils.isEmpty(content)) {
            // The WebView copies tv_content's layout params but is appended at the end of the
            // parent, not at tv_content's position.
            if (useWebView) {
                XPopupUtils.setVisible(tv_content, false);
                ViewGroup parent = (ViewGroup) tv_content.getParent();
                WebView webView = new WebView(getContext());
                webView.setLayoutParams(tv_content.getLayoutParams());
                parent.addView(webView);
                // The later setBackgroundColor replaces the white resource, so the WebView shows
                // the dark grey colour.
                webView.setBackgroundResource(android.R.color.white);
                webView.setBackgroundColor(Color.parseColor("#3b3b3b"));

                // content must be a String in both branches, or the cast throws
                // ClassCastException; a null base URL loads it directly as HTML.
                webView.loadDataWithBaseURL(null, (String) content, "text/html", "utf-8", null);
            } else {
                // Legacy mode separates block elements with blank lines, and the
                // LinkMovementMethod set above makes links in this text clickable.
                Spanned spannedText = HtmlCompat.fromHtml((String) content, HtmlCompat.FROM_HTML_MODE_LEGACY);
                if (contentGravity != 0) {
                    tv_content.setGravity(contentGravity);
                }
                tv_content.setText(spannedText);
            }

        } else XPopupUtils.setVisible(tv_content, false);

        // Without confirm text, the button keeps the label from the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            tv_confirm.setText(confirmText);
        }
    }


    /**
     * These getters look the views up by id on each call instead of returning the fields that
     * onCreate fills.
     */
    public TextView getTitleTextView() {
        return findViewById(R.id.tv_title);
    }

    public TextView getContentTextView() {
        return findViewById(R.id.tv_content);
    }

    public TextView getConfirmTextView() {
        return findViewById(R.id.tv_confirm);
    }


    public ModalNoticeView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    public ModalNoticeView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ModalNoticeView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ModalNoticeView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired: the listener runs first, then the popup closes if
        // XPopup's autoDismiss is on.
        if (v == tv_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (popupInfo.autoDismiss) dismiss();
        }
    }

    @Override
    protected int getMaxHeight() {
        // A maxHeight of 0 means no limit was configured, so the height falls back to 80% of the
        // app height, for example 1600 px gives 1280; with no popupInfo the result is 0.
        return popupInfo == null ? 0 : popupInfo.maxHeight == 0 ? (int) (XPopupUtils.getAppHeight(getContext()) * .8) : popupInfo.maxHeight;
    }


}
