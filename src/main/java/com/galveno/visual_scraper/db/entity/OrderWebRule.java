/*
 * Room row describing how one mall's order list is fetched and parsed, built by
 * OrderWebRuleResponse.toEntity. url and periodScripts are QueryRuleBody templates that
 * Utils.getOrderValue fills with dates counted from the user's last scrape, while requestBody is a
 * plain string that this path does not fill. container and the per-field ParsingOrderRules mirror
 * the columns of OrderEntity from title to the product link, one rule per column. Every field is
 * fixed at construction; only id has a setter.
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
 * A mall's order list page: how to load it (url, request, period scripts) and where each order
 * field sits in its HTML. At most one per mall; the rule objects are stored as JSON text.
 */
@Entity(tableName = "order_web_rule",
        foreignKeys = {@ForeignKey(entity = MallEntity.class, parentColumns = "m_id", childColumns = "mall_id")},
        indices = {@Index(value = "mall_id", unique = true)})
public class OrderWebRule {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    @ColumnInfo(name = "mall_id")
    private int mallId;
    // A template whose %s slots Utils.getOrderValue fills, in order, from the rule's values.
    @ColumnInfo(name = "url")
    private QueryRuleBody url;
    @ColumnInfo(name = "request_body")
    private String requestBody;
    // Kept as the raw int from the server; nothing in this class checks its range.
    @ColumnInfo(name = "request_method")
    private int requestMethod;
    // Filled through Utils.getOrderValue; a period rule in it picks from the offered day counts by
    // the days since the last scrape.
    @ColumnInfo(name = "period_scripts")
    private QueryRuleBody periodScripts;
    // The rule that finds each order's element on the page. The field rules below cover
    // OrderEntity's columns except currency, memo and the three flags, which have no rule here.
    @ColumnInfo(name = "container")
    private ParsingOrderRules container;
    @ColumnInfo(name = "title")
    private ParsingOrderRules title;
    @ColumnInfo(name = "order_date")
    private ParsingOrderRules orderDate;
    @ColumnInfo(name = "order_hms")
    private ParsingOrderRules orderHms;
    @ColumnInfo(name = "order_option")
    private ParsingOrderRules orderOption;
    @ColumnInfo(name = "quantity")
    private ParsingOrderRules quantity;
    @ColumnInfo(name = "price")
    private ParsingOrderRules price;
    @ColumnInfo(name = "order_num")
    private ParsingOrderRules orderNum;
    @ColumnInfo(name = "order_state")
    private ParsingOrderRules orderState;
    @ColumnInfo(name = "img_url")
    private ParsingOrderRules imgUrl;
    // The column is detail_product_link here but detail_prod_link in OrderEntity.
    @ColumnInfo(name = "detail_order_link")
    private ParsingOrderRules detailOrderLink;
    @ColumnInfo(name = "detail_product_link")
    private ParsingOrderRules detailProductLink;

    // Room matches constructor parameters to fields by name, so renaming one breaks how Room
    // rebuilds the row. The fifteen ParsingOrderRules arguments share one type, so a swapped pair
    // still compiles; OrderWebRuleResponse.toEntity passes them in this same order.
    public OrderWebRule(int mallId, QueryRuleBody url, String requestBody, int requestMethod, QueryRuleBody periodScripts, ParsingOrderRules container, ParsingOrderRules title, ParsingOrderRules orderDate, ParsingOrderRules orderHms, ParsingOrderRules orderOption, ParsingOrderRules quantity, ParsingOrderRules price, ParsingOrderRules orderNum, ParsingOrderRules orderState, ParsingOrderRules imgUrl, ParsingOrderRules detailOrderLink, ParsingOrderRules detailProductLink) {
        this.mallId = mallId;
        this.url = url;
        this.requestBody = requestBody;
        this.requestMethod = requestMethod;
        this.periodScripts = periodScripts;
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
        this.detailOrderLink = detailOrderLink;
        this.detailProductLink = detailProductLink;
    }

    public int getId() {
        return id;
    }

    // Room writes the generated key through this setter, since the field is private.
    public void setId(int id) {
        this.id = id;
    }

    public int getMallId() {
        return mallId;
    }

    public QueryRuleBody getUrl() {
        return url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public QueryRuleBody getPeriodScripts() {
        return periodScripts;
    }

    public ParsingOrderRules getContainer() {
        return container;
    }

    public ParsingOrderRules getTitle() {
        return title;
    }

    public ParsingOrderRules getOrderDate() {
        return orderDate;
    }

    public ParsingOrderRules getOrderHms() {
        return orderHms;
    }

    public ParsingOrderRules getOrderOption() {
        return orderOption;
    }

    public ParsingOrderRules getQuantity() {
        return quantity;
    }

    public ParsingOrderRules getPrice() {
        return price;
    }

    public ParsingOrderRules getOrderNum() {
        return orderNum;
    }

    public ParsingOrderRules getOrderState() {
        return orderState;
    }

    public ParsingOrderRules getImgUrl() {
        return imgUrl;
    }

    public ParsingOrderRules getDetailOrderLink() {
        return detailOrderLink;
    }

    public ParsingOrderRules getDetailProductLink() {
        return detailProductLink;
    }

    @Override
    public String toString() {
        return "OrderWebRule{" +
                "id=" + id +
                ", mallId=" + mallId +
                ", url=" + url +
                ", requestBody='" + requestBody + '\'' +
                ", requestMethod=" + requestMethod +
                ", periodScripts=" + periodScripts +
                ", container=" + container +
                ", title=" + title +
                ", orderDate=" + orderDate +
                ", orderHms=" + orderHms +
                ", orderOption=" + orderOption +
                ", quantity=" + quantity +
                ", price=" + price +
                ", orderNum=" + orderNum +
                ", orderState=" + orderState +
                ", imgUrl=" + imgUrl +
                ", detailOrderLink=" + detailOrderLink +
                ", detailProductLink=" + detailProductLink +
                '}';
    }

}
