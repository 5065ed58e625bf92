package terminal.lib.core;

/** Stand-in for the terminal library's key codes (the keys that the app sends). */
public enum KeyCode {
    Key_BackSpace,
    Key_Enter,
    Key_Tab,
    Key_Escape
}
