/*
 * Collects crawl settings through chained setters, each of which returns this so calls can be
 * strung together. The timeout starts at 5000 and the type starts at MALL, and later setter calls
 * overwrite earlier ones. A mall can also be attached.
 */
package com.galveno.visual_scraper.crawler;

import android.content.Context;

import com.galveno.visual_scraper.mall.Mall;

import java.util.LinkedList;
import java.util.Queue;

public class VisualCrawler{
    private Context context;
    private int timeOut = 5000;
    /**
     * URLs are kept in the order url() was called, and duplicates are kept too.
     */
    private Queue<String> urls = new LinkedList<>();
    private Mall mall;
    private FactoryCrawler.CrawlerType type = FactoryCrawler.CrawlerType.MALL;


    public VisualCrawler(Context context){
        this.context = context;
    }


    public VisualCrawler url(String url){
        urls.add(url);
        return this;
    }

    public VisualCrawler timeOut(int timeout){
        this.timeOut = timeout;
        return this;
    }

    public VisualCrawler type(FactoryCrawler.CrawlerType type){
        this.type = type;
        return this;
    }

    public VisualCrawler mall(Mall mall){
        this.mall = mall;
        return this;
    }


    public void execute(CrawlerCallback crawlerCallback){
    }
}
