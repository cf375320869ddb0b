package com.galveno.visual_scraper.shared.util

/**
 * Outcome of an operation: Success carries data, Error an exception, Loading neither.
 */
sealed class Result<out R> {

    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}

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
