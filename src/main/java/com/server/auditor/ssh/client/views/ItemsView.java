package com.server.auditor.ssh.client.views;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Moxy runs showNoResults once, and it replays only the latest showProgress and hideProgress.
 */
public interface ItemsView extends MvpView {
    @AddToEndSingle
    void hideProgress();

    @OneExecution
    void showNoResults();

    @AddToEndSingle
    void showProgress();
}
