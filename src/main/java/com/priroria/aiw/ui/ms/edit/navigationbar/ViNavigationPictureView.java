/*
 * Lays out the picture toolbar as a horizontal LinearLayout and dispatches its seven items from
 * one onClick. Download, prompt and redraw post VideoPictureMessage events with no fields on the
 * default EventBus. Animation and watermark open XPopup popups that are built on the first tap and
 * then reused, and back goes to the listener. Replace picture opens a single-image gallery
 * selector whose compress hook starts a UCrop session; the crop result arrives at the hosting
 * Activity. switchMode decides whether the prompt item or the redraw item is visible.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.yalantis.ucrop.UCrop;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.MsVideoEditorActivity;
import com.priroria.aiw.ui.ms.edit.ViConstant;
import com.priroria.aiw.ui.ms.edit.event.VideoPictureMessage;
import com.priroria.aiw.ui.ms.edit.navigationbar.popup.ViPictureAnimation;
import com.priroria.aiw.ui.ms.edit.navigationbar.popup.ViPictureTransition;
import com.priroria.aiw.ui.ms.edit.navigationbar.popup.ViWaterMarkCustomPopup;
import com.priroria.aiw.utils.GlideEngine;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ViNavigationPictureView extends LinearLayout implements View.OnClickListener {

    /**
     * Created once in onInitialize; the animation popup wraps viPictureAnimation, so its state
     * carries across showings.
     */
    private ViPictureTransition viPictureTransition;
    private ViPictureAnimation viPictureAnimation;

    /**
     * Null until first use, then kept for reuse.
     */
    private BasePopupView transitionPopup;
    private BasePopupView animationPopup;


    private BasePopupView aiWaterMarkPopup;



    private IViNavigationActionListening actionListening;

    public ViNavigationPictureView(Context context) {
        this(context, null);
    }

    public ViNavigationPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViNavigationPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor path ends here, so inflation and listener wiring happen once.
     */
    public ViNavigationPictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        onInitialize(context);
    }

    private void onInitialize(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflates vi_navigation_title_view as this bar's children; each id wired below must exist
        // in that layout, or findViewById returns null and setOnClickListener throws.
        View view = LayoutInflater.from(context).inflate(R.layout.vi_navigation_title_view, this, true);
        view.findViewById(R.id.item_replace_picture).setOnClickListener(this);
        view.findViewById(R.id.item_animation).setOnClickListener(this);
        view.findViewById(R.id.item_download).setOnClickListener(this);
        view.findViewById(R.id.item_back).setOnClickListener(this);
        view.findViewById(R.id.item_ai_prompt).setOnClickListener(this);
        view.findViewById(R.id.item_redraw).setOnClickListener(this);
        view.findViewById(R.id.item_ai_watermark).setOnClickListener(this);

        viPictureTransition = new ViPictureTransition(getContext());
        viPictureAnimation = new ViPictureAnimation(getContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_replace_picture) {
            handleReplacePicture();
        } else if (id == R.id.item_animation) {
            if (animationPopup == null) {
                // Only the animation duration is customised, so XPopup defaults govern shadow,
                // touch handling and dismissal.
                animationPopup = new XPopup.Builder(getContext())
                        .animationDuration(60)
                        .asCustom(viPictureAnimation);
            }
            animationPopup.show();
        } else if (id == R.id.item_download) {
            // The event carries nothing; a subscriber learns only that download was pressed.
            VideoPictureMessage.DownloadMessageEvent event = new VideoPictureMessage.DownloadMessageEvent();
            EventBus.getDefault().post(event);
        } else if (id == R.id.item_back) {
            if (actionListening != null) {
                actionListening.onBack();
            }
        } else if (id == R.id.item_ai_prompt) {
            VideoPictureMessage.PromptUpdateMessageEvent event = new VideoPictureMessage.PromptUpdateMessageEvent();
            EventBus.getDefault().post(event);
        } else if (id == R.id.item_ai_watermark) {
            if (aiWaterMarkPopup == null) {
                // The watermark content view is created inline, once, on the first tap.
                aiWaterMarkPopup = new XPopup.Builder(getContext())
                        .asCustom(
                                new ViWaterMarkCustomPopup(getContext())
                        );
            }
            aiWaterMarkPopup.show();
        } else if (id == R.id.item_redraw) {
            VideoPictureMessage.RedrawMessageEvent event = new VideoPictureMessage.RedrawMessageEvent();
            EventBus.getDefault().post(event);
        }
    }

    public void switchMode(int mode) {
        // getRootView searches the whole window hierarchy, so the first view with that id anywhere
        // in it is changed, not necessarily one inside this bar.
        if (mode == MsVideoEditorActivity.MODE_AI) {
            getRootView().findViewById(R.id.item_ai_prompt).setVisibility(VISIBLE);
            getRootView().findViewById(R.id.item_redraw).setVisibility(GONE);
        } else if (mode == MsVideoEditorActivity.MODE_REDRAW) {
            getRootView().findViewById(R.id.item_ai_prompt).setVisibility(GONE);
            getRootView().findViewById(R.id.item_redraw).setVisibility(VISIBLE);
        }
    }

    private void handleReplacePicture() {
        // Limits the gallery to images and to exactly one selection; the crop step below uses only
        // the first entry.
        PictureSelector.create(getContext())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setCompressEngine((CompressFileEngine) (context, source, call) -> {
                    // An empty selection returns before any crop starts.
                    if (source.isEmpty()) {
                        return;
                    }
                    // The crop screen takes the main_bg colour and outputs JPEG at quality 100,
                    // and free-style cropping lets the user resize the frame away from its
                    // starting ratio.
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(getResources().getColor(R.color.main_bg));
                    options.setStatusBarColor(getResources().getColor(R.color.main_bg));
                    options.setHideBottomControls(true);
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setCompressionQuality(100);
                    options.setFreeStyleCropEnabled(true);
                    options.setCompressionQuality(100);
                    options.setCircleDimmedLayer(false);
                    options.setShowCropGrid(true);
                    options.setRootViewBackgroundColor(getResources().getColor(R.color.main_bg));

                    // crop the picked image into the project directory, then close the selector
                    Uri destination = Uri.fromFile(
                            new File(MsVideoEditorActivity.projectDir, System.currentTimeMillis() + "_rep.jpeg")
                    );

                    // Starts at a 4:3 ratio and launches from getContext(), which must be an
                    // Activity; the cropped file, named from the millisecond clock such as
                    // 1234_rep.jpeg, comes back through that Activity's onActivityResult with
                    // RESULT_PICTURE_CLUB_CROP.
                    UCrop.of(source.get(0), destination)
                            .withAspectRatio(4, 3)
                            .start((Activity) getContext(), ViConstant.RESULT_PICTURE_CLUB_CROP);

                    ((Activity) context).finish();
                })
                .forResult(ViConstant.RESULT_PICTURE_CLUB_SELECTED);

    }

    /**
     * Null is accepted; the back item then does nothing.
     */
    public void setActionListening(IViNavigationActionListening actionListening) {
        this.actionListening = actionListening;
    }
}
