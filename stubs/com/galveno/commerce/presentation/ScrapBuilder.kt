// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.presentation

import android.content.Context

class ScrapBuilder {
    private var context: Context? = null
    private var apiKey: String = ""
    private var layer: String = ""
    private var hour: Int = 0
    private var logger: Boolean = false

    fun with(context: Context) = apply { this.context = context }
    fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }
    fun layer(layer: String) = apply { this.layer = layer }
    fun hour(hour: Int) = apply { this.hour = hour }
    fun logger(logger: Boolean) = apply { this.logger = logger }

    fun build(): ScrapService = ScrapService(
        requireNotNull(context) { "with(context) is required" }, apiKey, layer, hour, logger
    )
}
