/*
 * A movable text label inflated with a close handle and a move handle. It consumes every touch
 * itself: a drag shifts its translation, and only a short, still press is turned into
 * performClick, so a click listener set by the activity fires only on taps. update restyles the
 * text with an outline span, and toggleBorder hides or shows the handles and border together.
 */
package com.priroria.aiw.ui.cover;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.OutlineSpan;

public class DTextView extends ConstraintLayout {

    private static final String TAG = "DTextView";

    private TextView textView;
    private View closeView;
    private View moveTag;

    public DTextView(Context context) {
        super(context);
        init();
    }

    public DTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.cover_text_view, this);
        textView = findViewById(R.id.label);
        closeView = findViewById(R.id.closeView);
        moveTag = findViewById(R.id.moveTag);
        // Closing removes the label from its parent, which must be a ViewGroup.
        closeView.setOnClickListener(v -> {
            ((ViewGroup) getParent()).removeView(this);
        });
        setOnTouchListener(new OnTouchListener() {
            // preX and preY are view-local, for drag deltas. The raw values are screen
            // coordinates, for the tap test. downTime stays -1 until the first down event.
            float preX = 0, preY = 0, downRawX = 0, downRawY = 0;
            long downTime = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch() called with: v = [" + v + "], event = [" + event + "]");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                    preX = event.getX();
                    preY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float[] vector = new float[] {event.getX() - preX, event.getY() - preY};
                    // mapVectors applies the view's scale and rotation but not its translation.
                    // Because the view moves under the finger, the local delta is measured against
                    // the grab point each time; a move from local x 10 to 15 adds 5 to
                    // translationX.
                    v.getMatrix().mapVectors(vector);
                    v.setTranslationX(v.getTranslationX() + vector[0]);
                    v.setTranslationY(v.getTranslationY() + vector[1]);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a press held between 20 and 200 ms that stays within the touch slop counts
                    // as a tap and fires the click listener.
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (downTime != -1 && System.currentTimeMillis() - downTime > 20 && System.currentTimeMillis() - downTime < 200
                            && Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                        performClick();
                    }
                }
                // Consuming every event keeps the whole gesture on this view and replaces the
                // default click detection with the test above.
                return true;
            }
        });

    }

    public void update(String content, int fontColor, int outlineColor, float size, float alpha) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Outline width is size / 10 in dp, so a size of 20 gives 2 dp converted to pixels. The
        // span covers the whole content.
        builder.setSpan(new OutlineSpan(fontColor, outlineColor, SizeUtils.dp2px(size / 10)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setAlpha(alpha);
    }

    public void toggleBorder() {
        // Only closeView's visibility is checked, and moveTag and the background follow it.
        if (closeView.getVisibility() == View.VISIBLE) {
            closeView.setVisibility(View.GONE);
            moveTag.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.cover_text_no_border);
        } else {
            closeView.setVisibility(View.VISIBLE);
            moveTag.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.cover_text_border);
        }
    }
}
