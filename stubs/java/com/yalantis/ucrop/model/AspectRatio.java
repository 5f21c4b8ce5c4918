// Stand-in for uCrop's aspect ratio (com.yalantis.ucrop.model): an x:y pair (the title is not shown).
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final float aspectRatioX;
    private final float aspectRatioY;

    public AspectRatio(String title, float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
}
