/*
 * Abstract base for screens that show a loading view while polling: a java.util.Timer calls the
 * subclass's refreshInfo on its own background thread, first after 10 ms and then every 6,500 ms
 * (1000 * 6 + 500), until stopTimer or onDestroy cancels it. projectId comes from the "id" extra
 * and is 0 when that extra is absent.
 */
package com.priroria.aiw.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.priroria.aiw.R;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.utils.ActivityManager;
import com.priroria.aiw.widget.DotLoadingView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class LoadingActivity  extends BaseActivity{
    private static final String TAG = "LoadingActivity";
    protected DotLoadingView dyLoadingView;
    protected TextView mainTipsLabel;
    protected TextView subTipsLabel;
    protected Button mainButton;
    private Timer timer;
    protected long projectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        dyLoadingView = findViewById(R.id.loading);
        mainTipsLabel = findViewById(R.id.mainTipsLabel);
        subTipsLabel = findViewById(R.id.subTipsLabel);
        mainButton = findViewById(R.id.mainButton);
        projectId = getIntent().getLongExtra("id", 0);
        mainButton.setOnClickListener(v -> ActivityManager.getInstance().toCreate());
        startTimer();
    }
    /**
     * Runs off the main thread; a RequestException is logged and the next tick still runs.
     */
    protected abstract void refreshInfo() throws RequestException;
    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    refreshInfo();
                } catch (RequestException e) {
                    Log.e(TAG, "run: ", e);
                }
            }
        };
        // At a fixed rate, a late call does not shift the schedule: later ticks stay aligned to
        // the original start time, not to the end of the slow call.
        timer.scheduleAtFixedRate(task, 10, 1000 * 6 + 500);
    }
    /**
     * Nulling the timer makes repeated calls, such as a subclass stop followed by onDestroy, do
     * nothing.
     */
    protected void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
}
