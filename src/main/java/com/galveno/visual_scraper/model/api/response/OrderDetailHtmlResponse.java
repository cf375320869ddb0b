/*
 * Server response for a mall's order-detail rule; toEntity copies the fields, unchecked, into a
 * new OrderDetailWebRuleJson whose id Room assigns on insert.
 */
package com.galveno.visual_scraper.model.api.response;

import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

import java.io.Serializable;

public class OrderDetailHtmlResponse implements Serializable {
    private int mallId;
    private QueryRuleBody url;
    private QueryRuleBody requestBody;
    private QueryRuleBody scripts;

    public OrderDetailWebRuleJson toEntity() {
        return new OrderDetailWebRuleJson(mallId, url, requestBody, scripts);
    }
}
