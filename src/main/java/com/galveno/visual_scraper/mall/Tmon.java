/*
 * Mall subclass that only names its site root in getBaseUrl; mall data, repository and WebView
 * manager are forwarded to Mall without change.
 */
package com.galveno.visual_scraper.mall;

import com.galveno.visual_scraper.mall.data.MallData;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.repository.ScrapRepository;

public class Tmon extends Mall {

    public Tmon(MallData mallData, ScrapRepository scrapRepository, WebViewManager webViewManager) {
        super(mallData, scrapRepository, webViewManager);
    }

    @Override
    public String getBaseUrl() {
        return "https://www.tmon.co.kr";
    }
}
