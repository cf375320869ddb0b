/*
 * Static helpers between the database and the scrape. convertOrderInfo joins orders with their
 * malls for display, and the rule helpers turn a QueryRuleBody template into finished text. Every
 * rule helper goes through fillQuery, which walks the template's %s slots and asks getRuleValue
 * for each; the callers differ only in which of id, password, last-scrape time and order number
 * they pass.
 */
package com.galveno.visual_scraper.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;
import com.galveno.visual_scraper.model.jsonParsing.ValueRules;
import com.galveno.visual_scraper.model.view.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
    /**
     * Each order gets its mall's names and icon; an order whose mall is not in malls keeps them
     * null.
     */
    public static List<OrderInfo> convertOrderInfo(List<OrderEntity> orders, SparseArray<MallEntity> malls) {
        List<OrderInfo> results = new ArrayList<>();
        for (OrderEntity o : orders) {
            // SparseArray.get returns null for an absent key, which the ternaries below turn into
            // null fields.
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

    /**
     * Fills the login rule's URL and script queries with the user's id and password, in place;
     * their finalQuery is what the WebView loads.
     */
    public static LoginWebRule getFinalLoginWebRule(LoginWebRule rule, String id, String pwd) {
        // Both parts get lastScrapAt 0 and no order number, so an orderNum rule in a login
        // template fills as "". A null query leaves finalQuery null.
        if (rule.getUrl() != null) rule.getUrl().finalQuery = fillQuery(rule.getUrl(), id, pwd, 0, null);
        if (rule.getLoginScripts() != null) rule.getLoginScripts().finalQuery = fillQuery(rule.getLoginScripts(), id, pwd, 0, null);
        return rule;
    }

    /**
     * The order URL or period scripts with their dates and period counted from the last scrape.
     */
    public static String getOrderValue(QueryRuleBody body, long lastScrapAt) {
        // body must not be null, since fillQuery reads body.query first; id, password and order
        // number rules fill as "".
        return fillQuery(body, null, null, lastScrapAt, null);
    }

    /**
     * A detail rule's query with the order number filled in; "" when the rule has no such part.
     */
    public static String setOrderNum(QueryRuleBody body, String orderNum) {
        return body == null ? "" : fillQuery(body, null, null, 0, orderNum);
    }

    /**
     * Each "%s" in the query, in order, takes the value of the ValueRules at the same position (see
     * "Rule format" in README.md). A value the caller does not have is filled as "".
     */
    private static String fillQuery(QueryRuleBody body, String id, String pwd, long lastScrapAt, String orderNum) {
        if (body.query == null) return null;
        StringBuilder result = new StringBuilder();
        int from = 0;
        // Example: query "a=%s&b=%s" with values [id, pwd], id "u" and pwd "p", gives "a=u&b=p".
        // Values beyond the last %s are ignored; slots beyond the last value stay as a literal %s
        // in the tail.
        for (int i = 0; body.values != null && i < body.values.size(); i++) {
            int at = body.query.indexOf("%s", from);
            if (at < 0) break;
            result.append(body.query, from, at).append(getRuleValue(body.values.get(i), id, pwd, lastScrapAt, orderNum));
            // Skips the two characters of %s so the next search starts after this slot.
            from = at + 2;
        }
        return result.append(body.query.substring(from)).toString();
    }

    private static String getRuleValue(ValueRules rule, String id, String pwd, long lastScrapAt, String orderNum) {
        long day = 24L * 60 * 60 * 1000;
        // Read on every call, so two slots in one query can see slightly different times.
        long now = System.currentTimeMillis();
        // The start is the last scrape, but no more than range days back; a first scrape
        // (lastScrapAt 0) goes back range days.
        long start = TextUtils.isEmpty(rule.range) ? lastScrapAt : Math.max(lastScrapAt, now - Long.parseLong(rule.range.trim()) * day);
        String format = TextUtils.isEmpty(rule.format) ? "yyyy-MM-dd" : rule.format;
        String value = "";
        // An unknown rule name leaves value as "".
        if ("id".equals(rule.rule)) {
            value = id;
        } else if ("pwd".equals(rule.rule)) {
            value = pwd;
        } else if ("orderNum".equals(rule.rule)) {
            value = orderNum;
        } else if ("startDate".equals(rule.rule)) {
            value = new SimpleDateFormat(format, Locale.KOREA).format(new Date(start));
        } else if ("endDate".equals(rule.rule)) {
            value = new SimpleDateFormat(format, Locale.KOREA).format(new Date(now));
        } else if ("period".equals(rule.rule) && !TextUtils.isEmpty(rule.choice)) {
            // The first of the offered day counts that covers the days since the start, else the
            // last one.
            long days = (now - start + day - 1) / day;
            for (String choice : rule.choice.split(",")) {
                value = choice.trim();
                if (Long.parseLong(value) >= days) break;
            }
        }
        // A null id, password or order number becomes "" here.
        if (value == null) value = "";
        // Example: with option "encode", "a b&c" becomes "a%20b%26c".
        return "encode".equals(rule.option) ? Uri.encode(value) : value;
    }
}
