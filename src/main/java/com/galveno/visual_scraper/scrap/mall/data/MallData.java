/*
 * Holds a mall's numeric id, key name and display name, fixed at construction and read through
 * getters; Serializable lets instances be written to object streams.
 */
package com.galveno.visual_scraper.scrap.mall.data;

import java.io.Serializable;

public class MallData implements Serializable {

    private final int id;
    private final String keyName;
    private final String displayName;

    /**
     * The name argument is stored as the key name, unchecked.
     */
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
