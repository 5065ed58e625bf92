/*
 * Keeps the back stack of Screen objects for the new-encryption flow and shows whichever one is on
 * top through a NewCryptoPresenter.MainView. Every method that changes the stack builds a new
 * fragment from the resulting top screen and passes it to showScreenFragment. Popping the last
 * entry falls back to showHomeScreen instead. The view is passed on each call, and the stack holds
 * no reference to it.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import java.util.Stack;

public final class ScreenStack {
    /**
     * The bottom entry is the first screen pushed, and the top is the one currently shown.
     */
    private final Stack<Screen> viewStack = new Stack<>();

    private final void showTopScreen(NewCryptoPresenter.MainView mainView, Screen screen) {
        mainView.showScreenFragment(screen.createFragment());
    }

    /**
     * Popping an empty stack is a no-op, after which the empty check sends the user home. For
     * example, with [Main, Warning] a pop shows a fresh Main fragment, and a second pop shows
     * home.
     */
    public final void popScreen(NewCryptoPresenter.MainView mainView) {
        if (!this.viewStack.isEmpty()) {
            this.viewStack.pop();
        }
        if (this.viewStack.isEmpty()) {
            mainView.showHomeScreen();
            return;
        }
        Screen peek = this.viewStack.peek();
        showTopScreen(mainView, peek);
    }

    /**
     * Discards all history and leaves exactly one entry, MainScreen.
     */
    public final void resetToRoot(NewCryptoPresenter.MainView mainView) {
        this.viewStack.clear();
        this.viewStack.push(Screen.MainScreen.INSTANCE);
        Screen peek = this.viewStack.peek();
        showTopScreen(mainView, peek);
    }

    /**
     * showHome and refreshView touch only the view. The stack keeps its entries, so a later pop
     * still sees them.
     */
    public final void showHome(NewCryptoPresenter.MainView mainView) {
        mainView.showHomeScreen();
    }

    public final void refreshView(NewCryptoPresenter.MainView mainView) {
        mainView.refreshMainView();
    }

    public final void pushScreen(NewCryptoPresenter.MainView mainView, Screen screen) {
        this.viewStack.push(screen);
        showTopScreen(mainView, screen);
    }

    public final void replaceStack(NewCryptoPresenter.MainView mainView, Screen screen) {
        this.viewStack.clear();
        this.viewStack.push(screen);
        Screen peek = this.viewStack.peek();
        showTopScreen(mainView, peek);
    }

    /**
     * On an empty stack this acts like pushScreen. Otherwise the depth stays the same, so going
     * back skips the replaced screen.
     */
    public final void replaceTop(NewCryptoPresenter.MainView mainView, Screen screen) {
        if (!this.viewStack.isEmpty()) {
            this.viewStack.pop();
        }
        this.viewStack.push(screen);
        showTopScreen(mainView, screen);
    }

    /**
     * Returns false without touching the view when there is nothing to restore. True means the top
     * screen's fragment was re-created and shown.
     */
    public final boolean showTopIfAny(NewCryptoPresenter.MainView mainView) {
        if (this.viewStack.isEmpty()) {
            return false;
        }
        Screen peek = this.viewStack.peek();
        showTopScreen(mainView, peek);
        return true;
    }
}
