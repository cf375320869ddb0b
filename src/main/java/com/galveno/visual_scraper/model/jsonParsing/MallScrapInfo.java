/*
 * Serializable bundle that groups a version number and a list of MallEntity with five rule lists:
 * login rules for web pages and for JSON APIs, order rules for web pages and for JSON APIs, and
 * order-detail rules for web pages. Each field has a plain getter and setter that store and return
 * the same list object with no copying or null checks, so a caller that changes a returned list
 * changes the bundle as well. toString prints every field.
 */
package com.galveno.visual_scraper.model.jsonParsing;

import com.galveno.visual_scraper.db.entity.newEntity.LoginApiRule;
import com.galveno.visual_scraper.db.entity.newEntity.LoginWebRule;
import com.galveno.visual_scraper.db.entity.newEntity.MallEntity;
import com.galveno.visual_scraper.db.entity.newEntity.OrderApiRuleJson;
import com.galveno.visual_scraper.db.entity.newEntity.OrderDetailWebRule;
import com.galveno.visual_scraper.db.entity.newEntity.OrderWebRuleJson;

import java.io.Serializable;
import java.util.List;

public class MallScrapInfo implements Serializable {
    /**
     * Reads 0 until setVersion is called.
     */
    private int version;
    private List<MallEntity> malls;
    /**
     * Fields and accessors use the words Html and Json, while the element types use Web and Api;
     * the two order lists follow the same pairing.
     */
    private List<LoginWebRule> loginHtmlRules;
    private List<LoginApiRule> loginJsonRules;
    private List<OrderWebRuleJson> orderHtmlRules;
    private List<OrderApiRuleJson> orderJsonRules;
    /**
     * Order details have only a web-page rule list and no JSON-API one.
     */
    private List<OrderDetailWebRule> orderDetailHtmlRules;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<MallEntity> getMalls() {
        return malls;
    }

    /**
     * Keeps the caller's reference as it is, so later edits to that list show up here, and a null
     * is stored without a check.
     */
    public void setMalls(List<MallEntity> malls) {
        this.malls = malls;
    }

    public List<LoginWebRule> getLoginHtmlRules() {
        return loginHtmlRules;
    }

    public void setLoginHtmlRules(List<LoginWebRule> loginHtmlRules) {
        this.loginHtmlRules = loginHtmlRules;
    }

    public List<LoginApiRule> getLoginJsonRules() {
        return loginJsonRules;
    }

    public void setLoginJsonRules(List<LoginApiRule> loginJsonRules) {
        this.loginJsonRules = loginJsonRules;
    }

    public List<OrderWebRuleJson> getOrderHtmlRules() {
        return orderHtmlRules;
    }

    public void setOrderHtmlRules(List<OrderWebRuleJson> orderHtmlRules) {
        this.orderHtmlRules = orderHtmlRules;
    }

    public List<OrderApiRuleJson> getOrderJsonRules() {
        return orderJsonRules;
    }

    public void setOrderJsonRules(List<OrderApiRuleJson> orderJsonRules) {
        this.orderJsonRules = orderJsonRules;
    }

    public List<OrderDetailWebRule> getOrderDetailHtmlRules() {
        return orderDetailHtmlRules;
    }

    public void setOrderDetailHtmlRules(List<OrderDetailWebRule> orderDetailHtmlRules) {
        this.orderDetailHtmlRules = orderDetailHtmlRules;
    }

    @Override
    public String toString() {
        return "MallScrapInfo{" +
                "version=" + version +
                ", malls=" + malls +
                ", loginHtmlRules=" + loginHtmlRules +
                ", loginJsonRules=" + loginJsonRules +
                ", orderHtmlRules=" + orderHtmlRules +
                ", orderJsonRules=" + orderJsonRules +
                ", orderDetailHtmlRules=" + orderDetailHtmlRules +
                '}';
    }
}
