/*
 * Small Kotlin helpers: reading a bundled asset as text, and turning a market's date and price
 * strings into Date and Double, each falling back to null or 0.0 instead of throwing.
 */
package com.galveno.visual_scraper.market.util

import android.content.Context
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    /**
     * The text of an asset file, or null when it cannot be read.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
    }
}

/**
 * A market's "yyyy-MM-dd HH:mm:ss" order date, in the device's time zone; null when it does not
 * parse.
 */
fun String.toDate(): Date? {
    return try {
        // parse reads only the leading match, so text after the seconds is ignored, and
        // out-of-range fields roll over leniently instead of failing.
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).parse(this)
    } catch (e: ParseException) {
        null
    }
}

/**
 * The digits of a price text, "12,900원" gives 12900.0; 0.0 when there are none.
 */
fun String.toPrice(): Double = replace(Regex("[^0-9.]"), "").toDoubleOrNull() ?: 0.0
