package com.valmenex.terminal.view;

import android.view.MotionEvent;

import java.util.ArrayList;

import terminal.emulator.input.KeyCode;

/** Stand-in for the terminal view's callbacks to its host screen. */
public interface TerminalViewCallback {
    void onKeyPressed(TerminalView view, KeyCode keyCode, boolean cancel);

    void onBell();

    void showNotice(String notice);

    void onCopyPasteEnded();

    void onCancelCopyPaste();

    void onCopySelection();

    void onStartCopy(TerminalView view);

    void onStartPaste(TerminalView view);

    void onOutOfMemory();

    void saveFontSize(TerminalView view);

    void onResizeRequested(int width, int height, int maxWidth, int maxHeight);

    void onKeyboardVisibilityChanged(TerminalView view, boolean visible);

    void onSingleTap(TerminalView view, int actionCode, int x, int y);

    void onUrlsFound(TerminalView view, ArrayList<String> urls, MotionEvent event);
}
