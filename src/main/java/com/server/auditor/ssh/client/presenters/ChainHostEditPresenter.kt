package com.server.auditor.ssh.client.presenters

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.server.auditor.ssh.client.app.AppHolder
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.os.OsModelType
import com.server.auditor.ssh.client.views.HostsView
import moxy.MvpPresenter

/**
 * The chain editor: the jump hosts on the way to one host. Hosts are added through the host
 * picker, which leaves out the given ids and the hosts already in the chain.
 */
class ChainHostEditPresenter(
    private val finalHostName: String,
    chainingHost: ChainingHost?,
    private val finalHostOsType: String?,
    private val filteredHostIds: LongArray
) : MvpPresenter<HostsView>() {

    private var chainingHost: ChainingHost = chainingHost ?: ChainingHost()

    override fun onFirstViewAttach() {
        viewState.showProgress()
        viewState.showError(finalHostName)
        viewState.showDialog(OsModelType.from(finalHostOsType).hostDialogData)
        viewState.showFormattedMessage(
            SpannableStringBuilder("Jump hosts on the way to ")
                .append(finalHostName, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        )
        viewState.showHosts(ArrayList(chainingHost.hostList))
    }

    /** Opens the host picker. */
    fun onPreviousClick() {
        viewState.deleteHosts(filteredHostIds + chainingHost.hostList.map { it.id }.toLongArray())
    }

    /** Clears the chain. */
    fun onNextClick() {
        chainingHost = ChainingHost()
        viewState.showEmptyState()
    }

    /**
     * The picker's answer, -1 when it was closed. It comes again each time the editor's view is
     * made anew, so the list is shown again in every case.
     */
    fun onHostIdReceived(hostId: Long) {
        val host = if (hostId == -1L) null else AppHolder.getInstance().hostsDBRepository.getHostByLocalId(hostId)
        if (host != null && !chainingHost.hostList.contains(host)) {
            chainingHost.hostList.add(host)
        }
        viewState.showHosts(ArrayList(chainingHost.hostList))
    }

    fun updateChainingHost(chainingHost: ChainingHost) {
        this.chainingHost = chainingHost
    }

    fun onDoneClicked() {
        viewState.showChainingHost(chainingHost)
    }

    fun onBackClicked() {
        viewState.hideProgress()
    }
}
