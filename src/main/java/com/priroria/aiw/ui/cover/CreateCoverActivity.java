/*
 * Lets the user build a cover image on one ConstraintLayout canvas, with a background image, a
 * decoration overlay and any number of draggable DTextView labels, and saves the canvas to the
 * album as a PNG. Three popups edit the text, the decoration and the background. Each popup is
 * configured once in setupEvent and shares a callback that shrinks and lifts the canvas before the
 * popup shows and animates it back before it dismisses. currentShowingPopup must be set before a
 * popup's show() because previewScale reads that popup's height. currentTextView is the label that
 * the text popup's callback restyles.
 */
package com.priroria.aiw.ui.cover;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateCoverActivity extends BaseActivity {

    private static final String TAG = "CreateCoverActivity";

    /**
     * Request code that onActivityResult matches before it takes the first picked item's cut path
     * as the new background.
     */
    public static final int PICK_IMAGE_CODE = 2;

    //背景素材
    private ImageView materialImageView;
    //装饰素材
    private ImageView decoratorImageView;
    //画布，所有组件都在画布内
    private ConstraintLayout container;
    //当前活跃的文字组件
    private DTextView currentTextView;
    private AddTextPopupView fontSettingPopup;
    private AddDecorationPopupView decorationSettingPopup;
    private AddMaterialPopupView materialSettingPopup;
    /**
     * Popup most recently opened by a button or a label tap. previewScale measures this popup, so
     * it is assigned before each show().
     */
    private BasePopupView currentShowingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cover);

        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> {
            finish();
        });

        container = findViewById(R.id.container);
        // With this enabled, the save button can read the canvas's rendered bitmap through
        // getDrawingCache.
        container.setDrawingCacheEnabled(true);

        materialImageView = findViewById(R.id.preview_image);
        decoratorImageView = findViewById(R.id.decorator_image);

        setupEvent();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has bound both image views. The background is copied into a mutable
        // ARGB_8888 bitmap, while the decoration keeps the bitmap as decoded.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.raw.bg1).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap decoratorBitmap = BitmapFactory.decodeResource(getResources(), R.raw.border2);
        materialImageView.setImageBitmap(bitmap);
        decoratorImageView.setImageBitmap(decoratorBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_CODE && resultCode == RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            // Only the first selected item is used.
            Bitmap bitmap = BitmapFactory.decodeFile(result.get(0).getCutPath());
            materialImageView.setImageBitmap(bitmap);
            // materialSettingPopup already exists here because setupEvent ran in onCreate.
            materialSettingPopup.resetAllItem();
        }
    }

    private void setupEvent() {
        // All three popups share this single callback, so opening any of them scales the canvas
        // and dismissing any of them restores it.
        SimpleCallback popupCallback = new SimpleCallback() {
            @Override
            public void beforeShow(BasePopupView popupView) {
                super.beforeShow(popupView);
                //对预览效果等进行缩放，以便动画不会被遮挡
                previewScale();
            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {
                super.beforeDismiss(popupView);
                //动画开始的同时移动预览内容
                previewRestore();
            }
        };
        fontSettingPopup = new AddTextPopupView(this);
        // Does nothing while currentTextView is null, which textClickListener relies on while it
        // re-links the popup.
        fontSettingPopup.setCallback((content, fontColor, outlineColor, size, alpha) -> {
            if (currentTextView != null) {
                currentTextView.update(content, fontColor, outlineColor, size, alpha);
            }
        });
        // The builder only configures the popup through asCustom, and its return value is dropped;
        // the popup opens later through show(). Touch-through lets drags reach labels behind the
        // popup, and outside taps do not dismiss it, so the canvas click listener handles
        // dismissal instead.
        new XPopup.Builder(this)
                .isDarkTheme(true)
                .hasShadowBg(false)
                .isTouchThrough(true)
                .enableDrag(false)
                .setPopupCallback(popupCallback)
                .dismissOnTouchOutside(false)
                .asCustom(fontSettingPopup);

        decorationSettingPopup = new AddDecorationPopupView(this);
        decorationSettingPopup.setCallback(path -> {
            decoratorImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        });
        new XPopup.Builder(this)
                .isDarkTheme(true)
                .hasShadowBg(false)
                .enableDrag(false)
                .setPopupCallback(popupCallback)
                .asCustom(decorationSettingPopup);

        materialSettingPopup = new AddMaterialPopupView(this);
        materialSettingPopup.setCallback(path -> {
            // A value starting with "#" is read as a colour. For example, "#ff0000" fills a 1008 x
            // 1344 bitmap (252*4 by 336*4, a 3:4 ratio) with red. Any other value is decoded as a
            // file path.
            if (!TextUtils.isEmpty(path) && path.startsWith("#")) {
                Bitmap bitmap = Bitmap.createBitmap(252 * 4, 336 * 4, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawColor(Color.parseColor(path));
                materialImageView.setImageBitmap(bitmap);
            } else {
                materialImageView.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        });
        new XPopup.Builder(this)
                .isDarkTheme(true)
                .hasShadowBg(false)
                .setPopupCallback(popupCallback)
                .asCustom(materialSettingPopup);

        View.OnClickListener textClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentTextView stays null while the popup is linked and shown, so any callback
                // fired in between restyles no label. Only afterwards does it point at the tapped
                // view.
                currentTextView = null;
                currentShowingPopup = fontSettingPopup;
                fontSettingPopup.setLinkedTextView(v);
                fontSettingPopup.show();
                currentTextView = (DTextView) v;
            }
        };
        findViewById(R.id.fontSetting).setOnClickListener(v -> {
            currentShowingPopup = fontSettingPopup;
            currentTextView = new DTextView(CreateCoverActivity.this);
            fontSettingPopup.setLinkedTextView(currentTextView);
            currentTextView.setOnClickListener(textClickListener);
            // The id comes from the child count. With three children already in the canvas, the
            // new label gets id 4.
            currentTextView.setId(container.getChildCount() + 1);
            container.addView(currentTextView);

            // Cloning copies the existing children's constraints so applyTo keeps them. Tying all
            // four edges to the parent centres the new label.
            ConstraintSet set = new ConstraintSet();
            set.clone(container);
            set.connect(currentTextView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(currentTextView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(currentTextView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(currentTextView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.applyTo(container);
            fontSettingPopup.show();
        });
        findViewById(R.id.decorationSetting).setOnClickListener(v -> {
            currentShowingPopup = decorationSettingPopup;
            decorationSettingPopup.show();
        });
        findViewById(R.id.materialSetting).setOnClickListener(v -> {
            currentShowingPopup = materialSettingPopup;
            materialSettingPopup.show();
        });

        //保存图片
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second save from starting while one is still
                // running.
                v.setClickable(false);
                ((Button)v).setText("保存中");
                container.buildDrawingCache();
                List<DTextView> dTextViews = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); i++) {
                    View tempView = container.getChildAt(i);
                    if (tempView instanceof DTextView) {
                        DTextView dTextView = (DTextView) tempView;
                        dTextViews.add(dTextView);
                        // Flips the handles and border on each label so they are hidden in the
                        // captured image. The labels are collected so the same ones can be flipped
                        // back later.
                        dTextView.toggleBorder();
                    }
                }
                Bitmap bitmap = container.getDrawingCache(true);
                // The album write runs off the UI thread. The button, its label and the borders
                // are restored once the album write has ended, saved or not.
                ThreadUtils.getSinglePool().submit(() -> {
                    // A null result selects the failure toast below.
                    File saved = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
                    ThreadUtils.runOnUiThread(() -> {
                        v.setClickable(true);
                        ((Button)v).setText("保存");
                        Toast.makeText(CreateCoverActivity.this, saved != null ? "已保存，请在相册查看" : "保存失败", Toast.LENGTH_SHORT).show();
                        //恢复边框
                        for (DTextView dTextView : dTextViews) {
                            dTextView.toggleBorder();
                        }
                    });
                });
            }
        });

        // 点击空白处，隐藏调整层
        container.setOnClickListener(v -> {
            // Only the text popup is dismissed by a tap on empty canvas; the other popups stay as
            // they are.
            if (fontSettingPopup != null && fontSettingPopup.isShow()) {
                fontSettingPopup.dismiss();
            }
        });
    }

    /**
     * 预览效果缩小，给popupWindow展示留出空间
     */
    private void previewScale() {
        ConstraintLayout rootView = findViewById(R.id.rootView);
        // Example: root 2000, toolbar 150 and popup 650 give previewHeight 1200. A 1080-wide
        // canvas then gives scaleWidth 1080 - 900 = 180, and scaleNum = 900 / 1080 ≈ 0.833, which
        // is the 3:4 width that fits that height. If scaleWidth is zero or less, the canvas
        // already fits and is left unscaled.
        int previewHeight =  rootView.getHeight() - findViewById(R.id.toolbar).getHeight() - currentShowingPopup.getPopupImplView().getHeight();
        int scaleWidth = this.container.getWidth() - (int) (previewHeight * 0.75);
        if (scaleWidth <= 0) {
            //出错，暂时不处理
            return;
        }
        float scaleNum = (container.getWidth() - scaleWidth) * 1.0f / container.getWidth();
        // Scaling uses the default centre pivot. translationY then lifts the canvas by half the
        // gap between its height and previewHeight; with a height of 1440 that is -120.
        ObjectAnimator.ofFloat(this.container, "scaleX", 1f, scaleNum).start();
        ObjectAnimator.ofFloat(this.container, "scaleY", 1f, scaleNum).start();
        ObjectAnimator.ofFloat(this.container, "translationY", 0f, (float) (container.getHeight() - previewHeight) / (-2)).start();
    }

    private void previewRestore() {
        // Animates from the current values rather than from fixed ones, so it also works when
        // previewScale returned early or an animation was cut short.
        ObjectAnimator.ofFloat(this.container, "scaleX", this.container.getScaleX(),  1f).start();
        ObjectAnimator.ofFloat(this.container, "scaleY", this.container.getScaleY(), 1f).start();
        ObjectAnimator.ofFloat(this.container, "translationY", this.container.getTranslationY(), 0f).start();
    }
}
