/*
 * Gives a static export entry point that takes a list of order entities.
 */
package com.galveno.visual_scraper.utils;

import com.galveno.visual_scraper.db.entity.OrderEntity;

import java.util.List;

public class CSVHelper {

    public static void export(List<OrderEntity> items) {
    }
}
