/*
 * Holds a queue of CrawlerUrl steps and a timeout, both set once in the constructor. The queue is
 * stored and returned as the same reference it was given.
 */
package com.galveno.visual_scraper.crawler.model;

import java.io.Serializable;
import java.util.Queue;

public class CrawlerRequestData implements Serializable {
    private Queue<CrawlerUrl> urls;
    private int timeOut;

    public CrawlerRequestData(Queue<CrawlerUrl> urls, int timeOut){
        this.urls = urls;
        this.timeOut = timeOut;
    }

    public Queue<CrawlerUrl> getUrls() {
        return urls;
    }

    public int getTimeOut() {
        return timeOut;
    }
}
