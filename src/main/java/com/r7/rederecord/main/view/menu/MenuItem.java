package com.r7.rederecord.main.view.menu;

/**
 * An entry of the tablet menu (MainActivity): a section shown as a fragment, with title and icons
 * from resources, or a link opened in the browser, with title and icon URLs from the extras.
 * Entries are equal when their ids are.
 */
public class MenuItem {

    public enum MenuType {
        FRAGMENT, LINK
    }

    private int id;
    private int titleId;
    private int iconId;
    private int activeIconId;
    private String title;
    private String icon;
    private String activeIcon;
    private String targetUrl;
    private MenuType type;
    private Class<?> targetFragment;

    public MenuItem(int id) {
        this.id = id;
    }

    public MenuItem(int id, int titleId, int iconId, int activeIconId, MenuType type, Class<?> targetFragment) {
        this.id = id;
        this.titleId = titleId;
        this.iconId = iconId;
        this.activeIconId = activeIconId;
        this.type = type;
        this.targetFragment = targetFragment;
    }

    public MenuItem(MenuType type, String title, String icon, String activeIcon, String targetUrl) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.activeIcon = activeIcon;
        this.targetUrl = targetUrl;
    }

    public int getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getActiveIconId() {
        return activeIconId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public MenuType getType() {
        return type;
    }

    public Class<?> getTargetFragment() {
        return targetFragment;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MenuItem && ((MenuItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
