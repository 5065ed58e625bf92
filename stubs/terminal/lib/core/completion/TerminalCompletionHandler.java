package terminal.lib.core.completion;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the terminal library's completion handler: follows the line typed into the session,
 * asks the provider for the options that match it and hands them to the listener; a finished line
 * goes to the provider as a command.
 */
public class TerminalCompletionHandler {

    public interface CompletionListener {
        void onResultsReceived(CompletionResult result);

        void onCompletionHidden();
    }

    public interface CompletionProvider {
        List<CompletionOption> getOptions(String input);

        void onCommandEntered(String command);
    }

    private final StringBuilder line = new StringBuilder();
    private CompletionListener listener;
    private CompletionProvider provider;

    public void setCompletionListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void setCompletionProvider(CompletionProvider provider) {
        this.provider = provider;
    }

    /** Characters on their way to the host, as typed. */
    public void onInput(char[] chars) {
        boolean lineEnded = false;
        for (char c : chars) {
            if (c == '\r' || c == '\n') {
                String command = line.toString().trim();
                if (!command.isEmpty() && provider != null) {
                    provider.onCommandEntered(command);
                }
                line.setLength(0);
                lineEnded = true;
            } else if (c == 0x7f || c == '\b') {
                if (line.length() > 0) line.setLength(line.length() - 1);
            } else if (c < 0x20) {
                line.setLength(0);
            } else {
                line.append(c);
                lineEnded = false;
            }
        }
        if (listener == null) {
            return;
        }
        if (lineEnded || line.length() == 0 || provider == null) {
            listener.onCompletionHidden();
        } else {
            String input = line.toString();
            List<CompletionOption> options = provider.getOptions(input);
            listener.onResultsReceived(new CompletionResult(options == null ? Collections.emptyList() : options, input));
        }
    }

    /** Forgets the line typed so far: the next keystrokes start a fresh completion. */
    public void reset() {
        line.setLength(0);
    }
}
