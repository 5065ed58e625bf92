/*
 * Declares the Java side of a native SSH client. Every public operation except close and
 * forceClose is a native method, and each takes an options object that supplies settings through
 * getters and receives results through callbacks. The mObj field holds the native handle, and init
 * is invoked from the constructor, so it runs before any other call on the instance. Exec,
 * interactive exec, shell, SFTP and port forwarding each have their own options interface, which
 * reports readiness, data, disconnection or errors back to the caller.
 */
package com.valmenex.termius.libtermius;

import com.valmenex.termius.libtermius.sftp.Sftp;

import java.util.Map;

public class SshClient {
    /**
     * Values for the type argument of portForwarding: local, remote and dynamic forwarding.
     */
    public static final int PORT_FORWARDING_LOCAL = 0;
    public static final int PORT_FORWARDING_REMOTE = 1;
    public static final int PORT_FORWARDING_DYNAMIC = 2;

    // Native handle, accessed from native code by name
    private long mObj = 0;

    public SshClient() {
        init();
    }

    /**
     * Calls the native close with force set to false; forceClose makes the same call with force
     * set to true.
     */
    public void close() {
        close(false);
    }

    public void forceClose() {
        close(true);
    }

    public native void portForwarding(int type, IPortForwardingOptions options);

    public native void sftp(ISftpOptions options);

    public native void dispose();

    public native void connect(ISshOptions options);

    public native void exec(IExecOptions options);

    public native void interactiveExec(IInteractiveExecOptions options);

    public native void shell(IShellOptions options);

    private native void init();

    private native void close(boolean force);


    /**
     * Agent settings are read from interactive exec and shell options: an enabled flag and key
     * storage, with sign, prompt and completion events coming back through the callbacks.
     */
    public interface IAgentOptions {

        boolean isEnabled();

        SshAgentStorage getStorage();

        void onSignRequest(SignRequest request);

        void onComplete(boolean cancelled);

        void onPrompt(SshAgentPromptRequest request);
    }

    public interface ISshOptions {

        String getHost();

        int getPort();

        String getUsername();

        String getPassword();

        String getPublicKey();

        String getPrivateKey();

        String getPassphrase();

        String[] getKnownhosts();

        boolean showSessionInfo();

        int getAddressType();

        int getKeepaliveInterval();

        int getKeepaliveWantReply();

        boolean enableCompression();

        boolean enableLogging();

        boolean autoDisconnect();

        Map<String, String> getEnvironmentVariables();

        ProxyOptions getProxyOptions();

        KnownhostAlias getKnownhostAlias();

        void onLogMessage(int level, int code, String message);

        void onAuthInfo(int status, int keySize);

        void onSessionInfo(SshSessionInfo sshSessionInfo);

        void onKeyboardInteractive(KeyboardInteractiveRequest request);

        void onKnownhostsRequest(KnownhostsRequest knownhostsRequest);

        void onSignRequest(SignRequest request);

        void onDisconnectMessageReceived(int reason, String languageTag, String description);

        void onConnect();

        void onDisconnect();

        void onError(int type, int code, String message);

        /**
         * Turns raw bytes into a string; SshOptionsDefaults.encodeMessage offers a UTF-8 version
         * that returns an empty string on failure.
         */
        String encodeMessage(byte[] data);
    }

    public interface IPortForwardingOptions {

        int getPort();

        String getHost();

        int getHostPort();

        String getBindAddress();

        void onReady(PortForwarding portForwarding);

        void onDisconnect();

        void onError(int type, int code, String message);
    }

    public interface ISftpOptions {

        void onReady(Sftp sftp);

        void onDisconnect();

        void onError(int type, int code, String message);
    }

    public interface IExecOptions {

        String getCommand();

        String getShortName();

        void onComplete(int status, byte[] data);

        void onError(int type, int code, String message);
    }

    public interface IInteractiveExecOptions {

        String getCommand();

        PtyOptions getPtyOptions();

        void onReady(RemoteTerminal terminal);

        void onData(byte[] data);

        void onDisconnect();

        IAgentOptions getAgentOptions();
    }

    public interface IShellOptions {

        PtyOptions getPtyOptions();

        void onReady(RemoteTerminal terminal);

        void onData(byte[] data);

        /**
         * Unlike the interactive exec variant, the shell's disconnect callback carries a status
         * value.
         */
        void onDisconnect(int status);

        IAgentOptions getAgentOptions();
    }
}
