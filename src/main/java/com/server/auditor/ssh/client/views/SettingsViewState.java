/*
 * Moxy view state for SettingsView. Each method builds a command, queues it through its strategy,
 * forwards the call to every attached view and then calls afterApply. The three action commands
 * are one-execution and leave the queue once delivered. initView is add-to-end-single, so one copy
 * stays queued and is replayed whenever a view attaches.
 */
package com.server.auditor.ssh.client.views;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SettingsViewState extends MvpViewState<SettingsView>
        implements SettingsView {

    @Override
    public void onClickLogout() {
        OnClickLogoutCommand command = new OnClickLogoutCommand();
        this.viewCommands.beforeApply(command);
        // Returning before afterApply keeps the command queued, so a click-driven action requested
        // while no view is attached runs once when a view attaches.
        if (this.hasNotView()) return;

        for (SettingsView view : this.views) {
            view.onClickLogout();
        }

        // afterApply removes the one-execution command, so a view that attaches later does not
        // repeat the logout action.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void openGooglePlayForUpdating() {
        OpenGooglePlayForUpdatingCommand command = new OpenGooglePlayForUpdatingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (SettingsView view : this.views) {
            view.openGooglePlayForUpdating();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void openAndroidWebSite() {
        OpenAndroidWebSiteCommand command = new OpenAndroidWebSiteCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (SettingsView view : this.views) {
            view.openAndroidWebSite();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // Repeated initView calls replace one another in the queue, leaving at most one entry that
        // every later view receives.
        InitViewCommand command = new InitViewCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) return;

        for (SettingsView view : this.views) {
            view.initView();
        }

        // Under add-to-end-single this afterApply keeps the initView command in the queue.
        this.viewCommands.afterApply(command);
    }

    public class OnClickLogoutCommand extends ViewCommand<SettingsView> {

        OnClickLogoutCommand() {
            // For one-execution commands the tag is not used to find earlier entries; removal
            // after delivery goes by the command itself.
            super("onClickLogout", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.onClickLogout();
        }
    }

    public class OpenAndroidWebSiteCommand extends ViewCommand<SettingsView> {

        OpenAndroidWebSiteCommand() {
            super("openTermiusAndroidWebSite", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.openAndroidWebSite();
        }
    }

    public class OpenGooglePlayForUpdatingCommand extends ViewCommand<SettingsView> {

        OpenGooglePlayForUpdatingCommand() {
            super("openGooglePlayForUpdating", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.openGooglePlayForUpdating();
        }
    }

    public class InitViewCommand extends ViewCommand<SettingsView> {

        InitViewCommand() {
            // add-to-end-single matches earlier commands by this tag, so it must differ from the
            // other tags in this class.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.initView();
        }
    }
}
