/*
 * Mall subclass overriding nothing but getBaseUrl, which returns a fixed site root; the
 * constructor hands its mall data, repository and WebView manager to Mall.
 */
package com.galveno.visual_scraper.mall;

import com.galveno.visual_scraper.mall.data.MallData;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.repository.ScrapRepository;

public class LotteHome extends Mall {

    public LotteHome(MallData mallData, ScrapRepository scrapRepository, WebViewManager webViewManager) {
        super(mallData, scrapRepository, webViewManager);
    }

    @Override
    public String getBaseUrl() {
        return "https://www.lotteimall.com";
    }
}
