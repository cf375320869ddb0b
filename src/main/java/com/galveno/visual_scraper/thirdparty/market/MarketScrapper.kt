/*
 * Contract for scraping a user's mall orders through a web-view login, reporting through a
 * callback, and for logging out of a mall by id.
 */
package com.galveno.visual_scraper.thirdparty.market

import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.ScrapService
import com.galveno.visual_scraper.db.entity.OrderEntity
import com.galveno.visual_scraper.db.entity.UserEntity

interface MarketScrapper {


    fun startWebViewLogin(user: UserEntity, mallViewHandler: MallViewHandler, onResult: ScrapService.OnResult<List<OrderEntity>>)


    fun logout(mId: Int)
}
