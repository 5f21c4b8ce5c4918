/*
 * Provides a bottom sheet for choosing the transition between slideshow pictures. Five fixed
 * TransitionInfo entries become ViTransitionItemView rows, each carrying its transition code on
 * the view. A click stores that code in the public field and highlights the matching row. The
 * confirm button posts the stored code in a PictureTransitionMessageEvent and closes the sheet.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.event.EmptyMessageEvent;
import com.priroria.aiw.ui.ms.edit.event.VideoPictureMessage;
import com.priroria.aiw.ui.ms.edit.navigationbar.view.ViTransitionItemView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** ai剪辑，图片轮播的转场设置组件 */
public class ViPictureTransition extends BottomPopupView implements View.OnClickListener {

    /**
     * Code of the last clicked row; null until a row is clicked, and the confirm button posts it
     * as it is.
     */
    public String code;

    public ViPictureTransition(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vi_picture_transition_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onInitialize(getContext());
    }

    private LinearLayout transitionBox;

    // 初始化轮播图片转场动画设置popup的内容
    private void onInitialize(Context context) {
        EventBus.getDefault().register(this);
        transitionBox = findViewById(R.id.transition_box);
        // Codes are transition names such as "Fade" or "Dip To Black", except for the first entry,
        // whose code is empty.
        transitionInfoList.add(new TransitionInfo("无动画", "", R.drawable.icon_empty));
        transitionInfoList.add(new TransitionInfo("淡出", "Fade", R.drawable.icon_empty));
        transitionInfoList.add(new TransitionInfo("镜头炫光", "Lens Flare", R.drawable.icon_empty));
        transitionInfoList.add(new TransitionInfo("闪黑", "Dip To Black", R.drawable.icon_empty));
        transitionInfoList.add(new TransitionInfo("闪白", "Dip To White", R.drawable.icon_empty));
        for (TransitionInfo info : transitionInfoList) {
            ViTransitionItemView itemView = new ViTransitionItemView(getContext());
            transitionBox.addView(itemView);
            itemView.setIconId(info.icon);
            itemView.setTitle(info.title);
            // The code is copied onto the view itself, unlike ViPictureAnimation, which uses the
            // view tag, and onClick reads it back from there.
            itemView.code = info.code;
            itemView.setOnClickListener(this);
        }
        // 监听选中
        findViewById(R.id.btn).setOnClickListener(btnView -> {
            // Unlike the animation popup, there is no null check here, so confirming without a
            // click posts an event whose code is null.
            VideoPictureMessage.PictureTransitionMessageEvent event =
                    new VideoPictureMessage.PictureTransitionMessageEvent();
            event.code = code;
            EventBus.getDefault().post(event);
            dismiss();
        });
        // 点击关闭按钮
        findViewById(R.id.close_im).setOnClickListener(view -> {
            dismiss();
        });
    }

    private final ArrayList<TransitionInfo> transitionInfoList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        if (view instanceof ViTransitionItemView) {
            code = ((ViTransitionItemView) view).code;
            for (int i = 0; i < transitionBox.getChildCount(); i++) {
                ViTransitionItemView childAt = (ViTransitionItemView) transitionBox.getChildAt(i);
                // Selection is by code equality rather than view identity; since the five codes
                // differ, only the clicked row ends up selected. code is non-null here because
                // every entry has a string code.
                if (code.equals(childAt.code)) {
                    childAt.setSelected(true);
                } else {
                    childAt.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void emptyMessage(EmptyMessageEvent message) {}

    public static class TransitionInfo {
        public String title, code;
        public int icon;

        public TransitionInfo(String title, String code, int icon) {
            this.title = title;
            this.code = code;
            this.icon = icon;
        }
    }
}
