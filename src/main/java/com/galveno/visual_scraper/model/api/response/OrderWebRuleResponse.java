/*
 * Server response for a mall's order list rule, mirroring OrderWebRule field for field; toEntity
 * builds that row without checking anything, so absent rules reach it as null.
 */
package com.galveno.visual_scraper.model.api.response;

import com.galveno.visual_scraper.db.entity.OrderWebRule;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

import java.io.Serializable;

public class OrderWebRuleResponse implements Serializable {
    private int mallId;
    private QueryRuleBody url;
    private String requestBody;
    private int requestMethod;
    private QueryRuleBody periodScripts;
    private ParsingOrderRules container;
    private ParsingOrderRules title;
    private ParsingOrderRules orderDate;
    private ParsingOrderRules orderHms;
    private ParsingOrderRules orderOption;
    private ParsingOrderRules quantity;
    private ParsingOrderRules price;
    private ParsingOrderRules orderNum;
    private ParsingOrderRules orderState;
    private ParsingOrderRules imgUrl;
    private ParsingOrderRules detailOrderLink;
    private ParsingOrderRules detailProductLink;

    /**
     * Arguments are positional and most share the ParsingOrderRules type, so this order has to
     * match OrderWebRule's constructor; a swapped pair still compiles.
     */
    public OrderWebRule toEntity() {
        return new OrderWebRule(mallId, url, requestBody, requestMethod, periodScripts, container,
                title, orderDate, orderHms, orderOption, quantity, price, orderNum, orderState,
                imgUrl, detailOrderLink, detailProductLink);
    }
}
