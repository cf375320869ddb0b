/*
 * Maps a user's mall id to a market key, builds a scraper for that key over a new web-view loader,
 * and runs its login-and-load on a background coroutine. A successful load becomes a list of order
 * entities passed to onSuccess. Any other outcome goes to onFail, except a captcha, which hands
 * over the loader's web view instead. Logout takes the same key-and-factory path without a view
 * handler and reports nothing back.
 */
package com.galveno.visual_scraper.thirdparty.market

import android.content.Context
import android.webkit.WebView

import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.ScrapService
import com.galveno.visual_scraper.constants.Constants
import com.galveno.visual_scraper.db.entity.OrderEntity
import com.galveno.visual_scraper.db.entity.UserEntity
import com.galveno.visual_scraper.market.MarketFactory
import com.galveno.visual_scraper.market.MarketKey
import com.galveno.visual_scraper.market.dto.MarketResult
import com.galveno.visual_scraper.market.dto.ScrapingCode
import com.galveno.visual_scraper.market.util.toDate
import com.galveno.visual_scraper.webviewhtmlloader.WebViewHtmlLoader
import com.galveno.visual_scraper.webviewhtmlloader.util.WebViewManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MarketScrapperImpl(val context: Context): MarketScrapper {

    override fun startWebViewLogin(user: UserEntity, mallViewHandler: MallViewHandler, onResult: ScrapService.OnResult<List<OrderEntity>>) {
        // GlobalScope ties this work to no caller lifecycle, and the callbacks below are invoked
        // from this coroutine on the Default dispatcher, not the main thread.
        GlobalScope.launch(Dispatchers.Default) {
            getKey(user.mallId)?.let { key ->
                val webViewLoader = WebViewHtmlLoader(WebViewManager(context))
                val market = MarketFactory.createScrapper(key, webViewLoader, context, mallViewHandler)

                if (market == null) {
                    onResult.onFail(user.mallId, Constants.ERROR.PARSING_FAIL, "not exist market")
                } else {
                    // The result is checked only after this call returns; the loader created above
                    // is the one whose web view is handed over if a captcha is reported.
                    val result = market.load(user.userId, user.userPwd.getValue())
                    if (result.code == ScrapingCode.Success) {
                        // Each scraped item becomes one entity, and the converted order date fills
                        // two date fields with the same value; a null result list still reports
                        // success with an empty list.
                        onResult.onSuccess(user.mallId, result.results?.map {
                            OrderEntity(user.mallId, user.id, it.title, it.orderDate.toDate(), it.orderDate.toDate(), it.option, it.quantity, it.unitPrice, it.orderNum, it.orderState, it.imgUrl)
                        } ?: emptyList() , "success")
                    } else {
                        getError(user.mallId, result, onResult, webViewLoader.getWebView())
                    }
                }
            }?: run { onResult.onFail(user.mallId, Constants.ERROR.PARSING_FAIL, "not exist mId") }
        }
    }

    override fun logout(mId: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            getKey(mId)?.let { key ->
                val webViewLoader = WebViewHtmlLoader(WebViewManager(context))
                val market = MarketFactory.createScrapper(key, webViewLoader, context, null)
                // An unknown id or a null scraper ends logout silently, with no callback.
                market?.logOut()
            }
        }
    }

    private fun getError(mId: Int, result: MarketResult, onResult: ScrapService.OnResult<List<OrderEntity>>, webView: WebView?) {
        when(result.code) {
            // A captcha is forwarded with the live web view; if the loader has no view, it is
            // reported as a login failure instead.
            ScrapingCode.CaptchaError -> {
                webView?.let {
                    onResult.onCaptcha(mId, it)
                } ?: run {
                    onResult.onFail(mId, Constants.ERROR.LOGIN_FAIL, result.msg)
                }
            }

            ScrapingCode.IdOrPwdError -> onResult.onFail(mId, Constants.ERROR.LOGIN_FAIL, result.msg)
            ScrapingCode.NetworkError -> onResult.onFail(mId, Constants.ERROR.NETWORK, result.msg)
            else -> onResult.onFail(mId, Constants.ERROR.NONE, result.msg)
        }
    }

    /**
     * Only four mall ids are recognised; any other id returns null, which both callers treat as an
     * unknown mall.
     */
    private fun getKey(mId: Int): MarketKey? {
        return when(mId) {
            Constants.MALL.SSG.mallId -> MarketKey.SSG
            Constants.MALL.MarketKurly.mallId -> MarketKey.MarketKurly
            Constants.MALL.Coupang.mallId -> MarketKey.COUPANG
            Constants.MALL.Gmarket.mallId -> MarketKey.Gmarket

            else -> null
        }
    }
}
