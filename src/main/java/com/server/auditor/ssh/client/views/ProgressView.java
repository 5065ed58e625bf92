package com.server.auditor.ssh.client.views;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ProgressView extends MvpView {
    /**
     * Moxy replays only the latest showProgress to a reattached view, while hideProgress runs
     * once.
     */
    @OneExecution
    void hideProgress();

    @AddToEndSingle
    void showProgress();
}
