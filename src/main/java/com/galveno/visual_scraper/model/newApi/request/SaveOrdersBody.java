/*
 * Wraps a list of OrderBody; the constructor keeps the caller's list reference as it is, and
 * toString prints each order.
 */
package com.galveno.visual_scraper.model.newApi.request;

import java.util.List;

public class SaveOrdersBody {
    public List<OrderBody> orders;

    public SaveOrdersBody(List<OrderBody> orders) {
        this.orders = orders;
    }


    @Override
    public String toString() {
        return "SaveOrdersBody{" +
                "orders=" + orders +
                '}';
    }
}
