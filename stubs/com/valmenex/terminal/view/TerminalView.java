package com.valmenex.terminal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import termlib.core.base.session.TerminalSession;

/**
 * Stand-in for the terminal library's renderer: shows its session's screen as plain text, passes
 * typed keys to the session (with Ctrl and Alt applied once), and reports taps, links under a tap,
 * the bell and the soft keyboard (shown while it has focus) to its callback.
 */
public class TerminalView extends TextView implements TerminalSession.ScreenListener {
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[^\\s]+");

    private TerminalSession terminalSession;
    private TerminalViewCallback callback;
    private boolean useCtrl;
    private boolean useAlt;

    public TerminalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public TerminalSession getTerminalSession() {
        return terminalSession;
    }

    public void setTerminalSession(TerminalSession session) {
        terminalSession = session;
        session.setScreenListener(this);
        if (session.getFontSize() != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, session.getFontSize());
        }
        onScreenChanged();
    }

    public void setTerminalViewCallback(TerminalViewCallback callback) {
        this.callback = callback;
    }

    public void setUseCtrl(boolean use, boolean notify) {
        useCtrl = use;
    }

    public void setUseAlt(boolean use, boolean notify) {
        useAlt = use;
    }

    /** The plain-text screen follows no mouse modes. */
    public boolean isMouseTrackingEnabled() {
        return false;
    }

    /** A left click at a character cell, in the X10 mouse encoding. */
    public void sendMouseClick(int x, int y) {
        if (terminalSession != null) {
            terminalSession.write(new char[]{0x1b, '[', 'M', ' ', (char) (33 + x), (char) (33 + y)});
        }
    }

    /** The soft keyboard comes with focus: the callback hears that it shows or hides. */
    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (callback != null) callback.onKeyboardVisibilityChanged(this, focused);
    }

    @Override
    public void onScreenChanged() {
        post(() -> setText(terminalSession.getText()));
    }

    @Override
    public void onBell() {
        if (callback != null) post(callback::onBell);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (terminalSession == null) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && event.getCharacters() != null) {
            send(event.getCharacters());
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                send("\r");
                break;
            case KeyEvent.KEYCODE_DEL:
                send("\u007f");
                break;
            default:
                int c = event.getUnicodeChar();
                if (c != 0) send(String.valueOf((char) c));
        }
        return true;
    }

    private void send(String text) {
        char[] chars = text.toCharArray();
        if (useCtrl && chars.length == 1) {
            chars[0] = (char) (chars[0] & 0x1f);
            if (callback != null) callback.onKeyPressed(this, terminal.emulator.input.KeyCode.Key_Ctrl, false);
        }
        if (useAlt) {
            chars = (((char) 0x1b) + new String(chars)).toCharArray();
            if (callback != null) callback.onKeyPressed(this, terminal.emulator.input.KeyCode.Key_Alt, false);
        }
        terminalSession.write(chars);
    }

    /** A tap on a link offers the links of its line; any other tap goes to the callback. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
            ArrayList<String> urls = new ArrayList<>();
            int offset = getLayout() == null ? -1 : getOffsetForPosition(event.getX(), event.getY());
            if (offset >= 0) {
                String text = getText().toString();
                int start = text.lastIndexOf('\n', Math.max(0, offset - 1)) + 1;
                int end = text.indexOf('\n', offset);
                Matcher matcher = URL.matcher(text.substring(start, end < 0 ? text.length() : end));
                while (matcher.find()) urls.add(matcher.group());
            }
            if (urls.isEmpty()) {
                callback.onSingleTap(this, event.getAction(), (int) event.getX(), (int) event.getY());
            } else {
                callback.onUrlsFound(this, urls, event);
            }
        }
        return true;
    }
}
