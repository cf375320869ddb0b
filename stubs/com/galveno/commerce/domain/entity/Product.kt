// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.domain.entity

import com.galveno.commerce.domain.vo.Image
import com.galveno.commerce.domain.vo.Price

sealed class Product {
    abstract val productId: String
    abstract val price: Price

    data class Online(
        override val productId: String,
        val title: String,
        override val price: Price,
        val optionCombinations: List<String>,
        val category: String?,
        val image: Image,
        val link: String
    ) : Product()

    data class Offline(
        override val productId: String,
        val name: String,
        override val price: Price,
        val barcode: String
    ) : Product()
}
