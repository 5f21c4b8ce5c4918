/*
 * Lets the user edit a text prompt, request a generated image for a project from the server,
 * preview it, and return the chosen image and prompt to the calling screen. Tapping generate shows
 * a loading popup, starts a one-second countdown timer and posts the request on a new thread. Both
 * the request thread and the timer task send messages to a main-thread handler, which closes the
 * popup, updates the preview or shows a toast, or opens a web page. The shared `open` flag tells
 * the countdown whether a reply has arrived, so its timeout toast appears only if none came.
 */
package com.priroria.aiw.ui.ms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.BaseActivity;
import com.priroria.aiw.ui.WvActivity;
import com.priroria.aiw.ui.ms.utils.CheckFirstUnit;
import com.priroria.aiw.yex.RequestUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class PromptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Image currently shown: starts as the "thumb" extra, is replaced by each successful
     * generation, and is what the save button returns.
     */
    private String thumb;

    private TextView firstFreeTv;

    private long projectId;
    private int imageIndex;

    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * These `what` codes are the only cases the handler tells apart; the request thread sends
     * codes 1 to 4 and the countdown sends 5 and 6.
     */
    private final int HANDLE_MSG_OK = 1;
    private final int HANDLE_MSG_FAIL = 2;
    private final int HANDLE_MSG_CREDIT = 3;
    private final int HANDLE_MSG_LOGIN = 4;
    private final int HANDLE_MSG_TIMER_LOADING = 5;
    private final int HANDLE_MSG_TIMER_COMPLETED = 6;
    private Handler handler;
    private Thread thread;
    private LoadingPopupView loadingPopupView;

    /**
     * Holds only the newest countdown; each generate tap cancels the previous timer before
     * creating another.
     */
    private Timer imageTimer = null;
    private int imageTimeCount;
    private EditText ed;
    private ImageView previewIm;
    private Button saveBtn;
    /**
     * True while a request is waiting for its reply; the countdown reads it at zero to decide
     * whether the busy toast is due.
     */
    private boolean open = true;
    private TextView sourceTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prompt);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Bound to the main looper so that popup, Glide and toast calls coming from the worker and
        // timer threads run on the UI thread; overriding dispatchMessage handles every message
        // directly.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                // Every message except a countdown tick ends the wait, so the popup is closed
                // before the case is handled; ticks only retitle it.
                if (msg.what != HANDLE_MSG_TIMER_LOADING) {
                    if (PromptActivity.this.loadingPopupView != null && PromptActivity.this.loadingPopupView.isShow()) {
                        PromptActivity.this.loadingPopupView.dismiss();
                    }
                }
                if (msg.what == HANDLE_MSG_OK) {
                    String content = (String) msg.obj;
                    PromptActivity.this.thumb = content;
                    if (firstFreeTv != null) {
                        firstFreeTv.setVisibility(View.GONE);
                    }
                    // 替换当前的照片为新生成的照片
                    Glide.with(PromptActivity.this).load(content).into(previewIm);
                } else if (msg.what == HANDLE_MSG_FAIL) {
                    String content = msg.obj.toString();
                    Toast.makeText(PromptActivity.this, content, Toast.LENGTH_SHORT).show();
                } else if (msg.what == HANDLE_MSG_LOGIN) {
                    toHy("/login");
                } else if (msg.what == HANDLE_MSG_CREDIT) {
                    toHy("/points");
                } else if (msg.what == HANDLE_MSG_TIMER_LOADING) {
                    // After a reply has closed the popup, any leftover ticks from a timer still
                    // running change nothing.
                    if (PromptActivity.this.loadingPopupView != null && PromptActivity.this.loadingPopupView.isShow()) {
                        PromptActivity.this.loadingPopupView.setTitle((CharSequence) msg.obj);
                    }
                } else if (msg.what == HANDLE_MSG_TIMER_COMPLETED) {
                    Toast.makeText(PromptActivity.this, "生成任务繁忙，请稍候余约1分钟后再试", Toast.LENGTH_SHORT).show();
                }
                // Cleared after every message, ticks included.
                PromptActivity.this.running.set(false);
            }
        };

        thumb = getIntent().getStringExtra("thumb");
        String lastPrompt = getIntent().getStringExtra("title");

        // Defaults are 0 and -1 when the extras are absent; both values go unchanged into each
        // build request.
        projectId = getIntent().getLongExtra("id", 0);
        imageIndex = getIntent().getIntExtra("imageIndex", -1);
        firstFreeTv = findViewById(R.id.first_free_tv);
        // The label appears only when the callback reports `first` as true; a successful
        // generation hides it again in the handler.
        CheckFirstUnit.register("TextToImage", projectId, imageIndex, this).setCallback(new CheckFirstUnit.ICheckFirstUnitCallback() {
            @Override
            public void onSuccess(boolean first) {
                if (firstFreeTv != null) {
                    firstFreeTv.setVisibility(first ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(PromptActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }).start();

        String img2Txt = getIntent().getStringExtra("source");

        findViewById(R.id.backView).setOnClickListener(v -> finish());

        findViewById(R.id.generateBtn).setOnClickListener(this);

        ed = findViewById(R.id.promptField);
        previewIm = findViewById(R.id.preview_image);
        saveBtn = findViewById(R.id.save_btn);
        sourceTx = findViewById(R.id.sourceLabel);

        saveBtn.setOnClickListener(this);
        Glide.with(this).load(thumb).into(previewIm);
        ed.setText(lastPrompt);
        sourceTx.setText(img2Txt);

        sourceTx.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.generateBtn) {
            apiBuildPromptImage();
        }else if (vid == R.id.save_btn) {
            // Returns the current image and the edited prompt text as the result; if nothing was
            // generated, the thumb is the one passed in.
            Intent intent = new Intent();
            intent.putExtra("thumb", thumb);
            Log.i("cccccc", ed.getText().toString());
            intent.putExtra("title", ed.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void toHy(String url) {
        Intent intent = new Intent(PromptActivity.this, WvActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Worked example: the count starts at 66 and the first tick runs at once showing "66" and then
     * decrementing, so the 67th tick, about 66 seconds later, finds zero and either posts the busy
     * message or just stops.
     */
    private void startImageTimeTask() {
        if (imageTimer != null) {
            imageTimer.cancel();
        }
        Timer timer = new Timer();
        imageTimer = timer;
        imageTimeCount = 66;
        open = true;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // When the count reaches zero, the timeout toast appears only if `open` is still
                // true. Every reply clears `open` to suppress it. Either way the timer stops
                // itself, and only itself: a newer tap may already have replaced imageTimer.
                if (PromptActivity.this.imageTimeCount <= 0) {
                    if (PromptActivity.this.open) {
                        msg.what = HANDLE_MSG_TIMER_COMPLETED;
                        handler.sendMessage(msg);
                        timer.cancel();
                    } else {
                        timer.cancel();
                    }
                } else {
                    msg.what = HANDLE_MSG_TIMER_LOADING;
                    msg.obj = String.format("AI绘图中,预计等待时间%s秒", PromptActivity.this.imageTimeCount--);
                    handler.sendMessage(msg);
                }
            }
        };
        // Delay 0 and period 1000 ms, so the first title update is immediate.
        imageTimer.schedule(task, 0, 1000);
    }

    private void apiBuildPromptImage() {
        String imgTx = ed.getText().toString().trim();
        if (imgTx.isEmpty()) {
            Toast.makeText(this, "请输入【描述词】", Toast.LENGTH_LONG).show();
            return;
        }
        // Built once and then reused; back presses and outside touches cannot close it, so only
        // the handler dismisses it.
        if (loadingPopupView == null) {
            loadingPopupView = new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("AI绘图中,预计等待时间66秒");
            loadingPopupView.show();
        } else {
            loadingPopupView.show();
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        // The countdown starts before the request thread so the waiting time is shown from the
        // moment of the tap.
        running.set(true);
        startImageTimeTask();
        new Thread(() -> {
            Message msg = new Message();
            try {
                // Request body carries the project id, the trimmed prompt and the image index; the
                // raw response text is parsed as a JSON object.
                JsonObject json = new JsonObject();
                json.addProperty("project_id", projectId);
                json.addProperty("prompt", imgTx);
                json.addProperty("image_index", imageIndex);
                JsonObject responseObject = JsonParser.parseString(
                        RequestUtil.getInstance().postSource(RequestUtil.apiHost(), "/stableDiffusion/build", json.toString())
                ).getAsJsonObject();
                // 20000 opens the points page and 18000 or 19000 opens the login page, both
                // through WvActivity; these cases and 500 leave the timer running, but its later
                // ticks do nothing because the popup is closed, and it stops at zero without a
                // toast because `open` is cleared below.
                int code = responseObject.get("code").getAsInt();
                if (code == 20000) {
                    msg.what = HANDLE_MSG_CREDIT;
                } else if (code == 18000 || code == 19000) {
                    msg.what = HANDLE_MSG_LOGIN;
                } else if (code == 24000) {
                    open = false;
                    msg.what = HANDLE_MSG_FAIL;
                    msg.obj = "生成任务繁忙，请1分钟后再试";
                } else if (code == 26000) {
                    open = false;
                    msg.what = HANDLE_MSG_FAIL;
                    msg.obj = "休息下，请勿频繁生成图片";
                } else if (code == 500) {
                    msg.what = HANDLE_MSG_FAIL;
                    msg.obj = "生成失败，请稍候再试";
                } else {
                    // Any other code counts as success and "result" is read as the image URL; if
                    // that key is missing, Gson's get returns null and the resulting
                    // NullPointerException lands in the catch below.
                    open = false;
                    // the countdown may already have run out and cancelled the timer
                    Timer timer = imageTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    imageTimer = null;
                    msg.what = HANDLE_MSG_OK;
                    msg.obj = responseObject.get("result").getAsString();
                }
            } catch (Exception e) {
                // Network and JSON parse failures end up here and are shown as a toast with the
                // exception message, or the general failure text when it has none.
                msg.what = HANDLE_MSG_FAIL;
                msg.obj = e.getMessage() != null ? e.getMessage() : "生成失败，请稍候再试";
                e.printStackTrace();
            }
            // A reply of any kind ends the wait, so the countdown shows no timeout toast after it.
            open = false;
            handler.sendMessage(msg);
        }).start();
    }
}
