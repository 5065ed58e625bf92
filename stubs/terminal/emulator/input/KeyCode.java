package terminal.emulator.input;

/** Stand-in for the terminal emulator's input keys (the modifier keys that the app reads). */
public enum KeyCode {
    Key_Ctrl,
    Key_Alt,
    Key_Char
}
