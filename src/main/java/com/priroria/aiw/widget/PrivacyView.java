/*
 * Centred popup that asks the user to accept the user agreement and the privacy policy. onCreate
 * builds the notice text with two bold, underlined, clickable title ranges that call onToPage with
 * a title and a page address. It also wires the decline and accept buttons to onNo and onOk. Every
 * action goes through the listener given to setCallback and is skipped while none is set.
 */
package com.priroria.aiw.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.priroria.aiw.R;

public class PrivacyView extends CenterPopupView {

    private ICallback callback;

    public PrivacyView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.privacy_view;
    }

    public void setCallback(ICallback callback){
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tx2 = findViewById(R.id.tx2);
        SpannableString noticeText = new SpannableString("当您使用本APP之前，请仔细阅读《用户协议》、《隐私政策》，了解我们对您个人信息的处理规则以及申请获得权限的目的。");
        // Offsets are character indexes into the notice. 16 to 22 covers the bracketed user
        // agreement title with its brackets, and 23 to 29 covers the bracketed privacy policy
        // title.
        noticeText.setSpan( new StyleSpan(Typeface.BOLD), 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        noticeText.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View widget ) {
                if ( callback != null ) {
                    callback.onToPage("用户协议","https://docs.example/protocol/user-agreement.html");
                }
            }
            @Override
            public void updateDrawState( TextPaint ds ) {
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(true);
            }
        }, 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        noticeText.setSpan( new StyleSpan(Typeface.BOLD), 23, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        noticeText.setSpan(new UnderlineSpan(), 23, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        noticeText.setSpan(new ClickableSpan() {
            @Override
            public void onClick( View widget ) {
                if ( callback != null ) {
                    callback.onToPage("隐私政策","https://docs.example/protocol/privacy-policy.html");
                }
            }
            @Override
            public void updateDrawState( TextPaint ds ) {
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(true);
            }
        }, 23, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would still draw but would never receive
        // taps.
        tx2.setMovementMethod( LinkMovementMethod.getInstance());
        tx2.setText( noticeText);


        // Declining leaves the popup open; closing it is left to onNo.
        findViewById(R.id.btn_no).setOnClickListener(view -> {
            if (callback != null){
                callback.onNo();
            }
        });

        // The popup dismisses itself only after onOk has run, so with no callback set the accept
        // button does nothing.
        findViewById(R.id.btn_yes).setOnClickListener(view -> {
            if (callback != null){
                callback.onOk();
                dismiss();
            }
        });

    }
    public interface ICallback{
        public void onNo();
        public void onOk();
        public void onToPage(String title, String url);
    }
}
