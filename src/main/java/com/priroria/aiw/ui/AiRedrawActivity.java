/*
 * Lets the user regenerate one project image from its source picture. It shows the source and the
 * current redraw side by side, sends the edited prompt to the image-to-image endpoint on a worker
 * thread, and returns the chosen redraw path and prompt to the caller. initData reads the intent
 * extras first. Then the free-use check, image loading and button handlers are set up, and
 * handleTranslate fills the prompt field when no prompt was passed. A 120-second countdown popup
 * covers each generation request, and hideLoading ends it when the reply arrives.
 */
package com.priroria.aiw.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.utils.CheckFirstUnit;
import com.priroria.aiw.yex.RequestUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class AiRedrawActivity extends BaseActivity {

    private static final String TAG = "AiRedrawActivity";
    private String sourcePath;
    /**
     * Starts as the passed redraw path and is replaced after each successful generation; applyBtn
     * returns whatever value it holds then.
     */
    private String redrawPath;
    private String caption;
    private long projectId;
    private String prompt;
    private TextView freeTv;
    private String promptEn;

    private TextView promptField;

    /**
     * Created in showLoading and cancelled in hideLoading, so hideLoading relies on showLoading
     * having run first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared by generation and translation, so it holds whichever thread started last, and only
     * that thread is interrupted when the countdown ends.
     */
    private Thread ioThread;
    private LoadingPopupView popupView;
    /**
     * Set by initData, where a missing imageIndex extra also gives -1; it is sent both to the
     * free-use check and as image_index.
     */
    private int imageIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_redraw);
        findViewById(R.id.backView).setOnClickListener(v -> finish());
        // Must run before CheckFirstUnit.register and the Glide loads, because they read the
        // projectId, imageIndex and paths it sets.
        initData();

        // Assigned before the check starts, so onSuccess finds the label ready to show or hide.
        freeTv = findViewById(R.id.first_free_tv);

        CheckFirstUnit.register("ImageToImage", projectId, imageIndex, this)
                .setCallback(new CheckFirstUnit.ICheckFirstUnitCallback() {
                    @Override
                    public void onSuccess(boolean isFree) {
                        if (freeTv != null) {
                            freeTv.setVisibility(isFree ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(AiRedrawActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }).start();

        ImageView sourceImageView = findViewById(R.id.sourceImageView);
        ImageView redrawImageView = findViewById(R.id.redrawImageView);
        final ConstraintLayout sourceView = findViewById(R.id.sourceView);
        final SwitchCompat imgSw = findViewById(R.id.typeSwitch);
        findViewById(R.id.tipsView).setOnClickListener(v -> {
            new XPopup.Builder(this).asConfirm("原图重绘", "开启后将基于原图进行画面重绘", null, "我知道了", null, null, true).show();
        });

        // Both constraint sets are cloned once here and edited later inside the source image's
        // Glide listener.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(sourceView);

        final ConstraintLayout redrawView = findViewById(R.id.redrawView);
        final ConstraintSet redrawSet = new ConstraintSet();
        redrawSet.clone(redrawView);

        Glide.with(this)
                .load(sourcePath)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false leaves failure handling to Glide's default behaviour.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Both image views take the source drawable's intrinsic aspect ratio, so a
                        // 1080x1920 source becomes the ratio 1080:1920 and the redraw is framed
                        // exactly like the original.
                        constraintSet.setDimensionRatio(R.id.sourceImageView, String.format(Locale.CHINA, "%d:%d", resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
                        constraintSet.applyTo(sourceView);

                        redrawSet.setDimensionRatio(R.id.redrawImageView, String.format(Locale.CHINA, "%d:%d", resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
                        redrawSet.applyTo(redrawView);
                        // Returning false lets Glide still place the drawable into sourceImageView
                        // after the ratio is applied.
                        return false;
                    }
                })
                .into(sourceImageView);
        Glide.with(this)
                .load(redrawPath)
                .into(redrawImageView);

        TextView sourceLabel = findViewById(R.id.sourceLabel);
        sourceLabel.setText(caption);

        promptField = findViewById(R.id.promptField);
        promptField.setText(prompt);

        findViewById(R.id.generateBtn).setOnClickListener(v -> {
            // Disabled while a request is running so a second tap cannot start a second request.
            v.setClickable(false);
            showLoading();
            ioThread = new Thread(() -> {
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("project_id", projectId);
                // Reads the field's current text, which may be the passed prompt, a translation or
                // the user's edits.
                requestBody.addProperty("prompt", promptField.getText().toString());
                requestBody.addProperty("image_url", sourcePath);
                // Checked sends type 1 and unchecked sends type 2; the tips popup describes the
                // checked mode.
                requestBody.addProperty("type", imgSw.isChecked() ? 1 : 2);
                requestBody.addProperty("image_index", imageIndex);

                try {
                    final Call call = RequestUtil.getInstance().callPostJson(RequestUtil.apiHost(), "/stableDiffusion/imageToImage", requestBody.toString());
                    Response response = call.execute();
                    // Re-enabled as soon as execute returns, before the reply is checked, whatever
                    // the outcome.
                    runOnUiThread(() -> v.setClickable(true));
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject res = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        // Success needs an HTTP 2xx status with a body and code 0 in the JSON;
                        // result then holds the new image URL.
                        if (res.get("code").getAsInt() == 0) {
                            final String url = res.get("result").getAsString();
                            // Written on the worker thread and read later by applyBtn's handler on
                            // the UI thread.
                            redrawPath = url;
                            runOnUiThread(() -> {
                                hideLoading();

                                if (freeTv != null) {
                                    freeTv.setVisibility(View.GONE);
                                }
                                Glide.with(this)
                                        .load(url)
                                        .into(redrawImageView);
                            });
                        } else {
                            runOnUiThread(() -> {
                                hideLoading();
                                Toast.makeText(this, "生成失败，请稍候再试", Toast.LENGTH_SHORT).show();
                            });
                        }
                    } else {
                        runOnUiThread(() -> {
                            hideLoading();
                            Toast.makeText(this, "生成失败，请稍候再试", Toast.LENGTH_SHORT).show();
                        });
                    }

                    // Closed on each path that received a response; the IOException branch has no
                    // response to close.
                    response.close();
                } catch (IOException e) {
                    Log.e(TAG, "onCreate: ", e);
                    runOnUiThread(() -> {
                        hideLoading();
                        Toast.makeText(this, "生成失败，请稍候再试", Toast.LENGTH_SHORT).show();
                    });
                }
            });
            ioThread.start();

        });

        findViewById(R.id.applyBtn).setOnClickListener(v -> {
            Intent intent = new Intent();
            // Returns the latest redraw, or the passed redrawPath if nothing was generated,
            // together with the prompt as currently edited.
            intent.putExtra("thumb", redrawPath);
            intent.putExtra("prompt", promptField.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        });

        // Called last, after promptField has been filled, so a translation can replace the empty
        // prompt text.
        handleTranslate();

    }

    private void handleTranslate() {
        // Runs only when no prompt extra was passed; promptEn is then translated and the result
        // fills promptField.
        if (!TextUtils.isEmpty(prompt)) {
            return;
        }
        final LoadingPopupView loadingPopupView = new XPopup.Builder(this).asLoading();
        loadingPopupView.show();
        ioThread = new Thread(() -> {
            JsonObject requestBody = new JsonObject();
            // The English prompt is sent under the key caption.
            requestBody.addProperty("caption", promptEn);

            try {
                final Call call = RequestUtil.getInstance().callPostJson(RequestUtil.apiHost(), "/derivativeWorkVideo/translate", requestBody.toString());
                Response response = call.execute();
                // The loading popup closes as soon as a response exists, before its status is
                // checked.
                runOnUiThread(loadingPopupView::dismiss);
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject res = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // A nonzero code only shows the server's message and keeps the screen open,
                    // while the HTTP and IO failures below also close it.
                    if (res.get("code").getAsInt() == 0) {
                        final String translated = res.get("result").getAsString();
                        runOnUiThread(() -> {
                            promptField.setText(translated);
                        });
                    } else {
                        runOnUiThread(() -> {
                            Toast.makeText(this, res.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        Toast.makeText(this, "网络错误，请稍候再试", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }

                response.close();
            } catch (IOException e) {
                Log.e(TAG, "handleTranslate: ", e);
                runOnUiThread(() -> {
                    loadingPopupView.dismiss();
                    Toast.makeText(this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        });
        ioThread.start();
    }

    private void showLoading() {
        // Touching outside and pressing back cannot close it, so only hideLoading or the
        // countdown's end does.
        popupView = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("AI绘图中,预计等待时间120秒");
        popupView.show();
        // Counts 120000 ms in 1000 ms steps; a tick with 95400 ms left shows 95 seconds, because
        // integer division drops the fraction.
        countDownTimer = new CountDownTimer(120000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                popupView.setTitle(String.format(Locale.CHINA, "AI绘图中,预计等待时间%d秒", millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // On timeout the popup closes, the last started ioThread is interrupted if it is
                // still alive, and a failure toast appears.
                popupView.dismiss();
                if (ioThread != null && ioThread.isAlive()) {
                    ioThread.interrupt();
                }
                Toast.makeText(AiRedrawActivity.this, "生成失败，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        };
        countDownTimer.start();
    }

    private void hideLoading() {
        // The isShow check covers the case where the countdown has already closed the popup.
        if(popupView != null && popupView.isShow()) {
            popupView.dismiss();
        }
        findViewById(R.id.generateBtn).setClickable(true);
        // Every caller sits inside the generate flow that showLoading began, so the timer exists
        // here.
        countDownTimer.cancel();
    }

    private void initData() {
        sourcePath = getIntent().getStringExtra("sourcePath");
        redrawPath = getIntent().getStringExtra("redrawPath");
        caption = getIntent().getStringExtra("caption");
        prompt = getIntent().getStringExtra("prompt");
        promptEn = getIntent().getStringExtra("promptEn");
        // When the extras are missing, id falls back to 0 and imageIndex to -1.
        projectId = getIntent().getLongExtra("id", 0);
        imageIndex = getIntent().getIntExtra("imageIndex", -1);
    }
}
