/*
 * Serializable Gson bean for one extras entry. It holds the home card's image, title and subtitle,
 * the menu title and two icon references, a visibility flag for the home and menu placements, and
 * a target URL.
 */
package com.r7.rederecord.extras.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraItem implements Serializable {

    /**
     * Snake-case JSON keys map onto these fields through SerializedName, so renaming a Java field
     * does not affect parsing, but changing an annotation value does.
     */
    @SerializedName("home_image")
    private String homeImage;

    @SerializedName("home_subtitle")
    private String homeSubTitle;

    @SerializedName("home_title")
    private String homeTitle;

    /**
     * When the key is missing from the JSON, this flag and menuVisible keep their default of
     * false.
     */
    @SerializedName("home_visible")
    private boolean homeVisible;

    /**
     * The unselected menu icon is read from an Android-specific key, while the selected icon uses
     * a key with no platform suffix.
     */
    @SerializedName("menu_icon_android")
    private String menuIcon;

    @SerializedName("menu_icon_selected")
    private String menuIconSelected;

    @SerializedName("menu_title")
    private String menuTitle;

    @SerializedName("menu_visible")
    private boolean menuVisible;

    @SerializedName("target_url")
    private String targetUrl;

    /**
     * Gson can build instances through this no-argument constructor, leaving any field absent from
     * the payload at its default.
     */
    public ExtraItem() {
    }

    /**
     * Arguments follow the field declaration order, with the booleans fourth and eighth; several
     * adjacent parameters are Strings, so passing them in the wrong order still compiles.
     */
    public ExtraItem(String homeImage, String homeSubTitle, String homeTitle, boolean homeVisible, String menuIcon, String menuIconSelected, String menuTitle, boolean menuVisible, String targetUrl) {
        this.homeImage = homeImage;
        this.homeSubTitle = homeSubTitle;
        this.homeTitle = homeTitle;
        this.homeVisible = homeVisible;
        this.menuIcon = menuIcon;
        this.menuIconSelected = menuIconSelected;
        this.menuTitle = menuTitle;
        this.menuVisible = menuVisible;
        this.targetUrl = targetUrl;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getHomeSubTitle() {
        return homeSubTitle;
    }

    public void setHomeSubTitle(String homeSubTitle) {
        this.homeSubTitle = homeSubTitle;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(String homeTitle) {
        this.homeTitle = homeTitle;
    }

    public boolean isHomeVisible() {
        return homeVisible;
    }

    public void setHomeVisible(boolean homeVisible) {
        this.homeVisible = homeVisible;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuIconSelected() {
        return menuIconSelected;
    }

    public void setMenuIconSelected(String menuIconSelected) {
        this.menuIconSelected = menuIconSelected;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
