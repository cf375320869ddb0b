/*
 * Serializable holder for one integer version, printed by toString as
 * ResultRuleVersion{version=N}.
 */
package com.galveno.visual_scraper.model.newApi.response;

import java.io.Serializable;

public class ResultRuleVersion implements Serializable {

    /**
     * Public and mutable; stays 0 until assigned.
     */
    public int version;

    @Override
    public String toString() {
        return "ResultRuleVersion{" +
                "version=" + version +
                '}';
    }
}
