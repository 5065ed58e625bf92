package com.server.auditor.ssh.client.presenters.auth

import com.server.auditor.ssh.client.contracts.auth.TrialSetupView
import moxy.MvpPresenter

/** Keeps the sync choice and hands it back on continue; back hands back "no sync". */
class TrialSetupRequestPresenter : MvpPresenter<TrialSetupView>() {
    private var isSyncEnabled = true

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    fun onSyncToggled(isChecked: Boolean) {
        isSyncEnabled = isChecked
    }

    fun onLoginClicked() {
        viewState.finishTrialSetup(isSyncEnabled)
    }

    fun onBackPressed() {
        viewState.onSetupDismissed()
        viewState.finishTrialSetup(false)
    }
}
