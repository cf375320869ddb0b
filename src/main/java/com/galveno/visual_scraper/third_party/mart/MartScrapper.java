/*
 * Declares an asynchronous mart scraper contract in which every operation returns nothing and
 * delivers its result, a string or a MartData list, through a ScrapService callback.
 */
package com.galveno.visual_scraper.third_party.mart;

import com.galveno.visual_scraper.ScrapService;

import java.util.List;

public interface MartScrapper {
	void init(ScrapService.Callback<String> callback);
	void addUser(String userId, String password, ScrapService.Callback<String> callback);
	void start(final ScrapService.Callback<String> callback);
	void getMartItems(int yearMonth, final ScrapService.Callback<List<MartData>> callback);
}
