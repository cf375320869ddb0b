/*
 * Wraps a list of OrderBody items under one orders field. The list reference is kept as given, and
 * toString prints each order.
 */
package com.galveno.visual_scraper.model.api.request;

import java.io.Serializable;
import java.util.List;

public class SaveOrdersBody implements Serializable {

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
