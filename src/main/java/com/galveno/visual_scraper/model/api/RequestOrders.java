/*
 * Gson-mapped wrapper carrying a list of RequestOrder under the JSON key orders; @Expose keeps
 * that list when Gson writes or reads only exposed fields.
 */
package com.galveno.visual_scraper.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestOrders implements Serializable {

    @SerializedName("orders")
    @Expose
    public List<RequestOrder> orders;

    @Override
    public String toString() {
        return "RequestOrders{" +
                "orders=" + orders +
                '}';
    }
}
