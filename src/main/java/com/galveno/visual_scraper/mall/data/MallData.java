/*
 * Immutable, serializable record for one mall: a numeric id, a key name compared against mall
 * constants, and a label used in user-facing progress and error messages.
 */
package com.galveno.visual_scraper.mall.data;

import java.io.Serializable;

public class MallData implements Serializable {
    private final int id;
    private final String keyName;
    private final String displayName;

    public MallData(int id, String name, String displayName) {
        this.id = id;
        this.keyName = name;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
