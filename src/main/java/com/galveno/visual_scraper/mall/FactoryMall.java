/*
 * Maps a mall's key name to a Mall subclass, building each one from the same MallData, repository
 * and WebViewManager.
 */
package com.galveno.visual_scraper.mall;

import androidx.annotation.NonNull;

import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.mall.data.MallData;

public class FactoryMall {
    public static Mall create(@NonNull MallData mallData,
                              ScrapRepository repository, WebViewManager webViewManager) {
                // Matching is exact and case-sensitive, because a String switch compares with
                // equals, and a null key name throws NullPointerException here. The "NaverPay" key
                // builds a Naver instance.
                switch (mallData.getKeyName()) {
            case "Auction":
                return new Auction(mallData, repository, webViewManager);
            case "Coupang":
                return new Coupang(mallData, repository, webViewManager);
            case "ElevenStreet":
                return new ElevenStreet(mallData, repository, webViewManager);
            case "Gmarket":
                return new Gmarket(mallData, repository, webViewManager);
            case "Gshome":
                return new Gshome(mallData, repository, webViewManager);
            case "Hmall":
                return new Hmall(mallData, repository, webViewManager);
            case "Interpark":
                return new Interpark(mallData, repository, webViewManager);
            case "LotteHome":
                return new LotteHome(mallData, repository, webViewManager);
            case "NaverPay":
                return new Naver(mallData, repository, webViewManager);
            case "Tmon":
                return new Tmon(mallData, repository, webViewManager);
            case "Wemake":
                return new Wemake(mallData, repository, webViewManager);
            case "Amazon":
                return new Amazon(mallData, repository, webViewManager);
            // Any key name not listed gives null, so callers must check the result before using
            // it.
            default:
                return null;
        }
    }
}
