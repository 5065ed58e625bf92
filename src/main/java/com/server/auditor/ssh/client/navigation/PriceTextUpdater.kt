/*
 * Pushes plan prices into the plan screen: both prices are formatted with the currency and handed
 * to the fragment, the yearly and monthly footers are filled from string resources, and the slides
 * adapter is refreshed.
 */
package com.server.auditor.ssh.client.navigation

import androidx.appcompat.widget.AppCompatTextView
import com.server.auditor.ssh.client.R

class PriceTextUpdater(
    private val currency: String,
    private val yearlyPrice: String,
    private val monthlyPrice: String,
    private val fragment: ChoosePlanFragment,
    private val yearlyLabel: String,
    private val monthlyLabel: String
) {

    fun updatePriceTexts() {
        val yearlyPriceText = PriceFormatter.format(currency, yearlyPrice)
        val monthlyPriceText = PriceFormatter.format(currency, monthlyPrice)
        fragment.setYearlyPrice(yearlyPriceText)
        fragment.setMonthlyPrice(monthlyPriceText)
        // The footers get the raw currency and the labels, not the formatted price texts.
        fragment.requireView().findViewById<AppCompatTextView>(R.id.bill_yearly_footer).text =
            fragment.getString(R.string.choose_plans_yearly_footer, currency, yearlyLabel)
        fragment.requireView().findViewById<AppCompatTextView>(R.id.bill_monthly_footer).text =
            fragment.getString(R.string.choose_plans_monthly_footer, currency, monthlyLabel)
        // Only the monthly price reaches the slides adapter.
        fragment.slidesPagerAdapter.updatePrices(currency, monthlyPrice)
    }
}
