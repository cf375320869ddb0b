/*
 * Maps a MarketKey to its Market implementation and passes the shared loader, context and optional
 * view handler to each one.
 */
package com.galveno.visual_scraper.market

import android.content.Context
import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.webviewhtmlloader.WebViewLoader

object MarketFactory {
    fun createScrapper(key: MarketKey, webViewHtmlLoader: WebViewLoader, context: Context, mallViewHandler: MallViewHandler?): Market? {
        // Any key not matched by an earlier branch falls to the else branch; with the current enum
        // that is only SSG.
        return when (key) {
            MarketKey.COUPANG -> Coupang(webViewHtmlLoader, key = key, context = context, mallViewHandler = mallViewHandler)
            MarketKey.MarketKurly -> MarketKurly(webViewHtmlLoader, key, context, mallViewHandler)
            MarketKey.Gmarket -> Gmarket(webViewHtmlLoader, key, context, mallViewHandler)
            else -> SSG(webViewHtmlLoader, key, context, mallViewHandler)
        }
    }
}
