/*
 * Serializable wrapper whose ArrayList of Order is read through getOrders; nothing in this class
 * assigns the list, so a newly constructed instance returns null.
 */
package com.galveno.visual_scraper.model.api;

import java.io.Serializable;
import java.util.ArrayList;

public class Orders implements Serializable {
    private ArrayList<Order> orders;

    public ArrayList<Order> getOrders() {
        return orders;
    }

    @Override
    public String toString() {
        return "Orders{" +
                "orders=" + orders +
                '}';
    }
}
