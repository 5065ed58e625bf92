/*
 * View contract for the settings screen with three one-shot actions and an initView that is kept
 * for views that attach later.
 */
package com.server.auditor.ssh.client.views;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SettingsView extends MvpView {
    @OneExecution
    void onClickLogout();

    @OneExecution
    void openGooglePlayForUpdating();

    @OneExecution
    void openAndroidWebSite();

    @AddToEndSingle
    void initView();
}
