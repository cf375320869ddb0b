/*
 * Describes one row of `malls`: names, domain, image URLs, flag and version numbers, and
 * account-recovery URLs. Every value, id included, comes through the constructor and there are no
 * setters, so a changed mall means a new object. Room also builds rows it reads through this
 * constructor.
 */
package com.galveno.visual_scraper.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One mall of the rule set; every rule table and `users` refer to it by m_id.
 */
@Entity(tableName = "malls", indices = {@Index(value = "m_id", unique = true)})
public class MallEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "m_id")
    private int id;
    @ColumnInfo(name = "name")
    private String name;
    // @NonNull makes display_name and domain NOT NULL columns; the constructor asks callers for
    // non-null values but does not check them.
    @NonNull
    @ColumnInfo(name = "display_name")
    private String displayName;
    @NonNull
    @ColumnInfo(name = "domain")
    private String domain;
    @ColumnInfo(name = "icon_url")
    private String iconUrl;
    @ColumnInfo(name = "logo_url")
    private String logoUrl;
    // The three flags and version are plain ints, so any number is stored as given; this class
    // gives no meaning to particular values.
    @ColumnInfo(name = "is_active")
    private int isActive;
    @ColumnInfo(name = "isLoginTypeJson")
    private int isLoginTypeJson;
    @ColumnInfo(name = "isOrderTypeJson")
    private int isOrderTypeJson;
    @ColumnInfo(name = "version")
    private int version;
    @ColumnInfo(name = "find_id_url")
    private String findIdUrl;
    // Column find_pwd_url maps to the field findPwUrl.
    @ColumnInfo(name = "find_pwd_url")
    private String findPwUrl;

    // logoUrl comes before iconUrl here, the reverse of the field order, so swapping those two
    // arguments silently swaps the two images.
    public MallEntity(int id, String name, @NonNull String displayName, @NonNull String domain, String logoUrl, String iconUrl, int isActive, int isLoginTypeJson, int isOrderTypeJson, int version, String findIdUrl, String findPwUrl) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.domain = domain;
        this.logoUrl = logoUrl;
        this.iconUrl = iconUrl;
        this.isActive = isActive;
        this.isLoginTypeJson = isLoginTypeJson;
        this.isOrderTypeJson = isOrderTypeJson;
        this.version = version;
        this.findIdUrl = findIdUrl;
        this.findPwUrl = findPwUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public String getDomain() {
        return domain;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsLoginTypeJson() {
        return isLoginTypeJson;
    }

    public int getIsOrderTypeJson() {
        return isOrderTypeJson;
    }

    public int getVersion() {
        return version;
    }

    public String getFindIdUrl() {
        return findIdUrl;
    }

    public String getFindPwUrl() {
        return findPwUrl;
    }

    @Override
    public String toString() {
        // Domain, image URLs, type flags and recovery URLs are left out.
        return "MallEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", isActive=" + isActive +
                ", version=" + version +
                '}';
    }

}
