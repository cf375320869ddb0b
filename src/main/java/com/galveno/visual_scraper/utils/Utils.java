package com.galveno.visual_scraper.utils;

import android.util.SparseArray;

import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.model.view.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * Each order gets its mall's names and icon; an order whose mall is not in malls keeps them
     * null.
     */
    public static List<OrderInfo> convertOrderInfo(List<OrderEntity> orders, SparseArray<MallEntity> malls) {
        List<OrderInfo> results = new ArrayList<>();
        for (OrderEntity o : orders) {
            MallEntity m = malls.get(o.mId);
            results.add(new OrderInfo(o._id, o.mId, m == null ? null : m.getName(),
                    m == null ? null : m.getDisplayName(), o.uId, o.title, o.orderDate, o.orderHms,
                    o.orderOption, o.quantity, o.price, o.currency, o.orderNum, o.orderState,
                    o.imgUrl, o.detailOrderLink, o.detailProductLink, 0,
                    m == null ? null : m.getIconUrl()));
        }
        return results;
    }

    /**
     * The time a scrape ends, stored as the user's last_scrap_at.
     */
    public static long getLastScrapAt() {
        return System.currentTimeMillis();
    }
}
