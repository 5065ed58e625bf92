package com.server.auditor.ssh.client.views;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Moxy runs hideProgress and showNoResults once, and it replays only the latest showProgress.
 */
public interface ItemsView extends MvpView {
    @OneExecution
    void hideProgress();

    @OneExecution
    void showNoResults();

    @AddToEndSingle
    void showProgress();
}
