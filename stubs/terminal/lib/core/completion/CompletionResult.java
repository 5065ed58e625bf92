package terminal.lib.core.completion;

import java.util.List;

/** Stand-in for the terminal library's completion result: the options for the typed input. */
public class CompletionResult {
    private final List<CompletionOption> completionList;
    private final String input;

    public CompletionResult(List<CompletionOption> completionList, String input) {
        this.completionList = completionList;
        this.input = input;
    }

    public List<CompletionOption> getCompletionList() {
        return completionList;
    }

    public String getInput() {
        return input;
    }
}
