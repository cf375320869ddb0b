/*
 * Immutable paging state, fixed at construction and read through getters. bottomOrderId and
 * bottomOrderDate describe the same row and nothing here keeps them in step, so moving on to
 * another page means building a new instance.
 */
package com.galveno.visual_scraper.model.view;

import java.util.Date;

/**
 * Where "view more" goes on: the bottom order shown so far, and the last order id when the first
 * page was loaded (0 for none).
 */
public class ViewMoreInfo {
    private final int lastOrderId;
    private final int bottomOrderId;
    private final Date bottomOrderDate;

    public ViewMoreInfo(int lastOrderId, int bottomOrderId, Date bottomOrderDate) {
        this.lastOrderId = lastOrderId;
        this.bottomOrderId = bottomOrderId;
        this.bottomOrderDate = bottomOrderDate;
    }

    public int getLastOrderId() {
        return lastOrderId;
    }

    public int getBottomOrderId() {
        return bottomOrderId;
    }

    public Date getBottomOrderDate() {
        return bottomOrderDate;
    }
}
