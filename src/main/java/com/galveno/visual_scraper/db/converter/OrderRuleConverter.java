/*
 * Lets Room keep ParsingOrderRules in a text column through Gson.
 */
package com.galveno.visual_scraper.db.converter;

import androidx.room.TypeConverter;

import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.google.gson.Gson;

/**
 * Stores a ParsingOrderRules as its JSON text. Null stays null both ways.
 */
public class OrderRuleConverter {

    /**
     * One Gson is shared by both directions; Gson instances can be used from several threads at
     * once.
     */
    private static final Gson gson = new Gson();

    @TypeConverter
    public static String fromOrderRules(ParsingOrderRules rule) {
        return rule == null ? null : gson.toJson(rule);
    }

    @TypeConverter
    public static ParsingOrderRules toParsingOrderRule(String json) {
        // Text that is not valid JSON for this type makes Gson throw JsonSyntaxException.
        return json == null ? null : gson.fromJson(json, ParsingOrderRules.class);
    }

}
