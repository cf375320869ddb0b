// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.presentation

import android.content.Context
import com.galveno.commerce.domain.usecase.offline.OfflineDto
import com.galveno.commerce.domain.usecase.online.OnlineDto
import com.galveno.commerce.domain.vo.Gender
import com.galveno.commerce.presentation.model.Response
import com.galveno.commerce.utils.Callback

/** The SDK's entry point. It keeps the signed-up user and every order batch it is handed. */
class ScrapService internal constructor(
    val context: Context,
    val apiKey: String,
    val layer: String,
    val hour: Int,
    val logger: Boolean
) {
    data class User(val clientId: String, val birth: Int, val gender: Gender)

    var user: User? = null
        private set
    val onlineOrders: MutableList<OnlineDto> = mutableListOf()
    val offlineOrders: MutableList<OfflineDto> = mutableListOf()

    fun signUp(clientId: String, birth: Int, gender: Gender, callback: Callback<Response<Unit>>) {
        user = User(clientId, birth, gender)
        callback.onDataLoaded(Response(true, Unit))
    }

    fun saveOnlineOrders(items: List<OnlineDto>) {
        onlineOrders.addAll(items)
    }

    fun saveOfflineOrders(items: List<OfflineDto>) {
        offlineOrders.addAll(items)
    }
}
