/*
 * Serializable order payload built in one step by an eleven-argument constructor that copies each
 * parameter into the public field of the same name, with no checks or conversions. Compared with
 * Order, it adds a mall id and a currency and stores price as a double; toString prints every
 * field.
 */
package com.galveno.visual_scraper.model.newApi.request;

import java.io.Serializable;

public class OrderBody implements Serializable {

    public int mallId;
    public String title;
    public String orderDate;
    public String orderHms;
    public String orderOption;
    public int quantity;
    public double price;
    public String currency;
    public String orderNum;
    public String orderState;
    public String imgUrl;

    /**
     * The arguments follow field order, and title, orderDate, orderHms and orderOption are all
     * Strings, so passing them in the wrong order still compiles; nulls are stored as given.
     */
    public OrderBody(int mallId, String title, String orderDate, String orderHms, String orderOption, int quantity, double price, String currency, String orderNum, String orderState, String imgUrl) {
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
                '}';
    }
}
