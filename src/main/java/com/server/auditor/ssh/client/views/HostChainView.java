/*
 * View contract through which a presenter pushes host lists, path changes and action-bar modes to
 * a host-chain screen. Every call runs once, except initView, which is kept and replayed to each
 * view that attaches later.
 */
package com.server.auditor.ssh.client.views;

import java.util.List;

import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface HostChainView extends MvpView {
    @OneExecution
    void updateHostList(List<? extends GroupsListItem> hosts);

    @OneExecution
    void addHostToChain(long hostId);

    @OneExecution
    void showSortMenu();

    @OneExecution
    void updatePathView(Long pathId);

    @AddToEndSingle
    void initView();

    @OneExecution
    void finishFlow();

    @OneExecution
    void showSearchUIForActionBar();

    @OneExecution
    void showUsualUIForActionBar();
}
