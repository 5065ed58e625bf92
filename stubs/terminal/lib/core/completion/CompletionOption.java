package terminal.lib.core.completion;

/**
 * Stand-in for the terminal library's completion option: a command from the history (with its row
 * id) or a snippet (with the snippet's id); its text is what toString() gives.
 */
public class CompletionOption {
    private final String text;
    private final Long id;
    private final boolean snippet;
    private final long snippetId;

    public CompletionOption(String text, Long id, boolean snippet, long snippetId) {
        this.text = text;
        this.id = id;
        this.snippet = snippet;
        this.snippetId = snippetId;
    }

    public Long getId() {
        return id;
    }

    public boolean isSnippet() {
        return snippet;
    }

    public long getSnippetId() {
        return snippetId;
    }

    @Override
    public String toString() {
        return text;
    }
}
