/*
 * Room row for one user's login at a mall, plus the session state the scraper keeps between runs:
 * cookie, login and progress flags, and when the last scrape ended. Identity fields are set once
 * in the constructor; the session fields have setters and start as null, false and 0.
 */
package com.galveno.visual_scraper.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.galveno.visual_scraper.model.query.Password;

/**
 * A user's login to one mall. The password is kept in `pwd` encrypted by AESConverter.
 */
@Entity(tableName = "users",
        foreignKeys = {@ForeignKey(entity = MallEntity.class, parentColumns = "m_id", childColumns = "mall_id")},
        indices = {@Index(value = {"mall_id", "user_id", "pwd"}, unique = true)})
public class UserEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "u_id")
    private int id;
    @ColumnInfo(name = "mall_id")
    private int mallId;
    @NonNull
    @ColumnInfo(name = "user_id")
    private String userId;
    // Part of the unique index with mall_id and user_id, so the same login with a different
    // password is not a duplicate under the index and can be stored as a second row.
    @NonNull
    @ColumnInfo(name = "pwd")
    private Password userPwd;
    // Null until setCookie; the row keeps whatever session text the caller stores.
    @ColumnInfo(name = "cookie")
    private String cookie;
    @ColumnInfo(name = "is_login")
    private boolean isLogin;
    @ColumnInfo(name = "is_progress")
    private boolean isProgress;
    // Epoch milliseconds; 0 means no scrape yet, which Utils.getRuleValue turns into a start range
    // days back.
    @ColumnInfo(name = "last_scrap_at")
    private long lastScrapAt;

    public UserEntity(int mallId, @NonNull String userId, @NonNull Password userPwd) {
        this.mallId = mallId;
        this.userId = userId;
        this.userPwd = userPwd;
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

    @NonNull
    public String getUserId() {
        return userId;
    }

    @NonNull
    public Password getUserPwd() {
        return userPwd;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public long getLastScrapAt() {
        return lastScrapAt;
    }

    public void setLastScrapAt(long lastScrapAt) {
        this.lastScrapAt = lastScrapAt;
    }

    /**
     * Leaves the password out.
     */
    @Override
    public String toString() {
        // Cookie and isProgress are left out as well.
        return "UserEntity{" +
                "id=" + id +
                ", mallId=" + mallId +
                ", userId='" + userId + '\'' +
                ", isLogin=" + isLogin +
                ", lastScrapAt=" + lastScrapAt +
                '}';
    }

}
