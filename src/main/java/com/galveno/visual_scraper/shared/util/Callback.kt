/*
 * Single-method listener that hands a loaded value of type T back.
 */
package com.galveno.visual_scraper.shared.util

interface Callback<T> {
    fun onDataLoaded(value: T)
}
