// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.domain.utils

import java.security.MessageDigest

/** The MD5 of [text]'s UTF-8 bytes, as 32 lowercase hex digits. */
fun toMD5(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
