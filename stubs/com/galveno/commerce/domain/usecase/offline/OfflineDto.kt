// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.domain.usecase.offline

import com.galveno.commerce.domain.entity.OrderItem
import com.galveno.commerce.domain.vo.Branch
import com.galveno.commerce.domain.vo.CommerceId
import com.galveno.commerce.domain.vo.Price

data class OfflineDto(
    val orderId: String,
    val orderIdHashed: String,
    val commerceId: CommerceId,
    val totalPrice: Price,
    val orderItems: List<OrderItem>,
    val orderDate: Long,
    val fetchedAt: Long,
    val read: Boolean,
    val raw: String?,
    val memo: String?,
    val branch: Branch
)
