/*
 * Holds one public int version, which toString prints. It defaults to 0 until set.
 */
package com.galveno.visual_scraper.model.api.response;

import java.io.Serializable;

public class ResultRuleVersion implements Serializable {

    public int version;

    @Override
    public String toString() {
        return "ResultRuleVersion{" +
                "version=" + version +
                '}';
    }

}
