/*
 * A query rule made of a query string, a list of ValueRules and a finalQuery string, all public
 * and mutable. toString prints each item in the list.
 */
package com.galveno.visual_scraper.model.jsonParsing;

import java.io.Serializable;
import java.util.List;

public class QueryRuleBody implements Serializable {

    public String query;
    public List<ValueRules> values;
    public String finalQuery;

    @Override
    public String toString() {
        return "QueryRuleBody{" +
                "query='" + query + '\'' +
                ", values=" + values +
                ", finalQuery='" + finalQuery + '\'' +
                '}';
    }

}
