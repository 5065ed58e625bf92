/*
 * Views of the credential-sharing info screens and their Moxy view states. initView is kept and
 * replayed to each view that attaches, while sharing and the learn-more screen open once.
 */
package com.server.auditor.ssh.client.views.sharing

import com.server.auditor.ssh.client.views.ViewStateCommands
import moxy.MvpView

/** A credentials-sharing wizard screen that tells about one mode and shares with it. */
interface SharingInfoView : MvpView {
    fun initView()
    fun startSharingProcess()
}

interface DoNotShareCredentialsView : SharingInfoView

interface MultikeyInfoView : SharingInfoView

/**
 * This view stands apart from SharingInfoView: it has no sharing step, only a learn-more screen.
 */
interface MultikeyUnavailableView : MvpView {
    fun initView()
    fun showLearnMoreScreen()
}

/**
 * The class is generic over the view type, so the do-not-share and multikey states reuse these two
 * commands unchanged.
 */
open class SharingInfoViewState<V : SharingInfoView> : ViewStateCommands<V>(), SharingInfoView {
    override fun initView() = keep("initView") { it.initView() }
    override fun startSharingProcess() = once("startSharingProcess") { it.startSharingProcess() }
}

class DoNotShareCredentialsViewState : SharingInfoViewState<DoNotShareCredentialsView>(), DoNotShareCredentialsView

class MultikeyInfoViewState : SharingInfoViewState<MultikeyInfoView>(), MultikeyInfoView

class MultikeyUnavailableViewState : ViewStateCommands<MultikeyUnavailableView>(), MultikeyUnavailableView {
    override fun initView() = keep("initView") { it.initView() }
    override fun showLearnMoreScreen() = once("showLearnMoreScreen") { it.showLearnMoreScreen() }
}
