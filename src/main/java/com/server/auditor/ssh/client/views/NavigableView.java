/*
 * Base view contract in which navigateUp fires once, while initView is kept and replayed to views
 * that attach later.
 */
package com.server.auditor.ssh.client.views;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface NavigableView extends MvpView {
    @OneExecution
    void navigateUp();

    @AddToEndSingle
    void initView();
}
