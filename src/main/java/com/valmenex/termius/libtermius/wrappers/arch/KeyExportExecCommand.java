package com.valmenex.termius.libtermius.wrappers.arch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyExportExecCommand extends ExecCommand {

    /**
     * Matches a dollar sign followed by exactly one digit from 1 to 3. "$4" is left untouched, and
     * "$12" is read as "$1" followed by a literal 2.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$([123])");

    private static final String KEY_EXPORT_SCRIPT_SHORT_NAME = "[Export Key Script]";
    private String mCommand = null;
    private String mErrorMessage = null;
    private int errorType = 0;
    private int errorCode = 0;
    /**
     * Starts at 1 rather than 0, so a command that never received a response does not report the
     * success code that onResponse tests for.
     */
    private int responseCode = 1;
    private String mResponseMessage = null;

    /**
     * Leaves mCommand null, so getCommand returns null for an instance built this way.
     */
    public KeyExportExecCommand() {
        super();
    }

    public KeyExportExecCommand(String keyScript, String keyName, String exportTo, String passPhrase, boolean closeAfterExecute) {
        super(closeAfterExecute);

        // Fill the $1, $2 and $3 placeholders of the script
        String[] values = {keyName, exportTo, passPhrase};
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(keyScript);
        StringBuffer command = new StringBuffer();
        while (matcher.find()) {
            // group(1) is always 1, 2 or 3, so the index is 0 to 2: "$1" picks keyName, "$2"
            // exportTo and "$3" passPhrase.
            String value = values[Integer.parseInt(matcher.group(1)) - 1];
            // quoteReplacement is needed because shellQuote can emit backslashes, as in 'it'\''s',
            // which appendReplacement would otherwise treat as escapes. For example, the script
            // "exp $1 $3" with key "id" and passphrase "p'w" becomes "exp 'id' 'p'\''w'".
            matcher.appendReplacement(command, Matcher.quoteReplacement(shellQuote(value)));
        }
        matcher.appendTail(command);
        mCommand = command.toString();

    }

    /**
     * Wraps the value in single quotes and closes and reopens them around each embedded quote, so
     * it's becomes 'it'\''s'. A null value becomes the empty string ''.
     */
    private static String shellQuote(String value) {
        String text = value == null ? "" : value;
        return "'" + text.replace("'", "'\\''") + "'";
    }

    @Override
    public String getCommand() {
        return mCommand;
    }

    @Override
    public boolean onResponse(int respCode, String respMessage) {
        responseCode = respCode;
        mResponseMessage = respMessage;
        // Stores the code and message for the getters and reports success only for code 0.
        return respCode == 0;
    }

    @Override
    public void onError(int errType, int errCode, String errMessage) {
        errorType = errType;
        errorCode = errCode;
        mErrorMessage = errMessage;
    }

    @Override
    public boolean closeAfterExecute() {
        // The base flag is read but its value is discarded, so this command returns true whatever
        // closeAfterExecute was given to the constructor.
        super.closeAfterExecute();
        return true;
    }

    @Override
    public String getShortName() {
        return KEY_EXPORT_SCRIPT_SHORT_NAME;
    }

    @Override
    public ExecCommand getAlternativeExecCommand() {
        return null;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

}
