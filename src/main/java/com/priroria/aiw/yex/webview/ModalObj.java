/*
 * Lets page scripts open a centred notice popup. showNotice builds a ModalNoticeView that has only
 * a confirm button and hands it to XPopup to show. The context must be a MutableContextWrapper:
 * its base context builds the view, and no popup appears when that base is null.
 */
package com.priroria.aiw.yex.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.JavascriptInterface;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.priroria.aiw.yex.webview.modal.ModalNoticeView;

public class ModalObj {


    private final Context context;

    public ModalObj(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showNotice(String title, String content, String buttonCaption, int alignment, boolean useWebView) {
        Context baseContext = ((MutableContextWrapper) context).getBaseContext();
        if (baseContext != null) {
            // Layout id 0 makes the view use its default confirm layout, and alignment becomes the
            // content gravity unless it is 0.
            ModalNoticeView modalNoticeView = new ModalNoticeView(baseContext, 0, alignment)
                    .setTitleContent(title, content, "");
            modalNoticeView.setConfirmText(buttonCaption);
            modalNoticeView.isHideCancel = true;
            modalNoticeView.useWebView = useWebView;

            new XPopup.Builder(context)
                    // 设置弹窗动画
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .borderRadius(20F)
                    .hasBlurBg(true)
                    .asCustom(modalNoticeView).show();
        }
    }
}
