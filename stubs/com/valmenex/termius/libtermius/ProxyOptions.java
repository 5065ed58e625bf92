package com.valmenex.termius.libtermius;

/** Stand-in for the native SSH library's proxy settings: an HTTP or SOCKS5 proxy for the connection. */
public class ProxyOptions {
    public static final int TYPE_HTTP = 0;
    public static final int TYPE_SOCKS5 = 1;

    public final int type;
    public final String host;
    public final int port;
    public final String username;
    public final String password;

    public ProxyOptions(int type, String host, int port, String username, String password) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }
}
