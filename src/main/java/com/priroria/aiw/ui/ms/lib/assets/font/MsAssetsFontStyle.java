/*
 * Holds the fixed list of caption style presets, filled once by the static block when the class
 * loads. ViFontStyleView shows one icon per entry and treats index 0 as the default choice.
 */
package com.priroria.aiw.ui.ms.lib.assets.font;

import com.meicam.sdk.NvsColor;
import com.priroria.aiw.R;

import java.util.ArrayList;
import java.util.List;

public class MsAssetsFontStyle {
    /**
     * Public and mutable. ViFontStyleView reads it at construction, so it must not be empty by
     * then, and its order fixes which preset starts selected.
     */
    public static final List<FontStyleItem> resource = new ArrayList<>();

    /**
     * Final-field bundle of an icon resource plus the outline, weight and text-color settings
     * applied when this preset is chosen.
     */
    public static class FontStyleItem {
        public final int iconId;
        public final boolean drawOutline;
        public final float outlineWidth;
        public final NvsColor outlineColor;
        public final boolean bold;
        public final NvsColor textColor;

        public FontStyleItem(int iconId, boolean drawOutline, float outlineWidth, NvsColor outlineColor, boolean bold, NvsColor textColor) {
            this.iconId = iconId;
            this.drawOutline = drawOutline;
            this.outlineWidth = outlineWidth;
            this.outlineColor = outlineColor;
            this.bold = bold;
            this.textColor = textColor;
        }

        @Override
        public String toString() {
            return "FontStyleItem{" +
                    "iconId=" + iconId +
                    ", drawOutline=" + drawOutline +
                    ", outlineWidth=" + outlineWidth +
                    ", outlineColor=" + outlineColor +
                    ", bold=" + bold +
                    ", textColor=" + textColor +
                    '}';
        }
    }

    static {
        // Both presets draw an outline of width 5 with bold text, differing only in icon and text
        // color.
        resource.add(new FontStyleItem(R.drawable.font_0, true,
                5, new NvsColor(1, 1, 1, 1),
                true, new NvsColor(1, 1, 1, 1)));
        resource.add(new FontStyleItem(R.drawable.font_1, true,
                5, new NvsColor(1, 1, 1, 1),
                true, new NvsColor(0, 0, 0, 1)));
    }
}
