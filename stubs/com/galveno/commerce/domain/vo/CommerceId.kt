// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.domain.vo

/**
 * A commerce known to the SDK: [id] is the SDK's own number, [onlineId] the app's mall id
 * (Constants.MALL's getMallId()), or null for a commerce the app has no mall for.
 */
enum class CommerceId(val id: Int, val onlineId: Int?) {
    Coupang(1, 5),
    Gmarket(2, 2),
    SSG(3, 6),
    MarketKurly(4, 13),
    Auction(5, 1),
    ElevenStreet(6, 3),
    Interpark(7, 4),
    Tmon(8, 7),
    Wemake(9, 8),
    LotteHome(10, 9),
    Gshome(11, 10),
    Hmall(12, 11),
    NaverPay(13, 12),
    Amazon(14, 14),
    Homeplus(15, 15);

    companion object {
        @JvmStatic
        fun fromOnlineId(onlineId: Int): CommerceId? = values().firstOrNull { it.onlineId == onlineId }
    }
}
