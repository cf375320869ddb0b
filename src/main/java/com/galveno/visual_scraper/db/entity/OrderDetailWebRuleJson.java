/*
 * Room row holding one mall's order-detail queries, built by OrderDetailHtmlResponse.toEntity from
 * the server's rule. The three QueryRuleBody parts are read through getters and passed to
 * Utils.setOrderNum, which fills the order number into each and gives "" for a part that is null.
 * Only the id can change after construction.
 */
package com.galveno.visual_scraper.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

/**
 * How a mall's order detail page is reached: url, request body and scripts, each a query with the
 * order number to fill in. At most one per mall.
 */
@Entity(tableName = "order_detail_web_rule",
        foreignKeys = {@ForeignKey(entity = MallEntity.class, parentColumns = "m_id", childColumns = "mall_id")},
        indices = {@Index(value = "mall_id", unique = true)})
public class OrderDetailWebRuleJson {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    // Must match an existing mall's m_id; the unique index makes a second row for the same mall
    // collide with the first.
    @ColumnInfo(name = "mall_id")
    private int mallId;
    @ColumnInfo(name = "url")
    private QueryRuleBody url;
    @ColumnInfo(name = "request_body")
    private QueryRuleBody requestBody;
    @ColumnInfo(name = "scripts")
    private QueryRuleBody scripts;

    // Leaves id at 0, which autoGenerate reads as unset, so insert assigns the key.
    public OrderDetailWebRuleJson(int mallId, QueryRuleBody url, QueryRuleBody requestBody, QueryRuleBody scripts) {
        this.mallId = mallId;
        this.url = url;
        this.requestBody = requestBody;
        this.scripts = scripts;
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

    public QueryRuleBody getRequestBody() {
        return requestBody;
    }

    public QueryRuleBody getScripts() {
        return scripts;
    }

    @Override
    public String toString() {
        return "OrderDetailWebRuleJson{" +
                "id=" + id +
                ", mallId=" + mallId +
                ", url=" + url +
                ", requestBody=" + requestBody +
                ", scripts=" + scripts +
                '}';
    }

}
