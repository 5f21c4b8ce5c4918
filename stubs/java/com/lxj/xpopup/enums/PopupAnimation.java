// Stand-in for XPopup (com.lxj.xpopup): popup animation names; the stand-in shows and hides without animation.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter
}
