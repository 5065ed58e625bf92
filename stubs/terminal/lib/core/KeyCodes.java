package terminal.lib.core;

/** Stand-in for the terminal library's key table: the characters a key sends to the host. */
public final class KeyCodes {
    private KeyCodes() {
    }

    public static char[] toChars(KeyCode keyCode) {
        switch (keyCode) {
            case Key_BackSpace:
                return new char[]{0x7f};
            case Key_Enter:
                return new char[]{'\r'};
            case Key_Tab:
                return new char[]{'\t'};
            default:
                return new char[]{0x1b};
        }
    }
}
