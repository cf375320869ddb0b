/*
 * Holds one row of `login_api_rules`: the request that a mall's API login sends (URL, method name
 * and body) plus tokenKey, all as plain text. Room fills it through the constructor plus setId,
 * and only the id can change after construction.
 */
package com.galveno.visual_scraper.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A mall's login through its API; at most one per mall.
 */
@Entity(tableName = "login_api_rules",
        foreignKeys = {@ForeignKey(entity = MallEntity.class, parentColumns = "m_id", childColumns = "login_m_id")},
        indices = {@Index(value = "login_m_id", unique = true)})
public class LoginApiRule {

    // With autoGenerate, Room treats an id of 0 as unset and lets SQLite pick the key; the
    // constructor never sets it, so every new rule starts at 0.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    // Refers to malls.m_id; the unique index rejects a second rule with the same value.
    @ColumnInfo(name = "login_m_id")
    private int mallId;
    @ColumnInfo(name = "url")
    private String url;
    // Kept as free text; nothing here checks it against HTTP method names.
    @ColumnInfo(name = "method_type")
    private String methodType;
    @ColumnInfo(name = "request_body")
    private String requestBody;
    @ColumnInfo(name = "token_key")
    private String tokenKey;

    public LoginApiRule(int mallId, String url, String methodType, String requestBody, String tokenKey) {
        this.mallId = mallId;
        this.url = url;
        this.methodType = methodType;
        this.requestBody = requestBody;
        this.tokenKey = tokenKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMallId() {
        return mallId;
    }

    public String getUrl() {
        return url;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    @Override
    public String toString() {
        // requestBody and tokenKey are left out of this text.
        return "LoginApiRule{" +
                "id=" + id +
                ", mallId=" + mallId +
                ", url='" + url + '\'' +
                ", methodType='" + methodType + '\'' +
                '}';
    }

}
