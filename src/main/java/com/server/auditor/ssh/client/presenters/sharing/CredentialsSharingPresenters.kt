/*
 * Presenters and Moxy view-state providers for the credentials-sharing info screens. Three
 * presenters share SharingInfoPresenter and differ only in view type: each sets up its view on
 * first attach and starts sharing on the button. The multikey-unavailable screen offers a
 * learn-more screen instead.
 */
package com.server.auditor.ssh.client.presenters.sharing

import com.server.auditor.ssh.client.contracts.sharing.ShareCredentialsView
import com.server.auditor.ssh.client.contracts.sharing.ShareCredentialsViewState
import com.server.auditor.ssh.client.views.sharing.DoNotShareCredentialsView
import com.server.auditor.ssh.client.views.sharing.DoNotShareCredentialsViewState
import com.server.auditor.ssh.client.views.sharing.MultikeyInfoView
import com.server.auditor.ssh.client.views.sharing.MultikeyInfoViewState
import com.server.auditor.ssh.client.views.sharing.MultikeyUnavailableView
import com.server.auditor.ssh.client.views.sharing.MultikeyUnavailableViewState
import com.server.auditor.ssh.client.views.sharing.SharingInfoView
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** A credentials-sharing mode's info screen: set up, then share with the mode on the button. */
open class SharingInfoPresenter<V : SharingInfoView> : MvpPresenter<V>() {
    /**
     * Runs once, when the first view attaches.
     */
    override fun onFirstViewAttach() = viewState.initView()

    fun onShareButtonClicked() = viewState.startSharingProcess()
}

/**
 * Fixes only the view type; all behaviour comes from SharingInfoPresenter.
 */
class ShareCredentialsPresenter : SharingInfoPresenter<ShareCredentialsView>()

class DoNotShareCredentialsPresenter : SharingInfoPresenter<DoNotShareCredentialsView>()

class UseMultikeyPresenter : SharingInfoPresenter<MultikeyInfoView>()

/**
 * Not a SharingInfoPresenter, so it has no share action.
 */
class MultikeyUnavailablePresenter : MvpPresenter<MultikeyUnavailableView>() {
    override fun onFirstViewAttach() = viewState.initView()

    fun onLearnMoreButtonClicked() = viewState.showLearnMoreScreen()
}

// Moxy finds these providers through their class names
class `ShareCredentialsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new view state of the type matching its presenter's view, as do the
     * providers below.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ShareCredentialsViewState()
}

class `DoNotShareCredentialsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = DoNotShareCredentialsViewState()
}

class `UseMultikeyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MultikeyInfoViewState()
}

class `MultikeyUnavailablePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MultikeyUnavailableViewState()
}
