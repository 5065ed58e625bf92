package com.server.auditor.ssh.client.views

import android.text.SpannableStringBuilder
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.os.OsModelType.HostDialogData

/**
 * Hand-written Moxy view state for HostsView. AddToEndSingle commands are kept by method name and
 * replayed to a view that attaches later, except that hideProgress takes showProgress's place;
 * OneExecution ones are delivered once.
 */
class HostsViewState : ViewStateCommands<HostsView>(), HostsView {
    override fun deleteHosts(hostIds: LongArray) = once("deleteHosts") { it.deleteHosts(hostIds) }

    override fun hideProgress() = keep("showProgress") { it.hideProgress() }

    override fun showChainingHost(chainingHost: ChainingHost?) =
        once("showChainingHost") { it.showChainingHost(chainingHost) }

    override fun showDialog(hostDialogData: HostDialogData) =
        keep("showDialog") { it.showDialog(hostDialogData) }

    override fun showError(message: String) = keep("showError") { it.showError(message) }

    override fun showFormattedMessage(spannableStringBuilder: SpannableStringBuilder) =
        keep("showFormattedMessage") { it.showFormattedMessage(spannableStringBuilder) }

    override fun showHosts(hosts: ArrayList<Host>?) = once("showHosts") { it.showHosts(hosts) }

    override fun showProgress() = keep("showProgress") { it.showProgress() }

    override fun showEmptyState() = once("showEmptyState") { it.showEmptyState() }
}
