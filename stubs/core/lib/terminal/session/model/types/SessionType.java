package core.lib.terminal.session.model.types;

/** Stand-in for the terminal library's session kinds. */
public enum SessionType {
    Exec,
    Terminal
}
