/*
 * One parsing rule made of three public strings: selector, attribute and equation. Nothing here
 * applies the rule, and toString prints all three.
 */
package com.galveno.visual_scraper.model.jsonParsing;

import java.io.Serializable;

public class ParsingOrderRules implements Serializable {

    public String selector;
    public String attribute;
    public String equation;

    @Override
    public String toString() {
        return "ParsingOrderRules{" +
                "selector='" + selector + '\'' +
                ", attribute='" + attribute + '\'' +
                ", equation='" + equation + '\'' +
                '}';
    }

}
