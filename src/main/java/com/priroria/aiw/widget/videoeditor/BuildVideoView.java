/*
 * A full-screen popup that adds nothing beyond what FullScreenPopupView gives it.
 */
package com.priroria.aiw.widget.videoeditor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;

/**
 * 构建成品视频
 */
public class BuildVideoView extends FullScreenPopupView {

    public BuildVideoView(@NonNull Context context) {
        super(context);
    }
}
