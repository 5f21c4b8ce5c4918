/*
 * Declares the one callback that the background-music, caption and picture navigation views invoke
 * when their back item is tapped.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar;

public interface IViNavigationActionListening {

    void onBack();
}
