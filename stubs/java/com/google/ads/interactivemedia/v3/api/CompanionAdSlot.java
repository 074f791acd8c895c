package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): a place for a companion banner.
 */
public class CompanionAdSlot {

    private int width;
    private int height;
    private ViewGroup container;

    CompanionAdSlot() {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
