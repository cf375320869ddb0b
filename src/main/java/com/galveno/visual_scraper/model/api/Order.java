/*
 * Serializable order record with public fields for the title, date, time, option, quantity,
 * integer price, order number, state, image URL and product link. The nested DetailOrder holds a
 * link, params and a method type for a follow-up request, can turn itself into JSON, and both
 * classes print their fields in toString.
 */
package com.galveno.visual_scraper.model.api;

import com.google.gson.Gson;

import java.io.Serializable;

public class Order implements Serializable {

    public static class DetailOrder implements Serializable {
        public String link;
        public String params;
        public int methodType;

        @Override
        public String toString() {
            return "DetailOrder{" +
                    "link='" + link + '\'' +
                    ", params=" + params +
                    ", methodType=" + methodType +
                    '}';
        }

        /**
         * Builds a new Gson on every call and writes all non-transient fields; with Gson's default
         * settings, a null link or params is left out of the output.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    public String title;
    public String orderDate;
    public String orderHms;
    public String orderOption;
    public int quantity;
    /**
     * Kept as an int here, while RequestOrder and OrderBody store price as a double.
     */
    public int price;
    public String orderNum;
    public String orderState;
    public String imgUrl;
    public Order.DetailOrder detailOrder;
    public String detailProdLink;

    @Override
    public String toString() {
        return "Order{" +
                "title='" + title + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderHms='" + orderHms + '\'' +
                ", orderOption='" + orderOption + '\'' +
                ", quantity=" + quantity +
                ", price=" + price +
                ", orderNum='" + orderNum + '\'' +
                ", orderState='" + orderState + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", detailOrderLink=" + detailOrder +
                ", detailProdLink='" + detailProdLink + '\'' +
                '}';
    }
}
