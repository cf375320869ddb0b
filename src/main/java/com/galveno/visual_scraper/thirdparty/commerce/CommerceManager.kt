/*
 * Registers a user and turns mart receipt rows and scraped online order rows into commerce-library
 * DTOs, handing them to one ScrapService built when the manager is constructed. Each save method
 * first resolves the commerce id from mId and returns without saving if there is none. It then
 * converts each row on its own, dropping any row whose conversion throws, and passes the surviving
 * list in a single call. Any exception from the whole save is swallowed, so callers never learn
 * whether saving succeeded.
 */
package com.galveno.visual_scraper.thirdparty.commerce

import android.content.Context
import android.util.Log
import com.galveno.commerce.domain.scraping.online.library.domain.market.util.Utils
import com.galveno.commerce.domain.usecase.online.OnlineDto
import com.galveno.commerce.domain.utils.toMD5
import com.galveno.commerce.domain.vo.Branch
import com.galveno.commerce.domain.vo.CommerceId
import com.galveno.commerce.domain.vo.Gender
import com.galveno.commerce.domain.vo.Image
import com.galveno.commerce.domain.vo.Price
import com.galveno.commerce.presentation.ScrapBuilder
import com.galveno.commerce.presentation.ScrapService
import com.galveno.commerce.presentation.model.Response
import com.galveno.commerce.utils.Callback
import com.galveno.visual_scraper.db.entity.OrderEntity
import com.galveno.visual_scraper.thirdparty.mart.MartData

class CommerceManager(val context: Context) {
    /**
     * Built once per manager from the context and API_KEY, with layer "prod", hour 0 and logging
     * on; all three methods share this instance.
     */
    val scrapService: ScrapService =
        ScrapBuilder().with(context).apiKey(API_KEY).layer("prod").hour(0).logger(true).build()

    /**
     * 사용자 가입
     * @param clientId 사용자별 고유한 id
     * @param birth 사용자의 생년 예시: 1997
     * @param gender 성별 (0: 여성, 1: 남성, 그 외: 없음)
     */
    fun signUp(clientId:String, birth:Int, gender: Int) {
        Log.i("commerce", "signUp" + clientId)
        Log.i("commerce", "signUp" + birth)
        Log.i("commerce", "signUp" + gender)

        scrapService.signUp(clientId,birth,
            when(gender){
                0 -> Gender.Female
                1 -> Gender.Male
                else -> Gender.None
            },
            object: Callback<Response<Unit>> {
            // The response is only logged and never returned, so the caller of signUp cannot see
            // its outcome.
            override fun onDataLoaded(value: Response<Unit>) {
                Log.i("commerce", "signUp" + value)
            }
        })
    }

    /**
     * 오프라인(마트) 주문 저장
     * @param mId 주문처에 매칭되는 id
     * @param items 주문 정보
     */
    fun saveOfflineOrders(mId:Int, items: List<MartData>) {

        try {
            // An mId with no CommerceId ends the method quietly, saving nothing.
            val commerceId = CommerceId.fromOnlineId(mId) ?: return
            // The inner try makes failures per row: a row that throws, for example on a buyDate
            // that cannot be parsed, is logged and dropped while the other rows are still saved in
            // their original order.
            val offlineItems = items.mapNotNull {
                try {
                    // Each receipt row becomes its own order with exactly one item; orderId is the
                    // MD5 of receiptKey, while orderIdHashed keeps receiptKey as it is.
                    com.galveno.commerce.domain.usecase.offline.OfflineDto(
                        orderId = toMD5(it.receiptKey),
                        orderIdHashed = it.receiptKey,
                        commerceId = commerceId,
                        totalPrice = Price(it.orderAmount, "KRW"),
                        orderItems = listOf(
                            com.galveno.commerce.domain.entity.OrderItem(
                                orderItemId = toMD5(it.receiptProductKey),
                                product = com.galveno.commerce.domain.entity.Product.Offline(
                                    productId = toMD5(if(it.barcode.isNullOrEmpty()) {
                                        // The product id hashes the barcode when there is one,
                                        // otherwise the name, always followed by ";" and the
                                        // commerce id, so barcode "880" at commerce id 3 becomes
                                        // toMD5("880;3"); the same barcode at another commerce
                                        // gets a different id.
                                        it.name + ";" + commerceId.id
                                    } else {
                                        it.barcode + ";" + commerceId.id
                                    }),
                                    name = it.name,
                                    price = Price(it.price, "KRW"),
                                    barcode = it.barcode?:""
                                ),
                                quantity = it.buyCount,
                                price = Price(it.price, "KRW"),
                                state = "구매완료"
                            )
                        ),
                        orderDate = Utils.convertDateTimeStrToCalendar(it.buyDate).timeInMillis,
                        fetchedAt = System.currentTimeMillis(),
                        read = false,
                        raw = it.raw,
                        memo = it.posNo,
                        branch = Branch(
                            name = it.branchName?:"",
                            address = it.branchAddress?:""
                        )
                    )
                } catch (e: Exception) {
                    Log.i("commerce", "saveOfflineOrders" + e)
                    null
                }
            }

            // The filtered list is sent in one call, even when it is empty.
            scrapService.saveOfflineOrders(offlineItems)
        } catch (e: Exception) {
            // 저장 실패는 무시
        }
    }

    /**
     * 온라인 주문 저장
     * @param mId 주문처에 매칭되는 id
     * @param items 주문 정보
     */
    fun saveOnlineOrders(mId:Int, items:List<OrderEntity>) {
        try {
            val commerceId = CommerceId.fromOnlineId(mId) ?: return
            val onlineItems = items.mapNotNull {
                try {
                    val orderId = toMD5(it.orderNum)
                    // A non-empty product link is hashed as it is, without the commerce suffix;
                    // otherwise the title plus ";" plus the commerce id is hashed, and a null
                    // title is written into that string as "null".
                    val productId = toMD5(if(it.detailProductLink.isNullOrEmpty()) {
                        it.title + ";" + commerceId.id
                    } else {
                        it.detailProductLink
                    })

                    // The order total and the item price both take it.price, and a null currency
                    // becomes an empty string.
                    OnlineDto(
                        orderId = orderId,
                        orderIdHashed = it.orderNum?:"",
                        commerceId = commerceId,
                        totalPrice = Price(it.price, it.currency?:""),
                        orderItems = listOf(
                            com.galveno.commerce.domain.entity.OrderItem(
                                orderItemId = toMD5(orderId + productId),
                                product = com.galveno.commerce.domain.entity.Product.Online(
                                    productId = productId,
                                    title = it.title?:"",
                                    price = Price(it.price, it.currency?:""),
                                    optionCombinations = listOf(it.orderOption?: ""),
                                    null,
                                    image = Image(it.imgUrl?:"", it.imgUrl?:""),
                                    link = it.detailProductLink?:""
                                ),
                                quantity = it.quantity,
                                price = Price(it.price, it.currency?:""),
                                state = it.orderState?: ""
                            )
                        ),
                        orderDate = it.orderDate.time,
                        read = false,
                        orderLink = it.detailOrderLink?:"",
                        fetchedAt = System.currentTimeMillis()
                    )
                } catch (e: Exception) {
                    Log.i("commerce", "saveOnlineOrders" + e)
                    null
                }
            }
            // As for offline orders, the surviving rows go out in one call, and failures are
            // swallowed by the outer catch.
            scrapService.saveOnlineOrders(onlineItems)
        } catch (e: Exception) {
            // 저장 실패는 무시
        }
    }

    companion object {
        /**
         * Read only when scrapService is built.
         */
        private const val API_KEY = "YOUR_API_KEY"
    }

}
