/*
 * Describes one row of `login_web_rules`. Its URL and script columns hold QueryRuleBody objects
 * and its captcha and failure columns hold ParsingOrderRules, so Room needs type converters for
 * those classes to read or write the table. Values are set once in the constructor, and only id
 * has a setter.
 */
package com.galveno.visual_scraper.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

/**
 * A mall's WebView login: the page, the login script, and where the page shows a captcha or a
 * failure message. At most one per mall; the rule objects are stored as JSON text.
 */
@Entity(tableName = "login_web_rules",
        foreignKeys = {@ForeignKey(entity = MallEntity.class, parentColumns = "m_id", childColumns = "mall_id")},
        indices = {@Index(value = "mall_id", unique = true)})
public class LoginWebRule {

    // The key column is named id here, unlike _id in the other rule tables, so queries on this
    // table must use id.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;
    // Refers to malls.m_id; the unique index allows only one web rule per mall.
    @ColumnInfo(name = "mall_id")
    private int mallId;
    // Column web_url stores a QueryRuleBody, not a plain URL string.
    @ColumnInfo(name = "web_url")
    private QueryRuleBody url;
    // The column name is camel case; renaming it changes the table schema and any SQL that names
    // it.
    @ColumnInfo(name = "loginScripts")
    private QueryRuleBody loginScripts;
    @ColumnInfo(name = "captcha_container")
    private ParsingOrderRules captchaContainer;
    @ColumnInfo(name = "fail_message")
    private ParsingOrderRules failMessage;

    public LoginWebRule(int mallId, QueryRuleBody url, QueryRuleBody loginScripts, ParsingOrderRules captchaContainer, ParsingOrderRules failMessage) {
        this.mallId = mallId;
        this.url = url;
        this.loginScripts = loginScripts;
        this.captchaContainer = captchaContainer;
        this.failMessage = failMessage;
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

    public QueryRuleBody getUrl() {
        return url;
    }

    public QueryRuleBody getLoginScripts() {
        return loginScripts;
    }

    public ParsingOrderRules getCaptchaContainer() {
        return captchaContainer;
    }

    public ParsingOrderRules getFailMessage() {
        return failMessage;
    }

    @Override
    public String toString() {
        return "LoginWebRule{" +
                "id=" + id +
                ", mallId=" + mallId +
                ", url=" + url +
                ", loginScripts=" + loginScripts +
                ", captchaContainer=" + captchaContainer +
                ", failMessage=" + failMessage +
                '}';
    }

}
