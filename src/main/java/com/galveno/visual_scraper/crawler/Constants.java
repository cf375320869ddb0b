/*
 * Groups enum constants for crawler errors, crawler types and crawler actions.
 */
package com.galveno.visual_scraper.crawler;

public class Constants {
    public enum CrawlerError{
        TIME_OUT,
    }

    public enum CrawlerType{
        MALL,
    }

    public enum CrawlerAction{
        LOGIN,
        ORDER,
    }
}
