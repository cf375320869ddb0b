/*
 * Plain holder filled field by field by the mart scrapper, whose only logic is toEntity: one
 * receipt line becomes an OrderEntity with the receipt key as its order number.
 */
package com.galveno.visual_scraper.thirdparty.mart;

import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.utils.DateUtils;

/**
 * One product line of a mart receipt, as the mart scrapper gives it. The receipt's own fields
 * (key, total, date, POS number, branch, raw text) repeat on each of its lines.
 */
public class MartData {
    public String receiptKey;
    public double orderAmount;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String buyDate;
    public String posNo;
    public String branchName;
    public String branchAddress;
    public String raw;

    public String receiptProductKey;
    public String barcode;
    public String name;
    public double price;
    public int buyCount;

    /**
     * The line as an order of the given mall and user row: the receipt is the order, the product
     * its title.
     */
    public OrderEntity toEntity(int mallId, int userId) {
        // The date comes from the leading yyyy-MM-dd; index 11 is where HH:mm:ss starts after the
        // space, so a date-only buyDate leaves orderHms null. buyDate must not be null. Two
        // same-named lines of one receipt share the unique (order_num, title) key.
        OrderEntity order = new OrderEntity(mallId, userId, name,
                DateUtils.transformDate(buyDate, Constants.DateFormatType.DASH),
                buyDate.length() > 11 ? DateUtils.transformHms(buyDate.substring(11)) : null,
                null, buyCount, price, receiptKey, "구매완료", null);
        order.currency = "KRW";
        order.memo = posNo;
        return order;
    }
}
