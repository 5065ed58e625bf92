package com.server.auditor.ssh.client.views

import android.text.SpannableStringBuilder
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.os.OsModelType.HostDialogData
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Hand-written Moxy view state for HostsView. AddToEndSingle commands are kept by method name and
 * replayed to a view that attaches later; OneExecution ones are delivered once.
 */
class HostsViewState : ViewStateCommands<HostsView>(), HostsView {
    private val once = OneExecutionStateStrategy::class.java
    private val kept = AddToEndSingleTagStrategy::class.java

    override fun deleteHosts(hostIds: LongArray) = command("deleteHosts", once) { it.deleteHosts(hostIds) }

    override fun hideProgress() = command("hideProgress", once) { it.hideProgress() }

    override fun showChainingHost(chainingHost: ChainingHost?) =
        command("showChainingHost", once) { it.showChainingHost(chainingHost) }

    override fun showDialog(hostDialogData: HostDialogData) =
        command("showDialog", kept) { it.showDialog(hostDialogData) }

    override fun showError(message: String) = command("showError", kept) { it.showError(message) }

    override fun showFormattedMessage(spannableStringBuilder: SpannableStringBuilder) =
        command("showFormattedMessage", kept) { it.showFormattedMessage(spannableStringBuilder) }

    override fun showHosts(hosts: ArrayList<Host>?) = command("showHosts", once) { it.showHosts(hosts) }

    override fun showProgress() = command("showProgress", kept) { it.showProgress() }

    override fun showEmptyState() = command("showEmptyState", once) { it.showEmptyState() }
}
