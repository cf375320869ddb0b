package com.galveno.visual_scraper.shared.util

/**
 * Returns the encapsulated value if this instance represents [success][Result.Success], or throws
 * the held exception if it is [failure][Result.Error].
 */
fun <T> Result<T>.getValue(): T =
    when (this) {
        is Result.Success -> this.data
        is Result.Error-> throw exception
        else -> throw (this as Result.Error).exception
    }

@JvmName("getValueOf") fun <T> getValue(result: Result<T>): T = result.getValue()
