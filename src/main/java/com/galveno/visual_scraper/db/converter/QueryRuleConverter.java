/*
 * Lets Room keep QueryRuleBody in a text column through Gson.
 */
package com.galveno.visual_scraper.db.converter;

import androidx.room.TypeConverter;

import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;
import com.google.gson.Gson;

/**
 * Stores a QueryRuleBody as its JSON text. Null stays null both ways.
 */
public class QueryRuleConverter {

    private static final Gson gson = new Gson();

    /**
     * Room picks converters by parameter and return types, not by name, so these methods do not
     * clash with OrderRuleConverter's methods of the same name.
     */
    @TypeConverter
    public static String fromOrderRules(QueryRuleBody rule) {
        return rule == null ? null : gson.toJson(rule);
    }

    @TypeConverter
    public static QueryRuleBody toParsingOrderRule(String json) {
        return json == null ? null : gson.fromJson(json, QueryRuleBody.class);
    }

}
