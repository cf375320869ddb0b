/*
 * Enumerates the supported markets, each carrying its own string key.
 */
package com.galveno.visual_scraper.market

enum class MarketKey(val key: String) {
    MarketKurly("market_kurly"),
    SSG("ssg"),
    Gmarket("gamrket"),
    COUPANG("coupang")
}
