/*
 * An immutable record of one order that combines the order's own fields with mall names and mall
 * icon data. Every value is set once in the constructor and read back through getters. The only
 * conversion the constructor performs is splitting the detailOrderLinks string into an array.
 * Unlike the text dates in OrderHtml, orderDate and orderHms arrive as Date objects.
 */
package com.galveno.visual_scraper.model.view;

import java.util.Arrays;
import java.util.Date;

public class OrderInfo {

    private final int _id;
    private final int mId;
    private final String mallName;
    private final String mallDisplayName;
    private final int uId;
    private final String title;

    /**
     * The final modifier stops the field from being reassigned, but Date is mutable, so the object
     * it points to can still change.
     */
    private final Date orderDate;
    private final Date orderHms;
    private final String orderOption;
    private final int quantity;
    private final double price;
    private final String currency;
    private final String orderNum;
    private final String orderState;
    private final String imgUrl;
    /**
     * Never null: when no links string is given, the constructor stores an empty array.
     */
    private final String[] detailOrderLink;
    private final String detailProductLink;
    private final int mallIconResId;
    private final String mallIconUrl;

    /**
     * No argument is checked. Apart from the links string, each value, including null strings and
     * null Dates, is stored exactly as passed.
     */
    public OrderInfo(int _id, int mId, String mallName, String mallDisplayName, int uId, String title, Date orderDate, Date orderHms, String orderOption, int quantity, double price, String currency, String orderNum, String orderState, String imgUrl, String detailOrderLinks, String detailProductLink, int mallIconResId, String mallIconUrl) {
        this._id = _id;
        this.mId = mId;
        this.mallName = mallName;
        this.mallDisplayName = mallDisplayName;
        this.uId = uId;
        this.title = title;
        this.orderDate = orderDate;
        this.orderHms = orderHms;
        this.orderOption = orderOption;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.orderNum = orderNum;
        this.orderState = orderState;
        this.imgUrl = imgUrl;
        // links are stored tab-separated in a single column
        this.detailOrderLink = detailOrderLinks == null ? new String[0] : detailOrderLinks.split("\t");
        this.detailProductLink = detailProductLink;
        this.mallIconResId = mallIconResId;
        this.mallIconUrl = mallIconUrl;
    }

    public int get_id() {
        return _id;
    }

    public int getmId() {
        return mId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallDisplayName() {
        return mallDisplayName;
    }

    public int getuId() {
        return uId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored Date instance itself, so a caller that changes it also changes this
     * order's date. getOrderHms behaves the same way.
     */
    public Date getOrderDate() {
        return orderDate;
    }

    public Date getOrderHms() {
        return orderHms;
    }

    public String getOrderOption() {
        return orderOption;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's writes to it show up in this
     * object.
     */
    public String[] getDetailOrderLink() {
        return detailOrderLink;
    }

    public String getDetailProductLink() {
        return detailProductLink;
    }

    public int getMallIconResId() {
        return mallIconResId;
    }

    public String getMallIconUrl() {
        return mallIconUrl;
    }

    @Override
    public String toString() {
        // Leaves out mallName, mallDisplayName and both icon fields. The links are printed through
        // Arrays.toString, which for two links gives [a, b].
        return "OrderInfo{" +
                "_id=" + _id +
                ", mId=" + mId +
                ", uId=" + uId +
                ", title='" + title + '\'' +
                ", orderDate=" + orderDate +
                ", orderHms=" + orderHms +
                ", orderOption='" + orderOption + '\'' +
                ", quantity=" + quantity +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", orderState='" + orderState + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", detailOrderLink='" + Arrays.toString(detailOrderLink) + '\'' +
                ", detailProductLink='" + detailProductLink + '\'' +
                '}';
    }

}
