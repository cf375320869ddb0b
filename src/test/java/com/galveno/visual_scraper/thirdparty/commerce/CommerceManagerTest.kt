/*
 * Checks how CommerceManager turns scraped OrderEntity rows and MartData receipt lines into the
 * orders and user held by its scrapService. Order and item ids are MD5 hex hashes, compared here
 * with the local md5 helper, while orderIdHashed keeps the raw number or receipt key. A row that
 * cannot be converted, such as one with a null order number or an unparsable buy date, is dropped
 * without losing the others. A mall id that gives no CommerceId saves nothing.
 */
package com.galveno.visual_scraper.thirdparty.commerce

import com.galveno.commerce.domain.vo.CommerceId
import com.galveno.commerce.domain.vo.Gender
import com.galveno.commerce.presentation.ScrapService
import com.galveno.visual_scraper.constants.Constants
import com.galveno.visual_scraper.db.entity.OrderEntity
import com.galveno.visual_scraper.thirdparty.mart.MartData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CommerceManagerTest {
    private val manager = CommerceManager(RuntimeEnvironment.getApplication())
    private val sdk get() = manager.scrapService

    /**
     * Lower-case hex of the MD5 digest of the string's bytes, two digits per byte.
     */
    private fun md5(s: String) =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    // orderNum null (as Java code may leave it) makes the conversion throw.
    private fun order(num: String?, title: String, link: String?) =
        OrderEntity(5, 1, title, Date(1_700_000_000_000), null, null, 2, 12000.0, num, "배송완료", null).apply {
            detailProductLink = link; currency = "KRW"
        }

    /**
     * A one-item receipt line whose product key is the receipt key plus -1.
     */
    private fun line(key: String, barcode: String?, name: String, buyDate: String) = MartData().apply {
        receiptKey = key; receiptProductKey = "$key-1"; this.barcode = barcode; this.name = name
        price = 2980.0; buyCount = 1; orderAmount = 2980.0; this.buyDate = buyDate; posNo = "0031"
        branchName = "강서점"
    }

    @Test
    fun saveOnlineOrders_hashesIds_andDropsAFailingItem() {
        val mallId = Constants.MALL.Coupang.getMallId()
        val cid = CommerceId.fromOnlineId(mallId)!!
        manager.saveOnlineOrders(mallId, listOf(
            order("A1", "우유", "https://shop/p/9"), order(null, "broken", null), order("A2", "빵", "")))

        val saved = sdk.onlineOrders
        // The order with no number is left out, and A1 and A2 remain in order.
        assertEquals(listOf("A1", "A2"), saved.map { it.orderIdHashed })
        val linked = saved[0].orderItems.single()
        assertEquals(md5("A1"), saved[0].orderId)
        // With a product link, the product id is the MD5 of the link, and the item id is the MD5
        // of the order id's MD5 joined to the link's MD5.
        assertEquals(md5("https://shop/p/9"), linked.product.productId)
        assertEquals(md5(md5("A1") + md5("https://shop/p/9")), linked.orderItemId)
        // An empty link falls back to the title and the commerce id, joined with a semicolon.
        assertEquals(md5("빵;" + cid.id), saved[1].orderItems.single().product.productId)
        assertEquals(cid, saved[1].commerceId)
        // The order date is the entity's Date in epoch milliseconds.
        assertEquals(1_700_000_000_000, saved[1].orderDate)
    }

    @Test
    fun saveOfflineOrders_hashesIds_andDropsAnUnparsableDate() {
        val mallId = Constants.MALL.Homeplus.getMallId()
        val cid = CommerceId.fromOnlineId(mallId)!!
        manager.saveOfflineOrders(mallId, listOf(
            line("R1", "8801", "우유", "2024-03-05 18:42:10"),
            line("R2", null, "빵", "어제"),
            line("R3", "", "양파", "2024-03-11 10:05:44")))

        val saved = sdk.offlineOrders
        // R2's buy date does not parse, so only R1 and R3 are saved.
        assertEquals(listOf(md5("R1"), md5("R3")), saved.map { it.orderId })
        assertEquals("R1", saved[0].orderIdHashed)
        assertEquals(md5("R1-1"), saved[0].orderItems.single().orderItemId)
        // A barcode keys the product; R3's empty barcode falls back to its name, joined to the
        // commerce id by a semicolon.
        assertEquals(md5("8801;" + cid.id), saved[0].orderItems.single().product.productId)
        assertEquals(md5("양파;" + cid.id), saved[1].orderItems.single().product.productId)
        // The buy date is read as yyyy-MM-dd HH:mm:ss in the Korean locale.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).parse("2024-03-05 18:42:10")!!.time,
            saved[0].orderDate)
        assertEquals("강서점", saved[0].branch.name)
    }

    @Test
    fun unknownMallId_savesNothing() {
        // 999 gives no CommerceId, so neither call stores anything.
        manager.saveOnlineOrders(999, listOf(order("A1", "우유", null)))
        manager.saveOfflineOrders(999, listOf(line("R1", "8801", "우유", "2024-03-05 18:42:10")))
        assertTrue(sdk.onlineOrders.isEmpty() && sdk.offlineOrders.isEmpty())
    }

    @Test
    fun signUp_mapsGender() {
        assertNull(sdk.user)
        // Gender codes: 0 is Female, 1 is Male, and any other value is None.
        manager.signUp("uid", 1990, 0)
        assertEquals(Gender.Female, sdk.user!!.gender)
        manager.signUp("uid", 1990, 1)
        assertEquals(Gender.Male, sdk.user!!.gender)
        manager.signUp("uid", 1990, 7)
        assertEquals(ScrapService.User("uid", 1990, Gender.None), sdk.user)
    }
}
