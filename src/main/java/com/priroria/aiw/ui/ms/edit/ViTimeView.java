/*
 * Time ruler above the tracks. setDuration sizes it at ViConstant.secondWidth dp per millisecond
 * and fills it with one label every two seconds.
 */
package com.priroria.aiw.ui.ms.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroria.aiw.utils.AiProjectVideEditUtil;

public class ViTimeView extends LinearLayout {

    private static final String TAG = "ViTimeView";

    /**
     * Calls the LinearLayout constructor directly and skips onInitialize. LinearLayout is
     * horizontal by default, so the orientation still matches.
     */
    public ViTimeView(Context context) {
        super(context, null);
    }

    public ViTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitialize(context);
    }

    private void onInitialize(Context context) {
        setOrientation(HORIZONTAL);
    }

    public void setDuration(long totalMillisecond){
        Log.d(TAG, "setDuration() called with: millisecond = [" + totalMillisecond + "]");
        // The existing layout params are cast to LinearLayout.LayoutParams, so the parent must
        // have set such params before this is called.
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = ViTrackView.dp2px(totalMillisecond *ViConstant.secondWidth);
        Log.d(TAG, "params.width: " + params.width);
        setLayoutParams(params);
        // Only whole seconds count, and labels sit at even seconds: 5900 ms gives 5, with labels
        // at 0, 2 and 4. Each label is 60 dp wide, which is exactly two seconds at 30 dp per
        // second, so the labels stay in step with the track scale.
        long totalTime = totalMillisecond / 1000L;
        for (int i = 0; i < totalTime; i++) {
            if (i % 2 == 0) {
                buildTime(i);
            }
        }
    }


    private void buildDot() {
        TextView textView = new TextView(getContext());
        textView.setText(".");
        textView.setTextColor(Color.argb(200, 255, 255, 255));
        textView.setTextSize(12F);
        LayoutParams params = new LayoutParams(ViTrackView.dp2px(30F), LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        addView(textView);
    }

    private void buildTime(int currentTime){
        TextView textView = new TextView(getContext());
        // The first three characters of the secondToTime result are dropped before display.
        textView.setText(AiProjectVideEditUtil.secondToTime(currentTime).substring(3));
        textView.setTextColor(Color.argb(200, 255, 255, 255));
        textView.setTextSize(10F);
        LayoutParams params = new LayoutParams(ViTrackView.dp2px(60F), LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        addView(textView);
    }

}
