/*
 * Puts the plan screen into restore mode: setUp shows the loading state, hides the premium plan
 * group and shows a restore button whose click runs restoreSubscription. On click the active
 * subscription SKU is mapped through resolveRestoreSku; a result of "old" restores existing
 * purchases, any other result starts a purchase of that SKU.
 */
package com.server.auditor.ssh.client.navigation

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.Group
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R

class RestoreSubscriptionSetup(private val fragment: ChoosePlanFragment) {

    fun setUp() {
        fragment.setLoadingState(true)
        val premiumPlanGroup: Group = fragment.requireView().findViewById(R.id.premium_plan_group)
        premiumPlanGroup.visibility = View.GONE
        val restoreSubscription: MaterialButton = fragment.requireView().findViewById(R.id.restore_subscription_button)
        restoreSubscription.visibility = View.VISIBLE
        restoreSubscription.setOnClickListener { view -> onRestoreClick(fragment, view) }
    }

    private fun restoreSubscription(fragment: ChoosePlanFragment, view: View) {
        val activeSku: String? = fragment.billingHelper.getActiveSubscription()
        val oldSku = fragment.billingHelper.getActiveSubscription()
        // resolveRestoreSku runs before the emptiness check, so it can receive null.
        val newSku = fragment.resolveRestoreSku(oldSku)
        // TextUtils.isEmpty treats null and "" alike, so both show the restore error instead of
        // reaching billing.
        if (!TextUtils.isEmpty(activeSku) && !TextUtils.isEmpty(oldSku)) {
            if (newSku == "old") {
                fragment.billingHelper.restorePurchases()
            } else {
                fragment.billingHelper.purchase(newSku)
            }
        } else {
            fragment.showRestoreError()
        }
    }

    fun onRestoreClick(fragment: ChoosePlanFragment, view: View) {
        restoreSubscription(fragment, view)
    }
}
