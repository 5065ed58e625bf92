package com.valmenex.termius.libtermius.wrappers;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A real SSH server for the tests (Apache MINA SSHD) on this machine's loopback: one user with a
 * password, public keys from an authorized_keys file, exec commands and an interactive shell run by
 * the machine's shell, SFTP in a home folder of its own.
 */
public final class SshTestServer implements AutoCloseable {
    public static final String USER = "tester";
    public static final String PASSWORD = "s3cret";

    final SshServer server = SshServer.setUpDefaultServer();
    public final Path home;
    public final Path authorizedKeys;
    final AtomicInteger passwordAttempts = new AtomicInteger();

    public SshTestServer() throws Exception {
        home = Files.createTempDirectory("ssh-home");
        authorizedKeys = home.resolve(".ssh/authorized_keys");
        Files.createDirectories(authorizedKeys.getParent());
        Files.createFile(authorizedKeys);
        server.setHost(host());
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> {
            passwordAttempts.incrementAndGet();
            return USER.equals(user) && PASSWORD.equals(password);
        });
        server.setPublickeyAuthenticator(new AuthorizedKeysAuthenticator(authorizedKeys) {
            @Override
            protected boolean isValidUsername(String user, ServerSession session) {
                return USER.equals(user);
            }
        });
        // commands run in the server's home folder, which is their HOME too
        server.setCommandFactory((channel, command) -> ProcessShellCommandFactory.INSTANCE.createCommand(channel,
                "export HOME='" + home + "'; cd; " + command));
        // the shell runs under script(1), which gives it a terminal (line editing, echo)
        server.setShellFactory(new ProcessShellFactory("script -qfc /bin/sh /dev/null", "script", "-qfc", "/bin/sh", "/dev/null"));
        server.setFileSystemFactory(new VirtualFileSystemFactory(home));
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        server.start();
    }

    /** The address of this machine that the server listens on. */
    public static String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public int port() {
        return server.getPort();
    }

    @Override
    public void close() throws Exception {
        server.stop(true);
    }
}
