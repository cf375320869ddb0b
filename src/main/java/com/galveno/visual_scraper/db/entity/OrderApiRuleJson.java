/*
 * Describes one row of `order_api_rule`: how to request a mall's order list (url, requestBody and
 * requestMethod), plus the container and one string for each order field. Everything except id is
 * fixed by the constructor, and Room reads rows back through that constructor plus setId.
 */
package com.galveno.visual_scraper.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A mall's order list read from its JSON API: the request and the JSON keys of each order
 * field. At most one per mall.
 */
@Entity(tableName = "order_api_rule",
        foreignKeys = {@ForeignKey(entity = MallEntity.class, parentColumns = "m_id", childColumns = "mall_id")},
        indices = {@Index(value = "mall_id", unique = true)})
public class OrderApiRuleJson {

    // With autoGenerate, 0 means unset, so SQLite assigns the key on insert; setId is how a row
    // that is read back gets its key.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    // Field mId maps to column mall_id, which refers to malls.m_id; the unique index allows only
    // one rule per mall.
    @ColumnInfo(name = "mall_id")
    private int mId;
    @ColumnInfo(name = "url")
    private String url;
    @ColumnInfo(name = "request_body")
    private String requestBody;
    // The method is an int code, unlike LoginApiRule's text methodType; this class gives no
    // meaning to particular numbers.
    @ColumnInfo(name = "request_method")
    private int requestMethod;
    @ColumnInfo(name = "container")
    private String container;
    // title, quantity, price and orderNum become NOT NULL columns through @NonNull; the other
    // order fields may be null.
    @NonNull
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "order_date")
    private String orderDate;
    @ColumnInfo(name = "order_hms")
    private String orderHms;
    @ColumnInfo(name = "order_option")
    private String orderOption;
    @NonNull
    @ColumnInfo(name = "quantity")
    private String quantity;
    @NonNull
    @ColumnInfo(name = "price")
    private String price;
    @NonNull
    @ColumnInfo(name = "order_num")
    private String orderNum;
    @ColumnInfo(name = "order_state")
    private String orderState;
    @ColumnInfo(name = "img_url")
    private String imgUrl;

    // Takes fourteen arguments in column order after id; quantity, price and orderNum are adjacent
    // Strings, so a swapped argument still compiles and is stored in the wrong column.
    public OrderApiRuleJson(int mId, String url, String requestBody, int requestMethod, String container, @NonNull String title, String orderDate, String orderHms, String orderOption, @NonNull String quantity, @NonNull String price, @NonNull String orderNum, String orderState, String imgUrl) {
        this.mId = mId;
        this.url = url;
        this.requestBody = requestBody;
        this.requestMethod = requestMethod;
        this.container = container;
        this.title = title;
        this.orderDate = orderDate;
        this.orderHms = orderHms;
        this.orderOption = orderOption;
        this.quantity = quantity;
        this.price = price;
        this.orderNum = orderNum;
        this.orderState = orderState;
        this.imgUrl = imgUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMId() {
        return mId;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public String getContainer() {
        return container;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderHms() {
        return orderHms;
    }

    public String getOrderOption() {
        return orderOption;
    }

    @NonNull
    public String getQuantity() {
        return quantity;
    }

    @NonNull
    public String getPrice() {
        return price;
    }

    @NonNull
    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        // Unlike the other rule classes, this prints every field, the request body included.
        return "OrderApiRuleJson{" +
                "id=" + id +
                ", mId=" + mId +
                ", url='" + url + '\'' +
                ", requestBody='" + requestBody + '\'' +
                ", requestMethod=" + requestMethod +
                ", container='" + container + '\'' +
                ", title='" + title + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderHms='" + orderHms + '\'' +
                ", orderOption='" + orderOption + '\'' +
                ", quantity='" + quantity + '\'' +
                ", price='" + price + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", orderState='" + orderState + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }

}
