/*
 * Immutable view model for one mall, set once in the constructor and read through getters; nothing
 * checks the values, so the name or icon may be null.
 */
package com.galveno.visual_scraper.model.view;

/**
 * A mall as the host shows it: id, display name and icon.
 */
public class MallInfo {
    private final int id;
    private final String displayName;
    private final String iconUrl;

    public MallInfo(int id, String displayName, String iconUrl) {
        this.id = id;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
