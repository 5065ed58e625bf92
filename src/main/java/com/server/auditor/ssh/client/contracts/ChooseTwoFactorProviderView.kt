package com.server.auditor.ssh.client.contracts

import com.server.auditor.ssh.client.models.TwoFactorProviderModel
import moxy.MvpView

/** The list of two-factor providers to set up. */
interface ChooseTwoFactorProviderView : MvpView {
    fun initView()
    fun navigateBack()
    fun openProviderSetup(action: String, providerId: Long)
    fun showProviders(providers: List<TwoFactorProviderModel>)
}
