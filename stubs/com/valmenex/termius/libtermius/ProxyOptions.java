package com.valmenex.termius.libtermius;

/**
 * Stand-in for the native SSH library's proxy settings: an HTTP or SOCKS5 proxy for the connection,
 * or the jump host that carries it (a hop of a chain).
 */
public class ProxyOptions {
    public static final int TYPE_HTTP = 0;
    public static final int TYPE_SOCKS5 = 1;
    public static final int TYPE_JUMP_HOST = 2;

    public final int type;
    public final String host;
    public final int port;
    public final String username;
    public final String password;
    /** With TYPE_JUMP_HOST: the options of the jump host, connected first (through its own proxy). */
    public final SshClient.ISshOptions jumpHost;

    public ProxyOptions(int type, String host, int port, String username, String password) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.jumpHost = null;
    }

    public ProxyOptions(SshClient.ISshOptions jumpHost) {
        this.type = TYPE_JUMP_HOST;
        this.host = jumpHost.getHost();
        this.port = jumpHost.getPort();
        this.username = jumpHost.getUsername();
        this.password = null;
        this.jumpHost = jumpHost;
    }
}
