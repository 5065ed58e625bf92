/*
 * Detects the remote operating system by running a shell script over SSH. The output is parsed
 * with OsTypeParser, and a recognised type is stored on the attached client. A nonzero exit code
 * or an Unknown result counts as failure. The router detection command is offered as the
 * alternative to try next.
 */
package com.valmenex.termius.libtermius.wrappers.arch;

import com.valmenex.terminal.utils.OsTypeParser;
import com.valmenex.termius.libtermius.wrappers.LibTermiusSshClient;

import core.lib.terminal.transport.impl.info.OsType;

public class OsDetectExecCommand extends ExecCommand {

    private static final String OS_DETECT_SCRIPT =
            "sh -c 'HISTFILE=;SA_OS_TYPE=\"Linux\"\n" +
            "REAL_OS_NAME=`uname`\n" +
            "if [ \"$REAL_OS_NAME\" != \"$SA_OS_TYPE\" ] ;\n" +
            "then\n" +
            "\techo `uname` \n" +
            "else\n" +
            "DISTRIB_ID=\\\"`cat /etc/*release`\\\"\n" +
            "\techo $REAL_OS_NAME;\n" +
            "\techo $DISTRIB_ID;\n" +
            "fi;\n" +
            "exit;'\n";

    private static final String OS_SCRIPT_SHORT_NAME = "[Detect HostOS Script]";
    private static final String RESPONSE_BAD_COMMAND = "bad command";

    public OsDetectExecCommand() {
    }

    public OsDetectExecCommand(boolean closeAfterExecute) {
        super(closeAfterExecute);
    }

    @Override
    public String getCommand() {
        return OS_DETECT_SCRIPT;
    }

    @Override
    public boolean onResponse(int responseCode, String response) {

        // Only exit code 0 is parsed; any other code returns false without touching the client.
        if (responseCode == 0) {
            OsType osType = OsTypeParser.parseOsType(response);
            // A successful run whose output the parser cannot classify still counts as a failed
            // detection.
            if (osType == OsType.Unknown) {
                return false;
            }

            // With no client attached, the type is parsed but not stored, and the method still
            // returns true.
            if (mLibTermiusSshClient != null) {
                mLibTermiusSshClient.setOSType(osType);
            }

            return true;
        }

        return false;

    }

    /**
     * Errors are ignored, so this command keeps no error state.
     */
    @Override
    public void onError(int errorType, int errorCode, String errorMessage) {

    }

    @Override
    public String getShortName() {
        return OS_SCRIPT_SHORT_NAME;
    }

    @Override
    public ExecCommand getAlternativeExecCommand() {
        // Carries over the close flag and the attached client, so the router check reports to the
        // same client under the same closing rule.
        ExecCommand result = new RouterOsDetectExecCommand(closeAfterExecute());
        result.setLibTermiusSshClient(mLibTermiusSshClient);
        return  result;
    }

}
