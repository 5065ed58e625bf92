/*
 * Base contract for a command run over an SSH client. Subclasses supply the command text, handle
 * the response and error callbacks, and may offer an alternative command to try instead. The
 * client is attached afterwards through setLibTermiusSshClient and stays null until then, so
 * subclasses must check it before use.
 */
package com.valmenex.termius.libtermius.wrappers.arch;

import com.valmenex.termius.libtermius.wrappers.LibTermiusSshClient;

public abstract class ExecCommand {

    private boolean mCloseAfterExecute = false;

    protected LibTermiusSshClient mLibTermiusSshClient = null;

    /**
     * The constructors are package-private, so only classes in this package can subclass directly.
     * The default is not to close after executing.
     */
    ExecCommand() {
        this(false);
    }

    ExecCommand(boolean closeAfterExecute) {
        mCloseAfterExecute = closeAfterExecute;
    }

    public abstract String getCommand();

    public abstract boolean onResponse(int responseCode, String responseMessage);

    public abstract void onError(int errorType, int errorCode, String errorMessage);

    public String getShortName() {
        return "";
    }

    public boolean closeAfterExecute() {
        return mCloseAfterExecute;
    }

    /**
     * Subclasses return null when there is no alternative to fall back on.
     */
    public abstract ExecCommand getAlternativeExecCommand();

    public void setLibTermiusSshClient(LibTermiusSshClient libTermiusSshClient) {
        mLibTermiusSshClient = libTermiusSshClient;
    }

}
