/*
 * Moxy view state that sits between a presenter and the HostChainView instances attached to it.
 * Each interface method wraps its arguments in a ViewCommand and lets the command queue record it
 * through the command's strategy. It then forwards the call to every attached view and lets the
 * strategy tidy the queue. When a view attaches later, Moxy replays what is left in the queue, so
 * calls made while no view is attached still reach it. Every command uses the one-execution
 * strategy except initView, which uses add-to-end-single.
 */
package com.server.auditor.ssh.client.views;

import java.util.List;

import com.server.auditor.ssh.client.fragments.hostngroups.GroupsListItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class HostChainViewState extends MvpViewState<HostChainView> implements HostChainView {

    @Override
    public void updateHostList(List<? extends GroupsListItem> hosts) {
        UpdateHostListCommand command = new UpdateHostListCommand(hosts);
        // beforeApply has to run before the no-view check, because it is what puts the command in
        // the queue. A call made while no view is attached then waits there until one attaches.
        this.viewCommands.beforeApply(command);
        // With no view attached the method returns here and skips afterApply, so a one-execution
        // command stays queued and is delivered once to the next view that attaches.
        if (this.hasNotView()) {
            return;
        }

        // Every attached view gets the same call with the same list reference.
        for (HostChainView view : this.views) {
            view.updateHostList(hosts);
        }

        // For the one-execution strategy, afterApply removes the command now that the views have
        // run it, so it is not replayed on the next attach.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void addHostToChain(long hostId) {
        AddHostToChainCommand command = new AddHostToChainCommand(hostId);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (HostChainView view : this.views) {
            view.addHostToChain(hostId);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSortMenu() {
        ShowSortMenuCommand command = new ShowSortMenuCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (HostChainView view : this.views) {
            view.showSortMenu();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void updatePathView(Long pathId) {
        // pathId is a boxed Long and is passed on unchanged, so a null from the presenter reaches
        // the views as null.
        UpdatePathViewCommand command = new UpdatePathViewCommand(pathId);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (HostChainView view : this.views) {
            view.updatePathView(pathId);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        // Under add-to-end-single, beforeApply removes any earlier queued command with the tag
        // initView and appends this one, so the queue holds at most one initView.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (HostChainView view : this.views) {
            view.initView();
        }

        // This afterApply leaves the initView command in the queue, which is why a view that
        // attaches later still runs it.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void finishFlow() {
        FinishFlowCommand command = new FinishFlowCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (HostChainView view : this.views) {
            view.finishFlow();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSearchUIForActionBar() {
        ShowSearchUIForActionBarCommand command = new ShowSearchUIForActionBarCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (HostChainView view : this.views) {
            view.showSearchUIForActionBar();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showUsualUIForActionBar() {
        ShowUsualUIForActionBarCommand command = new ShowUsualUIForActionBarCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (HostChainView view : this.views) {
            view.showUsualUIForActionBar();
        }

        this.viewCommands.afterApply(command);
    }

    public class ShowSortMenuCommand extends ViewCommand<HostChainView> {

        ShowSortMenuCommand() {
            // The string is the command's tag in the queue; the strategy class decides when the
            // command is added and removed.
            super("showSortMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.showSortMenu();
        }
    }

    public class ShowUsualUIForActionBarCommand extends ViewCommand<HostChainView> {

        ShowUsualUIForActionBarCommand() {
            super("showUsualUIForActionBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.showUsualUIForActionBar();
        }
    }

    public class ShowSearchUIForActionBarCommand extends ViewCommand<HostChainView> {

        ShowSearchUIForActionBarCommand() {
            super("showSearchUIForActionBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.showSearchUIForActionBar();
        }
    }

    public class UpdatePathViewCommand extends ViewCommand<HostChainView> {
        public final Long pathId;

        UpdatePathViewCommand(Long pathId) {
            super("updatePathView", OneExecutionStateStrategy.class);
            this.pathId = pathId;
        }

        @Override
        public void apply(HostChainView view) {
            view.updatePathView(pathId);
        }
    }

    public class AddHostToChainCommand extends ViewCommand<HostChainView> {
        public final long hostId;

        AddHostToChainCommand(long hostId) {
            super("addHostToChain", OneExecutionStateStrategy.class);
            this.hostId = hostId;
        }

        @Override
        public void apply(HostChainView view) {
            view.addHostToChain(hostId);
        }
    }

    public class UpdateHostListCommand extends ViewCommand<HostChainView> {
        /**
         * Holds the list reference as it was given, so a view that gets this command by replay
         * sees the same object, including any changes made to it after the call.
         */
        public final List<? extends GroupsListItem> hosts;

        UpdateHostListCommand(List<? extends GroupsListItem> hosts) {
            super("updateHostList", OneExecutionStateStrategy.class);
            this.hosts = hosts;
        }

        @Override
        public void apply(HostChainView view) {
            view.updateHostList(hosts);
        }
    }

    public class FinishFlowCommand extends ViewCommand<HostChainView> {

        FinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.finishFlow();
        }
    }

    public class InitViewCommand extends ViewCommand<HostChainView> {

        InitViewCommand() {
            // AddToEndSingleStrategy finds earlier commands by this tag, so it must stay distinct
            // from the other tags in this class for the replacement to touch only initView.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.initView();
        }
    }
}
