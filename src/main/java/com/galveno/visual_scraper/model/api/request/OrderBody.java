/*
 * A request item for one order, with the mall id, numeric quantity and price, and a separate
 * currency field. All fields are set in one constructor, stay public and mutable afterwards, and
 * toString prints every one.
 */
package com.galveno.visual_scraper.model.api.request;

import java.io.Serializable;

public class OrderBody implements Serializable {

    /**
     * A plain int, which carries no reference to a MallEntity object.
     */
    public int mallId;
    public String title;
    public String orderDate;
    public String orderHms;
    public String orderOption;
    public int quantity;
    /**
     * A double with no currency attached. The unit comes from the separate currency field, so both
     * must be read together.
     */
    public double price;
    public String currency;
    public String orderNum;
    public String orderState;
    public String imgUrl;
    public String detailProductLink;

    /**
     * Each argument is stored exactly as given, with no checks. Null strings, a negative quantity
     * or a zero price all pass through unchanged.
     */
    public OrderBody(int mallId, String title, String orderDate, String orderHms, String orderOption, int quantity, double price, String currency, String orderNum, String orderState, String imgUrl, String detailProductLink) {
        this.mallId = mallId;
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
        this.detailProductLink = detailProductLink;
    }

    @Override
    public String toString() {
        return "OrderBody{" +
                "mallId=" + mallId +
                ", title='" + title + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderHms='" + orderHms + '\'' +
                ", orderOption='" + orderOption + '\'' +
                ", quantity=" + quantity +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", orderState='" + orderState + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", detailProductLink='" + detailProductLink + '\'' +
                '}';
    }

}
