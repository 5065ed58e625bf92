package termlib.core.base.session;

import java.nio.charset.StandardCharsets;

import core.lib.terminal.session.model.base.BaseSession;
import core.lib.terminal.session.model.types.SessionType;
import core.lib.terminal.transport.impl.base.BaseTransport;
import terminal.lib.core.completion.CompletionResult;
import terminal.lib.core.completion.TerminalCompletionHandler;

/**
 * Stand-in for the terminal library's terminal session: a session over a transport whose screen is
 * plain text (the host's output less its escape sequences) and whose typed characters go to the
 * host and through the completion handler.
 */
public class TerminalSession extends BaseSession<BaseTransport> {

    /** Where typed bytes go: the transport's remote terminal. */
    public interface Remote {
        void send(byte[] data);
    }

    /** The view that shows the screen. */
    public interface ScreenListener {
        void onScreenChanged();

        void onBell();
    }

    /** Hands the completion result shown under the cursor to the view. */
    public static class BroadcastSender {
        private CompletionResult completionResult;

        public void setCompletionResult(CompletionResult completionResult) {
            this.completionResult = completionResult;
        }

        public CompletionResult getCompletionResult() {
            return completionResult;
        }
    }

    private final StringBuilder screen = new StringBuilder();
    private final Remote remote;
    private final TerminalCompletionHandler completionHandler = new TerminalCompletionHandler();
    private final BroadcastSender broadcastSender = new BroadcastSender();
    private volatile ScreenListener screenListener;
    private Integer fontSize;
    private boolean inEscape;

    public TerminalSession(BaseTransport transport, Remote remote) {
        super(SessionType.Terminal, transport);
        this.remote = remote;
    }

    public void write(char[] chars) {
        completionHandler.onInput(chars);
        remote.send(new String(chars).getBytes(StandardCharsets.UTF_8));
    }

    /** The host's output: escape sequences and carriage returns are dropped, a backspace takes a character back. */
    public void onRemoteText(String text) {
        boolean bell = false;
        synchronized (screen) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (inEscape) {
                    if (c >= '@' && c <= '~' && c != '[') inEscape = false;
                } else if (c == 0x1b) {
                    inEscape = true;
                } else if (c == 0x07) {
                    bell = true;
                } else if (c == '\b') {
                    if (screen.length() > 0) screen.setLength(screen.length() - 1);
                } else if (c == '\n' || c == '\t' || c >= 0x20) {
                    screen.append(c);
                }
            }
        }
        ScreenListener listener = screenListener;
        if (listener != null) {
            if (bell) listener.onBell();
            listener.onScreenChanged();
        }
    }

    public String getText() {
        synchronized (screen) {
            return screen.toString();
        }
    }

    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public TerminalCompletionHandler getCompletionHandler() {
        return completionHandler;
    }

    public BroadcastSender getBroadcastSender() {
        return broadcastSender;
    }

    public void onConnected() {
        notifyOnConnect();
    }

    public void onDisconnected() {
        notifyOnDisconnect();
    }

    public void onFailed(Exception e) {
        notifyFailed(e);
    }

    @Override
    protected void onConnectProcessingSuccessful() {
    }

    @Override
    protected void onConnectProcessingFailed(Exception e) {
        notifyFailed(e);
    }

    @Override
    protected void onDisconnectProcessingSuccessful() {
    }
}
