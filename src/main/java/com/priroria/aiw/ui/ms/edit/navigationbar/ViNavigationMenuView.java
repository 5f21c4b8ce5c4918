/*
 * Shows the top-level editor menu with picture, caption, music and title items, and turns taps
 * into integer codes delivered through IOnCallback. Picture maps to 1, caption to 2 and music to
 * 3. Any other id, the title item included, keeps -1 and produces no callback.
 */
package com.priroria.aiw.ui.ms.edit.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.lxj.xpopup.core.BasePopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.model.AiVideoProjectModel;

public class ViNavigationMenuView extends HorizontalScrollView implements View.OnClickListener {

    private ViNavigationItem itemPicture;
    private ViNavigationItem itemCaption;
    private ViNavigationItem itemMusic;
    private ViNavigationItem itemTitle;

    private BasePopupView titleSettingPopup;

    private AiVideoProjectModel projectModel;

    /**
     * The single receiver of item codes; while it is null, taps are dropped.
     */
    private IOnCallback callback;

    public void setProjectModel(AiVideoProjectModel projectModel) {
        this.projectModel = projectModel;
    }

    /**
     * Receives 1, 2 or 3 depending on which item was tapped.
     */
    public interface IOnCallback {
        void onItemClick(int type);
    }

    public ViNavigationMenuView(Context context) {
        this(context, null);
    }

    public ViNavigationMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViNavigationMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Shorter constructors chain here so setup runs once.
     */
    public ViNavigationMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        onInitialize(context);
    }

    private void onInitialize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.vi_navigation_menu_view, this, true);
        itemPicture = view.findViewById(R.id.item_picture);
        itemCaption = view.findViewById(R.id.item_caption);
        itemMusic = view.findViewById(R.id.item_music);
        itemTitle = view.findViewById(R.id.item_title);

        // The title item is wired to this listener too, but onClick assigns it no code.
        itemPicture.setOnClickListener(this);
        itemCaption.setOnClickListener(this);
        itemMusic.setOnClickListener(this);
        itemTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // -1 marks an unmapped view; the eventType > 0 check below relies on every mapped code
        // being positive.
        int eventType = -1;
        if (id == R.id.item_picture) {
            eventType = 1;
        } else if (id == R.id.item_caption) {
            eventType = 2;
        } else if (id == R.id.item_music) {
            eventType = 3;
        }

        // Example: tapping item_music sets eventType to 3, and onItemClick(3) runs only if a
        // callback was set.
        if (eventType > 0 && callback != null) {
            callback.onItemClick(eventType);
        }
    }

    public void setCallback(IOnCallback callback) {
        this.callback = callback;
    }
}
