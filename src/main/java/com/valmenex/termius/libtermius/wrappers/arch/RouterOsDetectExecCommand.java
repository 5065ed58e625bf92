/*
 * Runs a router's resource print command and, if it exits with 0 and its output names the router
 * OS, sets the SSH client's OS type to OsType.RouterOS. There is no further fallback.
 */
package com.valmenex.termius.libtermius.wrappers.arch;

import core.lib.terminal.transport.impl.info.OsType;

/** Fallback OS detection for routers without a Unix shell: RouterOS names itself in its resources. */
public class RouterOsDetectExecCommand extends ExecCommand {

    private static final String ROUTER_OS_SCRIPT = "/system resource print";
    private static final String ROUTER_OS_SCRIPT_SHORT_NAME = "[Detect RouterOS Script]";

    public RouterOsDetectExecCommand(boolean closeAfterExecute) {
        super(closeAfterExecute);
    }

    @Override
    public String getCommand() {
        return ROUTER_OS_SCRIPT;
    }

    @Override
    public boolean onResponse(int responseCode, String response) {
        // A non-zero exit, no output or output without the name all count as a miss, and false
        // leaves the OS type as it was.
        if (responseCode != 0 || response == null || !response.contains("RouterOS")) {
            return false;
        }
        // With no client set, a match still returns true, but nothing is recorded.
        if (mLibTermiusSshClient != null) {
            mLibTermiusSshClient.setOSType(OsType.RouterOS);
        }
        return true;
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage) {
    }

    @Override
    public String getShortName() {
        return ROUTER_OS_SCRIPT_SHORT_NAME;
    }

    @Override
    public ExecCommand getAlternativeExecCommand() {
        return null;
    }
}
