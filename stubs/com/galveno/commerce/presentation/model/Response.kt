// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.presentation.model

data class Response<T>(val success: Boolean, val data: T?, val message: String? = null)
