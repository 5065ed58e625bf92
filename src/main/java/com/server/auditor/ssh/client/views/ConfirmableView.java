/*
 * View contract that adds a one-shot confirmation and error message to ProgressView.
 */
package com.server.auditor.ssh.client.views;

import moxy.viewstate.strategy.alias.OneExecution;

public interface ConfirmableView extends ProgressView {
    @OneExecution
    void confirm();

    @OneExecution
    void showError(String error);
}
