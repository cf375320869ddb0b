/*
 * Declares what a mart scraper must offer: setup, requesting a mobile auth code, logging in,
 * adding a user, scraping and logging out. Every operation is void, so results come back only
 * through the ScrapService.Callback passed in.
 */
package com.galveno.visual_scraper.thirdparty.mart;

import com.galveno.visual_scraper.ScrapService;

import java.util.List;

public interface MartScrapper {

    void init(ScrapService.Callback<String> callback);

    /**
     * This method and the next are the only ones declaring throws Exception, so callers must
     * handle it.
     */
    void requestMobileAuthCode(String name, String id, String birthDay, ScrapService.Callback<Boolean> callback) throws Exception;

    void startHomeplusLogin(String phone, String authCode, ScrapService.Callback<Boolean> callback) throws Exception;

    void addUser(int mallId, String id, String password, ScrapService.Callback<String> callback);

    void start(int mallId, String id, String password, ScrapService.Callback<List<MartData>> callback);

    void logout(int mallId, String id);

}
