package com.server.auditor.ssh.client.navigation

import java.util.Currency

/** A price with its currency's symbol, as the plans screen shows it. */
object PriceFormatter {
    fun format(currency: String, price: String): String =
        (runCatching { Currency.getInstance(currency).symbol }.getOrNull() ?: currency) + price
}
