/*
 * Server response for a mall's login rule; toEntity copies its five fields into a LoginWebRule in
 * constructor order, checking nothing, so a missing field arrives as null or 0.
 */
package com.galveno.visual_scraper.model.api.response;

import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;

import java.io.Serializable;

public class LoginWebRuleResponse implements Serializable {
    private int mallId;
    private QueryRuleBody url;
    private QueryRuleBody loginScripts;
    private ParsingOrderRules captchaContainer;
    private ParsingOrderRules failMessage;

    public LoginWebRule toEntity() {
        return new LoginWebRule(mallId, url, loginScripts, captchaContainer, failMessage);
    }
}
