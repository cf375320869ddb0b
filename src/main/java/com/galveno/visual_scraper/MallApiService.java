/*
 * Package-private contract for two operations whose results arrive through ScrapService callbacks,
 * not return values.
 */
package com.galveno.visual_scraper;

import com.galveno.visual_scraper.db.entity.RuleEntity;

import java.util.List;

interface MallApiService {

    void syncRule(ScrapService.Callback<List<RuleEntity>> callback);
    void saveOrders(ScrapService.Callback<Boolean> callback);

}
