/*
 * Maps effect codes to ints: right, left, up and down give 1 to 4, zoom_big and zoom_small give 5
 * and 6, and anything else gives 0. A null code throws NullPointerException.
 */
package com.priroria.aiw.editor.effect;

public class EffectCodeMap {

    public static int code2Int(String code) {
        switch (code) {
            case "right":
                return 1;
            case "left":
                return 2;
            case "up":
                return 3;
            case "down":
                return 4;
            case "zoom_big":
                return 5;
            case "zoom_small":
                return 6;
            default:
                return 0;
        }
    }
}
