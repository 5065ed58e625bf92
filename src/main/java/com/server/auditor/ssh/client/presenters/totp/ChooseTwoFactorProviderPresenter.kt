/*
 * Drives the screen for picking a two-factor provider. On first view attach it logs an analytics
 * event, then initializes the view. Once the list reports ready, it pushes two provider entries. A
 * click logs the chosen id and passes it, with the constructor's action, to the view's setup step.
 */
package com.server.auditor.ssh.client.presenters.totp

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.ChooseTwoFactorProviderView
import com.server.auditor.ssh.client.models.TwoFactorProviderModel
import com.server.auditor.ssh.client.utils.analytics.AnalyticsTracker
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ChooseTwoFactorProviderPresenter(
    private val action: String
) : MvpPresenter<ChooseTwoFactorProviderView>() {

    /**
     * Analytics tracker singleton, used here only for the shown and selected events.
     */
    private val repository = AnalyticsTracker.getInstance()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        presenterScope.launch {
            repository.trackTwoFactorProviderScreenShown()
            // The event is logged before initView because both run in order in one coroutine.
            viewState.initView()
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    // Provider ids: 0 is the TOTP authenticator, 1 is Authy.
    private fun buildProviders(): List<TwoFactorProviderModel> = mutableListOf<TwoFactorProviderModel>().apply {
        val totpProvider = TwoFactorProviderModel(
            0L,
            R.drawable.ic_totp,
            R.string.two_factor_provider_totp_name,
            R.string.two_factor_provider_totp_description,
        )
        val authyProvider = TwoFactorProviderModel(
            1L,
            R.drawable.ic_authy_red,
            R.string.two_factor_provider_authy_name,
            R.string.two_factor_provider_authy_description,
        )
        add(totpProvider)
        add(authyProvider)
    }

    fun onProviderClicked(providerId: Long) {
        presenterScope.launch {
            repository.trackTwoFactorProviderSelected(providerId)
            // The presenter never reads action; it passes it on unchanged.
            viewState.openProviderSetup(action, providerId)
        }
    }

    fun onRecyclerReady() {
        presenterScope.launch {
            // The list is rebuilt on every call.
            viewState.showProviders(buildProviders())
        }
    }

}
