package com.github.florent37.materialviewpager.header;

/**
 * Stand-in for MaterialViewPager's header design (not the library): the look of the header for
 * one page, that is the colour of the header and tab strip, the darker colour of the tab
 * indicator, the header image's URL and the drawable shown until (or instead of) that image.
 */
public class HeaderDesign {

    private final int colorRes;
    private final int darkColorRes;
    private final String imageUrl;
    private final int placeholderRes;

    private HeaderDesign(int colorRes, int darkColorRes, String imageUrl, int placeholderRes) {
        this.colorRes = colorRes;
        this.darkColorRes = darkColorRes;
        this.imageUrl = imageUrl;
        this.placeholderRes = placeholderRes;
    }

    public static HeaderDesign fromColorResAndUrl(int colorRes, int darkColorRes, String imageUrl, int placeholderRes) {
        return new HeaderDesign(colorRes, darkColorRes, imageUrl, placeholderRes);
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getDarkColorRes() {
        return darkColorRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }
}
