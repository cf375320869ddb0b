/*
 * Groups a rule version number with lists of malls, login rules, order rules and order detail
 * rules. The private fields are exposed only through getters.
 */
package com.galveno.visual_scraper.model.api.response;

import java.io.Serializable;
import java.util.List;

public class RuleResponse implements Serializable {

    private int version;
    private List<MallResponse> malls;
    private List<LoginWebRuleResponse> loginHtmlRules;
    private List<OrderWebRuleResponse> orderHtmlRules;
    private List<OrderDetailHtmlResponse> orderDetailHtmlRules;

    public int getVersion() {
        return version;
    }

    /**
     * Each getter returns the stored list reference itself, so callers share that list. A list
     * that was never set comes back as null.
     */
    public List<MallResponse> getMalls() {
        return malls;
    }

    public List<LoginWebRuleResponse> getLoginHtmlRules() {
        return loginHtmlRules;
    }

    public List<OrderWebRuleResponse> getOrderHtmlRules() {
        return orderHtmlRules;
    }

    public List<OrderDetailHtmlResponse> getOrderDetailHtmlRules() {
        return orderDetailHtmlRules;
    }

}
