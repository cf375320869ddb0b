package com.galveno.visual_scraper.shared.util

/**
 * Returns the encapsulated value if this instance represents [success][Result.Success], or throws
 * the held exception if it is [failure][Result.Error].
 */
val <T> Result<T>.value: T
    get() = when (this) {
        is Result.Success -> this.data
        is Result.Error-> throw exception
        else -> throw (this as Result.Error).exception
    }
