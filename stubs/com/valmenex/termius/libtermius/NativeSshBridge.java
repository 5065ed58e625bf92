package com.valmenex.termius.libtermius;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Logger;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the native SSH library behind SshClient: the JNI shim (stubs/native) hands each
 * native method here, and the work is done with JSch. Like a native library, it works on its own
 * thread (one per client) and answers through the options' callbacks.
 */
final class NativeSshBridge {
    static final int ERROR_CONNECTION = 1;
    static final int ERROR_AUTHENTICATION = 2;
    static final int ERROR_EXEC = 3;
    static final int ERROR_SHELL = 4;

    private static final int CONNECT_TIMEOUT_MS = 20000;

    /** The per-client state that SshClient.mObj refers to. */
    static final class Client {
        final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "ssh-client");
            thread.setDaemon(true);
            return thread;
        });
        final JSch jsch = new JSch();
        volatile Session session;
        volatile SshClient.ISshOptions options;
        volatile KnownhostsRequest pendingKnownhost;
        volatile KeyboardInteractiveRequest pendingKeyboardInteractive;
        final java.util.List<Session> hops = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    private NativeSshBridge() {
    }

    static Object init() {
        return new Client();
    }

    static void connect(Object state, SshClient.ISshOptions options) {
        Client client = (Client) state;
        client.options = options;
        client.worker.execute(() -> {
            try {
                Session session = openSession(client, options);
                client.session = session;
                session.connect(CONNECT_TIMEOUT_MS);
                options.onConnect();
            } catch (JSchException e) {
                client.session = null;
                String message = e.getMessage() == null ? e.toString() : e.getMessage();
                options.onLogMessage(Logger.ERROR, 0, message);
                options.onError(message.startsWith("Auth") ? ERROR_AUTHENTICATION : ERROR_CONNECTION, 0, message);
            }
        });
    }

    static void exec(Object state, SshClient.IExecOptions options) {
        Client client = (Client) state;
        client.worker.execute(() -> {
            Session session = client.session;
            if (session == null || !session.isConnected()) {
                options.onError(ERROR_EXEC, 0, "Not connected");
                return;
            }
            try {
                ChannelExec channel = (ChannelExec) session.openChannel("exec");
                channel.setCommand(options.getCommand());
                Map<String, String> environment = client.options.getEnvironmentVariables();
                if (environment != null) {
                    environment.forEach(channel::setEnv);
                }
                ByteArrayOutputStream errors = new ByteArrayOutputStream();
                channel.setErrStream(errors);
                InputStream output = channel.getInputStream();
                channel.connect(CONNECT_TIMEOUT_MS);
                byte[] data = output.readAllBytes();
                while (!channel.isClosed()) {
                    Thread.sleep(10);
                }
                channel.disconnect();
                if (errors.size() > 0) {
                    client.options.onLogMessage(Logger.WARN, 0, errors.toString(StandardCharsets.UTF_8));
                }
                // the command's one output: what it wrote, then its error output
                options.onComplete(channel.getExitStatus(), java.nio.ByteBuffer.allocate(data.length + errors.size())
                        .put(data).put(errors.toByteArray()).array());
            } catch (Exception e) {
                options.onError(ERROR_EXEC, 0, String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Opens a shell with a terminal on the connection; the host's output is read on a thread of its
     * own and handed over as it comes, until the shell ends.
     */
    static void shell(Object state, SshClient.IShellOptions options) {
        Client client = (Client) state;
        client.worker.execute(() -> {
            Session session = client.session;
            try {
                if (session == null || !session.isConnected()) {
                    throw new JSchException("Not connected");
                }
                ChannelShell channel = (ChannelShell) session.openChannel("shell");
                channel.setPty(true);
                // a terminal's usual modes: Enter (CR) ends a line, typed text is echoed
                channel.setTerminalMode(new byte[]{36, 0, 0, 0, 1, 53, 0, 0, 0, 1, 72, 0, 0, 0, 1, 0});
                InputStream output = channel.getInputStream();
                // as on a terminal, what the shell writes to its error stream shows too
                channel.setExtOutputStream(new java.io.OutputStream() {
                    @Override
                    public void write(int b) {
                        write(new byte[]{(byte) b}, 0, 1);
                    }

                    @Override
                    public void write(byte[] data, int offset, int length) {
                        options.onData(java.util.Arrays.copyOfRange(data, offset, offset + length));
                    }
                });
                channel.connect(CONNECT_TIMEOUT_MS);
                options.onReady(new RemoteTerminal(channel.getOutputStream()));
                Thread reader = new Thread(() -> {
                    byte[] buffer = new byte[8192];
                    try {
                        for (int n; (n = output.read(buffer)) > 0; ) {
                            options.onData(java.util.Arrays.copyOf(buffer, n));
                        }
                    } catch (java.io.IOException ignored) {
                        // the channel was closed
                    }
                    channel.disconnect();
                    options.onDisconnect(channel.getExitStatus());
                }, "ssh-shell");
                reader.setDaemon(true);
                reader.start();
            } catch (Exception e) {
                client.options.onError(ERROR_SHELL, 0, String.valueOf(e.getMessage()));
            }
        });
    }

    /** Opens an SFTP channel on the connection. */
    static void sftp(Object state, SshClient.ISftpOptions options) {
        Client client = (Client) state;
        client.worker.execute(() -> {
            Session session = client.session;
            try {
                if (session == null || !session.isConnected()) {
                    throw new JSchException("Not connected");
                }
                ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
                channel.connect(CONNECT_TIMEOUT_MS);
                options.onReady(new com.valmenex.termius.libtermius.sftp.Sftp(channel));
            } catch (Exception e) {
                options.onError(ERROR_SHELL, 0, String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Ends the connection at once, also while a command runs; JSch's disconnect doesn't wait for
     * the server, so a forced close is the same.
     */
    static void close(Object state, boolean force) {
        if (state != null) {
            disconnect((Client) state);
        }
    }

    static void dispose(Object state) {
        Client client = (Client) state;
        disconnect(client);
        client.worker.shutdown();
    }

    private static void disconnect(Client client) {
        KnownhostsRequest knownhost = client.pendingKnownhost;
        if (knownhost != null) {
            knownhost.reject();
        }
        KeyboardInteractiveRequest keyboardInteractive = client.pendingKeyboardInteractive;
        if (keyboardInteractive != null) {
            keyboardInteractive.cancel();
        }
        Session session = client.session;
        client.session = null;
        if (session != null) {
            boolean wasConnected = session.isConnected();
            session.disconnect();
            if (wasConnected) {
                client.options.onDisconnect();
            }
        }
        client.hops.forEach(Session::disconnect);
        client.hops.clear();
    }

    private static Session openSession(Client client, SshClient.ISshOptions options) throws JSchException {
        ProxyOptions proxy = options.getProxyOptions();
        Session jumpHost = proxy != null && proxy.type == ProxyOptions.TYPE_JUMP_HOST ? connectHop(client, proxy.jumpHost) : null;
        String privateKey = options.getPrivateKey();
        if (privateKey != null && !privateKey.isEmpty()) {
            String publicKey = options.getPublicKey();
            String passphrase = options.getPassphrase();
            client.jsch.removeAllIdentity();
            client.jsch.addIdentity("key", privateKey.getBytes(StandardCharsets.UTF_8),
                    publicKey == null || publicKey.isEmpty() ? null : publicKey.getBytes(StandardCharsets.UTF_8),
                    passphrase == null ? null : passphrase.getBytes(StandardCharsets.UTF_8));
        }
        Session session = client.jsch.getSession(options.getUsername(), options.getHost(), options.getPort());
        if (options.getPassword() != null) {
            session.setPassword(options.getPassword());
        }
        session.setHostKeyRepository(new KnownHosts(client, options));
        session.setConfig("StrictHostKeyChecking", "yes");
        session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password");
        // every key type that the app's key generator makes is offered, DSA (ssh-dss) too
        session.setConfig("PubkeyAcceptedAlgorithms", JSch.getConfig("PubkeyAcceptedAlgorithms") + ",ssh-dss");
        session.setUserInfo(new Prompts(client, options));
        if (options.enableLogging()) {
            session.setLogger(new Logger() {
                @Override
                public boolean isEnabled(int level) {
                    return level >= Logger.INFO;
                }

                @Override
                public void log(int level, String message) {
                    options.onLogMessage(level, 0, message);
                }
            });
        }
        if (options.getKeepaliveInterval() > 0) {
            session.setServerAliveInterval(options.getKeepaliveInterval() * 1000);
        }
        if (options.enableCompression()) {
            session.setConfig("compression.s2c", "zlib@openssh.com,zlib,none");
            session.setConfig("compression.c2s", "zlib@openssh.com,zlib,none");
        }
        if (jumpHost != null) {
            session.setProxy(new Hop(jumpHost));
        } else if (proxy != null) {
            if (proxy.type == ProxyOptions.TYPE_SOCKS5) {
                ProxySOCKS5 socks = new ProxySOCKS5(proxy.host, proxy.port);
                socks.setUserPasswd(proxy.username, proxy.password);
                session.setProxy(socks);
            } else {
                ProxyHTTP http = new ProxyHTTP(proxy.host, proxy.port);
                http.setUserPasswd(proxy.username, proxy.password);
                session.setProxy(http);
            }
        }
        return session;
    }

    /**
     * Connects a hop of a chain (after its own jump hosts), with its own options: its prompts, log
     * and key; a hop that fails tells its options before the connection fails.
     */
    private static Session connectHop(Client client, SshClient.ISshOptions options) throws JSchException {
        Session hop = openSession(client, options);
        client.hops.add(hop);
        try {
            hop.connect(CONNECT_TIMEOUT_MS);
        } catch (JSchException e) {
            options.onError(ERROR_CONNECTION, 0, e.getMessage() == null ? e.toString() : e.getMessage());
            throw e;
        }
        options.onConnect();
        return hop;
    }

    /** The next hop's connection carried over a channel that the jump host forwards to it (direct-tcpip). */
    private static final class Hop implements com.jcraft.jsch.Proxy {
        private final Session jumpHost;
        private com.jcraft.jsch.Channel channel;
        private InputStream input;
        private java.io.OutputStream output;

        Hop(Session jumpHost) {
            this.jumpHost = jumpHost;
        }

        @Override
        public void connect(com.jcraft.jsch.SocketFactory factory, String host, int port, int timeout) throws Exception {
            channel = jumpHost.getStreamForwarder(host, port);
            input = channel.getInputStream();
            output = channel.getOutputStream();
            channel.connect(timeout);
        }

        @Override
        public InputStream getInputStream() {
            return input;
        }

        @Override
        public java.io.OutputStream getOutputStream() {
            return output;
        }

        @Override
        public java.net.Socket getSocket() {
            return null;
        }

        @Override
        public void close() {
            if (channel != null) channel.disconnect();
        }
    }

    /** Host keys checked against the options' known_hosts lines; an unknown or changed key is asked about. */
    private static final class KnownHosts implements HostKeyRepository {
        private final Client client;
        private final SshClient.ISshOptions options;

        KnownHosts(Client client, SshClient.ISshOptions options) {
            this.client = client;
            this.options = options;
        }

        @Override
        public int check(String host, byte[] key) {
            try {
                HostKey hostKey = new HostKey(host, key);
                boolean changed = false;
                String[] knownhosts = options.getKnownhosts();
                for (String line : knownhosts == null ? new String[0] : knownhosts) {
                    String[] fields = line.trim().split("\\s+");
                    if (fields.length < 3 || !java.util.Arrays.asList(fields[0].split(",")).contains(host)
                            || !fields[1].equals(hostKey.getType())) {
                        continue;
                    }
                    if (fields[2].equals(hostKey.getKey())) {
                        return OK;
                    }
                    changed = true;
                }
                KnownhostsRequest request = new KnownhostsRequest(host, hostKey.getType(),
                        hostKey.getFingerPrint(client.jsch), host + " " + hostKey.getType() + " " + hostKey.getKey());
                client.pendingKnownhost = request;
                options.onKnownhostsRequest(request);
                boolean accepted = request.awaitAnswer();
                client.pendingKnownhost = null;
                return accepted ? OK : (changed ? CHANGED : NOT_INCLUDED);
            } catch (JSchException | InterruptedException e) {
                return NOT_INCLUDED;
            }
        }

        @Override
        public void add(HostKey hostkey, UserInfo ui) {
        }

        @Override
        public void remove(String host, String type) {
        }

        @Override
        public void remove(String host, String type, byte[] key) {
        }

        @Override
        public String getKnownHostsRepositoryID() {
            return "options";
        }

        @Override
        public HostKey[] getHostKey() {
            return new HostKey[0];
        }

        @Override
        public HostKey[] getHostKey(String host, String type) {
            return new HostKey[0];
        }
    }

    /**
     * Keyboard-interactive prompts go to the options; a password or passphrase that failed is not
     * asked again here: the connection fails and the app offers its retry.
     */
    private static final class Prompts implements UserInfo, UIKeyboardInteractive {
        private final Client client;
        private final SshClient.ISshOptions options;

        Prompts(Client client, SshClient.ISshOptions options) {
            this.client = client;
            this.options = options;
        }

        @Override
        public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt, boolean[] echo) {
            if (options.getPassword() != null && prompt.length == 1 && !echo[0]) {
                return null; // the server asks again for the password that JSch has already tried
            }
            KeyboardInteractiveRequest request = new KeyboardInteractiveRequest(name, instruction, prompt, echo);
            client.pendingKeyboardInteractive = request;
            options.onKeyboardInteractive(request);
            try {
                return request.awaitResponses();
            } catch (InterruptedException e) {
                return null;
            } finally {
                client.pendingKeyboardInteractive = null;
            }
        }

        @Override
        public String getPassphrase() {
            return options.getPassphrase();
        }

        @Override
        public String getPassword() {
            return options.getPassword();
        }

        @Override
        public boolean promptPassword(String message) {
            return false;
        }

        @Override
        public boolean promptPassphrase(String message) {
            return false;
        }

        @Override
        public boolean promptYesNo(String message) {
            return false;
        }

        @Override
        public void showMessage(String message) {
            options.onLogMessage(Logger.INFO, 0, message);
        }
    }
}
