/*
 * Moxy view contract for the hosts screen. Progress, dialog, error and formatted-message calls use
 * AddToEndSingle, so a reattached view gets the latest of each again. Host lists, deletions,
 * chaining hosts and the empty state use OneExecution, so they run once and are not replayed.
 */
package com.server.auditor.ssh.client.views;

import android.text.SpannableStringBuilder;

import com.server.auditor.ssh.client.os.OsModelType.HostDialogData;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface HostsView extends MvpView {
    @OneExecution
    void deleteHosts(long[] hostIds);

    @AddToEndSingle
    void hideProgress();

    @OneExecution
    void showChainingHost(ChainingHost chainingHost);

    @AddToEndSingle
    void showDialog(HostDialogData hostDialogData);

    @AddToEndSingle
    void showError(String message);

    @AddToEndSingle
    void showFormattedMessage(SpannableStringBuilder spannableStringBuilder);

    @OneExecution
    void showHosts(ArrayList<Host> hosts);

    @AddToEndSingle
    void showProgress();

    @OneExecution
    void showEmptyState();
}
