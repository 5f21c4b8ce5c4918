/*
 * Bottom popup that edits the text style of one linked view at a time: its text, a text and
 * outline color pair, its font size and its alpha. Every edit, whether from the text watcher, a
 * swatch or a slider, ends in notifyCallback. notifyCallback stores the four values as tags on the
 * linked view and sends them to the Callback. setLinkedTextView reads those tags back, so
 * switching to an earlier view restores its settings. It does so only after initPopupContent has
 * created the sliders and the field.
 */
package com.priroria.aiw.ui.cover;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.slider.Slider;
import com.lxj.xpopup.core.BottomPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.ui.OutlineSpan;

public class AddTextPopupView extends BottomPopupView {
    private Callback callback;

    private EditText field;
    private View linkedTextView;
    /**
     * Each pair is a text color, then an outline color, in Color.parseColor format. The first
     * outline has zero alpha, so that swatch shows no visible outline.
     */
    private final String[][] colorList = {
            {"#ffffff", "#00ffffff"}, // 无框白字
            {"#ffffff", "#000000"},
            {"#000000", "#ffffff"},
            {"#FEAE4D", "#000000"},
            {"#FE5471", "#FEAE4D"},
            {"#FE5471", "#E43959"}
    };
    /**
     * Current text and outline colors. This same array object is stored in the linked view's tag,
     * so changes made in place reach that tag too.
     */
    private int[] colors = { 0xFFFFFFFF, 0x00000000};
    private Slider fontSizeSlider;
    /**
     * Default size given to a new linked view.
     */
    private float fontSize = 20;
    private Slider alphaSlider;
    private float alpha = 1f;

    public AddTextPopupView(@NonNull Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public View getLinkedTextView() {
        return linkedTextView;
    }

    public void setLinkedTextView(View linkedTextView) {
        this.linkedTextView = linkedTextView;
        // 连接后同步属性，分别有 4 个 <id>： 字体大小，颜色，透明度，文本
        if (fontSizeSlider == null) {
            // 此时Popup View还未初始化
            return;
        }
        // 判断是否是新控件
        if (linkedTextView.getTag(R.id.linked_view_font_size) == null) {
            // 初始化值（新数组，避免改动上一个控件保存的颜色）
            colors = new int[]{Color.WHITE, Color.TRANSPARENT};
            alpha = 1f;
            fontSize = 20;
            // setText triggers afterTextChanged, so notifyCallback pushes the values assigned
            // above to the linked view and the callback; that is why they are assigned first.
            field.setText("输入文本");

        } else {
            // Tags are read back with the types notifyCallback writes: Float, Float, int[] and
            // String.
            fontSize = ((float)linkedTextView.getTag(R.id.linked_view_font_size));
            alpha = ((float)linkedTextView.getTag(R.id.linked_view_alpha));
            colors = ((int[])linkedTextView.getTag(R.id.linked_view_color));
            field.setText((String) linkedTextView.getTag(R.id.linked_view_text));
        }
        // The sliders are set last, so they show the restored or default values.
        fontSizeSlider.setValue(fontSize);
        alphaSlider.setValue(alpha);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cover_popup_text;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        field = getRootView().findViewById(R.id.add_text_field);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyCallback();
            }
        });
        FlexboxLayout flexboxLayout = getRootView().findViewById(R.id.flexBoxLayout);
        int textWidthHeight = SizeUtils.dp2px(40);
        int borderSize = SizeUtils.dp2px(2);
        FlexboxLayout.LayoutParams textParams =
                new FlexboxLayout.LayoutParams(
                        textWidthHeight,
                        textWidthHeight
                );
        // Writes into the existing colors array instead of replacing it, so the linked view's
        // stored array changes too. For example, tapping the {"#FEAE4D", "#000000"} swatch sets
        // colors to {0xFFFEAE4D, 0xFF000000}, because six-digit colors parse with full alpha.
        View.OnClickListener colorViewClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] cv = ((String[]) v.getTag());
                colors[0] = Color.parseColor(cv[0]);
                colors[1] = Color.parseColor(cv[1]);
                notifyCallback();
            }
        };
        // Each swatch is a 40 dp square that shows a "T" drawn with its pair through OutlineSpan
        // at a 2 dp outline width; the pair itself is the tag read on click.
        for (String[] colorV: colorList) {
            TextView colorView = new TextView(getContext());
            colorView.setBackgroundResource(R.drawable.cover_done_btn_bg);
            SpannableStringBuilder spanTxt = new SpannableStringBuilder("T");
            spanTxt.setSpan(new OutlineSpan(Color.parseColor(colorV[0]), Color.parseColor(colorV[1]), borderSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorView.setText(spanTxt);
            colorView.setGravity(Gravity.CENTER);
            colorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            colorView.setLayoutParams(textParams);
            colorView.setOnClickListener(colorViewClick);
            colorView.setTag(colorV);
            flexboxLayout.addView(colorView);
        }

        fontSizeSlider = getRootView().findViewById(R.id.fontSizeSlider);
        fontSizeSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float v, boolean b) {
                fontSize = v;
                notifyCallback();
            }
        });

        alphaSlider = getRootView().findViewById(R.id.alphaSlider);
        alphaSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float v, boolean b) {
                alpha = v;
                notifyCallback();
            }
        });

        // Done only closes the popup, because the values were already pushed on every change.
        getRootView().findViewById(R.id.doneBtn).setOnClickListener(v-> {
            dismiss();
        });
    }

    /**
     * Tags are written first, so the linked view holds the latest state even when no callback is
     * set. Both steps pass on the same colors array object.
     */
    private void notifyCallback() {
        if (linkedTextView != null) {
            linkedTextView.setTag(R.id.linked_view_font_size, fontSize);
            linkedTextView.setTag(R.id.linked_view_alpha, alpha);
            linkedTextView.setTag(R.id.linked_view_color, colors);
            linkedTextView.setTag(R.id.linked_view_text, field.getText().toString());
        }
        if (callback != null) {
            String text = field.getText().toString();
            callback.onUpdate(text, colors[0], colors[1], fontSize, alpha);
        }
    }

    public interface Callback {
        void onUpdate( String text, int textColor, int outlineColor, float textSize, float alpha);
    }
}
