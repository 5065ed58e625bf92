/*
 * Keys screen contract that adds one-shot key-list and key-added events to the replayed progress
 * calls of ProgressView.
 */
package com.server.auditor.ssh.client.views;

import java.util.List;

import com.server.auditor.ssh.client.models.KeyModel;

import moxy.viewstate.strategy.alias.OneExecution;

public interface KeysView extends ProgressView {
    @OneExecution
    void showKeyAdded(String keyLabel, long keyId);

    @OneExecution
    void showKeys(List<KeyModel> keys);
}
