/*
 * Builds a Crawler for the given type using this class's own package-private CrawlerType. The
 * switch has only a default branch, so every type currently yields a MallCrawler.
 */
package com.galveno.visual_scraper.crawler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galveno.visual_scraper.crawler.model.CrawlerRequestData;

public class FactoryCrawler {
    enum CrawlerType{
        MALL,
    }

    public static Crawler create(@NonNull CrawlerType type, Context context, CrawlerRequestData requestData, CrawlerCallback crawlerCallback){
        switch (type){
            default: return new MallCrawler(context, requestData, crawlerCallback);
        }
    }
}
