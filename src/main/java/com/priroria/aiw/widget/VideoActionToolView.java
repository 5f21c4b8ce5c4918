/*
 * Toolbar of three buttons that open editing popups for background music, subtitle text and title.
 * Each confirmed edit goes to the listener set with setCallback. The three editor views and the
 * subtitle and title popups are built once in initView and reused on every tap. The subtitle popup
 * is prefilled from setSrtTx, and a confirmed subtitle is reported together with the array from
 * setSrtPosition, so callers set both before the subtitle button is used.
 */
package com.priroria.aiw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.model.BgMusicModel;
import com.priroria.aiw.widget.videoeditor.BgMusicView;
import com.priroria.aiw.widget.videoeditor.SrtEditView;
import com.priroria.aiw.widget.videoeditor.TitleEditView;

public class VideoActionToolView extends LinearLayout {
    private Context context;
    private BgMusicView bgMusicView;
    private IVideoActionToolViewCallback callback;
    private SrtEditView srtEditView;
    private TitleEditView titleEditView;
    private BasePopupView srtEditCustom, titleEditCustom;
    private String srtTx;
    /**
     * This view only hands the array back with the confirmed subtitle text and never reads its
     * contents.
     */
    private Integer[] pos;

    public VideoActionToolView(Context context) {
        this(context, null);
    }

    public VideoActionToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoActionToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoActionToolView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        bgMusicView = new BgMusicView(getContext());
        bgMusicView.setCallback(bgMusicModel -> {
            if (callback != null) {
                callback.onBgMusicChange(bgMusicModel);
            }
        });
        srtEditView = new SrtEditView(getContext());
        srtEditView.setCallback(new SrtEditView.ISrtEditViewCallback() {
            @Override
            public void onConfirm(String tx) {
                if (callback != null) {
                    callback.onSrtChange(tx, pos);
                }
                // The popup closes whether or not a listener is set.
                srtEditCustom.dismiss();
            }

            @Override
            public void onCancel() {
                srtEditCustom.dismiss();
            }
        });
        // Built once here and reused; each tap on the subtitle button only refreshes the default
        // text and shows this same popup.
        srtEditCustom = new XPopup.Builder(getContext()).asCustom(srtEditView);

        titleEditView = new TitleEditView(getContext());
        titleEditView.setCallback(new TitleEditView.ITitleEditViewCallback() {
            @Override
            public void onConfirm(String tx) {
                if (callback != null) {
                    callback.onTitleChange(tx);
                }
                titleEditCustom.dismiss();
            }

            @Override
            public void onCancel() {
                titleEditCustom.dismiss();
            }
        });
        titleEditCustom = new XPopup.Builder(getContext()).asCustom(titleEditView);

        View inflate = LayoutInflater.from(context).inflate(R.layout.video_action_tool_view, this, true);
        inflate.findViewById(R.id.video_tool_music).setOnClickListener(view -> {
            // Unlike the other two, this builds a new popup wrapper around the same music view on
            // every tap.
            new XPopup.Builder(getContext()).asCustom(bgMusicView).show();
        });

        inflate.findViewById(R.id.video_tool_srt).setOnClickListener(view -> {
            srtEditView.setDefaultTx(srtTx);
            srtEditCustom.show();
        });

        inflate.findViewById(R.id.video_tool_title).setOnClickListener(view -> {
            // No default text is pushed to the title editor before it opens.
            titleEditCustom.show();
        });
    }

    public String getSrtTx() {
        return srtTx;
    }

    public void setSrtTx(String srtTx) {
        this.srtTx = srtTx;
    }

    public Integer[] getSrtPosition() {
        return pos;
    }

    public void setSrtPosition(Integer[] pos) {
        this.pos = pos;
    }

    public void setCallback(IVideoActionToolViewCallback callback) {
        this.callback = callback;
    }

    public interface IVideoActionToolViewCallback {
        public void onBgMusicChange(BgMusicModel bgMusicModel);

        public void onSrtChange(String tx, Integer[] pos);

        public void onTitleChange(String tx);
    }
}
