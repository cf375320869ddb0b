/*
 * An immutable holder of five public final strings named rule, format, range, choice and option.
 * Nothing in this class interprets or checks them.
 */
package com.galveno.visual_scraper.model.jsonParsing;

import java.io.Serializable;

public class ValueRules implements Serializable {

    public final String rule;
    public final String format;
    public final String range;
    public final String choice;
    public final String option;

    /**
     * Each argument is stored as given, so any of the five may be null. After construction no
     * field can be reassigned, and toString prints null values as null.
     */
    public ValueRules(String rule, String format, String range, String choice, String option) {
        this.rule = rule;
        this.format = format;
        this.range = range;
        this.choice = choice;
        this.option = option;
    }

    @Override
    public String toString() {
        return "ValueRules{" +
                "rule='" + rule + '\'' +
                ", format='" + format + '\'' +
                ", range='" + range + '\'' +
                ", choice='" + choice + '\'' +
                ", option='" + option + '\'' +
                '}';
    }

}
