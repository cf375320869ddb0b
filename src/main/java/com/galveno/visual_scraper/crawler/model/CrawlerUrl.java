/*
 * Describes one crawl step as a URL string, an isUrl flag and a CrawlerAction, all set in the
 * constructor. The isUrl field has package visibility, so classes in this package can change it.
 */
package com.galveno.visual_scraper.crawler.model;

import com.galveno.visual_scraper.crawler.Constants;

import java.io.Serializable;

public class CrawlerUrl implements Serializable {
    private String url;
    boolean isUrl;
    private Constants.CrawlerAction action;

    public CrawlerUrl(String url, boolean isUrl, Constants.CrawlerAction action){
        this.url = url;
        this.isUrl = isUrl;
        this.action = action;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public String getUrl() {
        return url;
    }

    public Constants.CrawlerAction getAction() {
        return action;
    }
}
