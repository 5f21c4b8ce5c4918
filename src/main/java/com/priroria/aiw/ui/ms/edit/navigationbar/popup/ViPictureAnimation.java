/*
 * Offers a bottom sheet of picture motion presets (none, four slides, zoom in, zoom out) for a
 * slideshow picture. Each preset is an AnimationInfo stored as the tag of its
 * ViTransitionItemView. A click makes that preset current and highlights only its item. The
 * confirm button posts the preset's code and max value as a PictureAnimationMessageEvent before
 * closing, and registration with EventBus in onInitialize is undone in onDestroy.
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

public class ViPictureAnimation extends BottomPopupView implements View.OnClickListener {

    /**
     * Preset chosen by the last item click; it stays null until the user taps one, and confirming
     * in that state posts nothing.
     */
    public AnimationInfo current;

    public ViPictureAnimation(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vi_picture_animation_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onInitialize(getContext());
    }

    private LinearLayout transitionBox;

    private void onInitialize(Context context) {
        EventBus.getDefault().register(this);
        transitionBox = findViewById(R.id.transition_box);
        // 初始化动画
        animationInfoList.add(new AnimationInfo("无动画", "none", 0, 0, R.drawable.icon_empty));
        animationInfoList.add(new AnimationInfo("向右", "right", -100f, -100f, R.drawable.icon_empty));
        animationInfoList.add(new AnimationInfo("向左", "left", -100f, -100f, R.drawable.icon_empty));
        animationInfoList.add(new AnimationInfo("向上", "up", -100f, -100f, R.drawable.icon_empty));
        animationInfoList.add(new AnimationInfo("向下", "down", -100f, -100f, R.drawable.icon_empty));
        animationInfoList.add(new AnimationInfo("放大", "zoom_big", 0.5f, 1.5f, R.drawable.icon_empty));
        animationInfoList.add(new AnimationInfo("缩小", "zoom_small", -0.5f, -0.5f, R.drawable.icon_empty));
        for (AnimationInfo info : animationInfoList) {
            ViTransitionItemView itemView = new ViTransitionItemView(getContext());
            transitionBox.addView(itemView);
            itemView.setTitle(info.title);
            // The preset travels as the view tag so onClick can recover it without looking up an
            // index.
            itemView.setTag(info);
            itemView.setIconId(info.icon);
            itemView.setOnClickListener(this);
        }
        // 监听选中
        findViewById(R.id.btn).setOnClickListener(btnView -> {
            // Confirming with no selection skips the event but still dismisses.
            if (current != null) {
                VideoPictureMessage.PictureAnimationMessageEvent event =
                        new VideoPictureMessage.PictureAnimationMessageEvent();
                event.code = current.code;
                event.value = current.max;
                EventBus.getDefault().post(event);
            }
            dismiss();
        });
        // 点击关闭按钮
        findViewById(R.id.close_im).setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * Initialized as a field, so it already exists when onCreate fills it even though it is
     * declared below its use.
     */
    private final ArrayList<AnimationInfo> animationInfoList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        if (view instanceof ViTransitionItemView) {
            current = (AnimationInfo) view.getTag();
            // Every item is deselected before the clicked one is selected, so at most one item
            // shows as selected.
            for (int i = 0; i < transitionBox.getChildCount(); i++) {
                ViTransitionItemView itemView = (ViTransitionItemView) transitionBox.getChildAt(i);
                itemView.setSelected(false);
            }
            view.setSelected(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void emptyMessage(EmptyMessageEvent message) {}

    /**
     * Plain holder for a preset: display title, code sent to the editor, two numeric bounds and an
     * icon resource.
     */
    public static class AnimationInfo {
        public String title, code;
        public float min, max;
        public int icon;

        public AnimationInfo(String title, String code, float min, float max, int icon) {
            this.title = title;
            this.code = code;
            this.min = min;
            this.max = max;
            this.icon = icon;
        }
    }
}
