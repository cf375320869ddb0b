// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.domain.entity

import com.galveno.commerce.domain.vo.Price

data class OrderItem(
    val orderItemId: String,
    val product: Product,
    val quantity: Int,
    val price: Price,
    val state: String
)
