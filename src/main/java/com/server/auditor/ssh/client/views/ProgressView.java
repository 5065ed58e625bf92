package com.server.auditor.ssh.client.views;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;


public interface ProgressView extends MvpView {
    /**
     * Moxy replays only the latest showProgress and the latest hideProgress to a reattached view,
     * in the order they were last called.
     */
    @AddToEndSingle
    void hideProgress();

    @AddToEndSingle
    void showProgress();
}
