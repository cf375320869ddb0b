/*
 * Holds one order's fields as public, mutable text strings, including quantity and price, which
 * stay unparsed here. toString prints every field in declaration order.
 */
package com.galveno.visual_scraper.model;

import java.io.Serializable;

public class OrderHtml implements Serializable {

    public String title;
    public String orderDate;
    public String orderHms;
    public String orderOption;
    /**
     * Quantity and price are text here, while OrderBody uses an int and a double, so any number
     * parsing happens outside this class.
     */
    public String quantity;
    public String price;
    public String orderNum;
    public String orderState;
    public String imgUrl;
    public String detailOrderLink;
    public String detailProdLink;

    @Override
    public String toString() {
        return "OrderHtml{" +
                "title='" + title + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderHms='" + orderHms + '\'' +
                ", orderOption='" + orderOption + '\'' +
                ", quantity='" + quantity + '\'' +
                ", price='" + price + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", orderState='" + orderState + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", detailOrderLink='" + detailOrderLink + '\'' +
                ", detailProdLink='" + detailProdLink + '\'' +
                '}';
    }

}
