// Stand-in for XPopup (com.lxj.xpopup): the options a Builder gives a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public boolean isTouchThrough;
    public int popupWidth;
    public int maxHeight;
    public int offsetY;
    public XPopupCallback xPopupCallback;
    // Looks only: kept, not applied.
    public int animationDuration;
    public PopupAnimation popupAnimation;
    public float borderRadius;
    public boolean hasBlurBg;
    public boolean isDarkTheme;
    public boolean isClickThrough;
    public boolean enableDrag = true;
    public boolean moveUpToKeyboard = true;
}
