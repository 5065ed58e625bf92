package com.valmenex.termius.libtermius.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.connection.OnSessionCreatedListener;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.fragments.history.ConnectionCanceledEvent;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.os.OsModelType;
import com.server.auditor.ssh.client.session.SessionDisconnector;
import com.server.auditor.ssh.client.session.parameters.SessionParameters;
import com.server.auditor.ssh.client.utils.EventBusProvider;
import com.valmenex.termius.libtermius.ProxyOptions;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;
import com.valmenex.termius.libtermius.wrappers.arch.KeyExportExecCommand;
import com.valmenex.termius.libtermius.wrappers.arch.OsDetectExecCommand;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import core.lib.terminal.session.model.base.BaseSession;
import core.lib.terminal.transport.impl.info.OsType;

/** Exec sessions through ExecSessionHelper against a real SSH server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ExecSessionTest {
    private static final int TAB = 7;

    private SshTestServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile BaseSession<?> session;

    private final OnSessionCreatedListener listener = new OnSessionCreatedListener() {
        @Override
        public void onSessionConnected(BaseSession<?> connected) {
            session = connected;
            events.add("connected");
        }

        @Override
        public void onSessionDisconnected(BaseSession<?> disconnected) {
            events.add("disconnected");
        }

        @Override
        public void onSessionConnectFailed(int errorCode) {
            events.add("failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new SshTestServer();
        EventBusProvider.get().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusProvider.get().unregister(this);
        server.close();
    }

    @Subscribe
    public void onConnectionCanceled(ConnectionCanceledEvent event) {
        events.add("canceled");
    }

    private Connection connection(String user, String password, SshKeyDBModel key) {
        Connection connection = new Connection();
        connection.setHost(SshTestServer.host());
        connection.setType(ConnectionType.ssh);
        connection.getSafeSshProperties().setPort(server.port());
        connection.getSafeSshProperties().setUser(user);
        connection.getSafeSshProperties().setPassword(password);
        connection.getSafeSshProperties().setSshKey(key);
        return connection;
    }

    private void run(Connection connection, ExecCommand command) {
        new ExecSessionHelper().createExecSession(connection, command, TAB, listener, new SessionParameters());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Waits for the next prompt, checks its kind, types the answers and presses a button. */
    private InfoActivityController.Prompt answer(InfoActivityController.Kind kind, boolean positive, String... answers)
            throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        KeyboardInteractiveRequestActivity activity =
                Robolectric.buildActivity(KeyboardInteractiveRequestActivity.class, started[0]).setup().get();
        InfoActivityController.Prompt prompt = SessionManager.getInstance().mSessionStorageService.mInfoActivityController.getPrompt(TAB);
        assertEquals(kind, prompt.kind);
        ViewGroup inputs = activity.findViewById(R.id.prompt_inputs);
        for (int i = 0; i < answers.length; i++) {
            ((EditText) inputs.getChildAt(i)).setText(answers[i]);
        }
        activity.findViewById(positive ? R.id.prompt_positive_button : R.id.prompt_negative_button).performClick();
        return prompt;
    }

    @Test
    public void passwordLoginRunsCommandAndHandsBackOutput() throws Exception {
        KeyExportExecCommand echo = new KeyExportExecCommand("echo $1 [$3]", "it's here", null, null, false);
        run(connection(SshTestServer.USER, SshTestServer.PASSWORD, null), echo);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> events.contains("disconnected"));

        assertEquals(List.of("connected", "disconnected"), events);
        assertEquals(0, echo.getResponseCode());
        assertEquals("it's here []\n", echo.getResponseMessage());
        assertTrue(SessionManager.getInstance().mSessionStorageService.execSessions.isEmpty());
    }

    @Test
    public void keyLoginRunsCommand() throws Exception {
        KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.ECDSA, 256);
        ByteArrayOutputStream privateKey = new ByteArrayOutputStream();
        ByteArrayOutputStream publicKey = new ByteArrayOutputStream();
        pair.writePrivateKey(privateKey);
        pair.writePublicKey(publicKey, "test key");
        Files.write(server.authorizedKeys, publicKey.toByteArray());

        KeyExportExecCommand echo = new KeyExportExecCommand("echo $1", "by key", null, null, false);
        ContentValues key = new ContentValues();
        key.put("private_key", privateKey.toString());
        key.put("public_key", publicKey.toString());
        run(connection(SshTestServer.USER, null, new SshKeyDBModel(key)), echo);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> events.contains("disconnected"));

        assertEquals("by key\n", echo.getResponseMessage());
        assertEquals(0, server.passwordAttempts.get());
    }

    @Test
    public void unameDetectsTheHostsOsAndKeepsItForTheHostList() throws Exception {
        ContentValues row = new ContentValues();
        row.put("address", SshTestServer.host());
        HostsDBAdapter hosts = AppHolder.getInstance().getHostDBAdapter();
        long hostId = hosts.addItem(new HostDBModel(row));
        Connection connection = connection(SshTestServer.USER, SshTestServer.PASSWORD, null);
        connection.setId(hostId);

        OsDetectExecCommand detect = new OsDetectExecCommand();
        run(connection, detect);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> events.contains("disconnected"));

        ExecSession execSession = (ExecSession) session;
        assertNotEquals(OsType.Unknown, execSession.getOSType());
        assertEquals(List.of(detect.getCommand()), execSession.getHistoryCommands());
        assertNotEquals(OsModelType.NONE, OsModelType.from(hosts.getItemByLocalId(hostId).getOsName()));
    }

    @Test
    public void keyExportAppendsThePublicKeyToAuthorizedKeys() throws Exception {
        String publicKey = "ssh-ed25519 AAAAC3NzaC1lZDI1NTE5AAAAIJ8zM1ZxW7a4qJmXVp6dYc5u3o9j0Ok0Ewl0V2mGdV1b exported";
        KeyExportExecCommand export = new KeyExportExecCommand("echo $2 >> " + server.authorizedKeys, "exported", publicKey, null, false);
        run(connection(SshTestServer.USER, SshTestServer.PASSWORD, null), export);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> events.contains("disconnected"));

        assertEquals(0, export.getResponseCode());
        assertEquals(publicKey + "\n", Files.readString(server.authorizedKeys));
    }

    @Test
    public void wrongPasswordEndsInTheRetryPrompt() throws Exception {
        run(connection(SshTestServer.USER, "wrong", null), new OsDetectExecCommand());
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        InfoActivityController.Prompt failure = answer(InfoActivityController.Kind.ERROR_LOGS, true);
        assertTrue(failure.message, failure.message.contains("Auth"));

        // The retry connects again; the host key is known by now, so the failure comes straight back.
        answer(InfoActivityController.Kind.ERROR_LOGS, false);
        assertEquals(List.of("failed", "failed", "canceled"), events);
        assertTrue(server.passwordAttempts.get() >= 2);
    }

    @Test
    public void refusedHostKeyEndsTheAttemptBeforeLogin() throws Exception {
        run(connection(SshTestServer.USER, SshTestServer.PASSWORD, null), new OsDetectExecCommand());
        answer(InfoActivityController.Kind.FINGERPRINT, false);
        await(() -> events.contains("failed"));

        assertEquals(List.of("failed"), events);
        assertEquals(0, server.passwordAttempts.get());
    }

    @Test
    public void missingUsernameIsAskedFor() throws Exception {
        KeyExportExecCommand whoami = new KeyExportExecCommand("echo $1", "asked", null, null, false);
        run(connection(" ", SshTestServer.PASSWORD, null), whoami);
        answer(InfoActivityController.Kind.USERNAME, true, SshTestServer.USER);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> events.contains("disconnected"));

        assertEquals("asked\n", whoami.getResponseMessage());
    }

    @Test
    public void keyboardInteractiveAnswersLogIn() throws Exception {
        KeyExportExecCommand echo = new KeyExportExecCommand("echo $1", "answered", null, null, false);
        run(connection(SshTestServer.USER, null, null), echo);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        answer(InfoActivityController.Kind.KEYBOARD_INTERACTIVE, true, SshTestServer.PASSWORD);
        await(() -> events.contains("disconnected"));

        assertEquals("answered\n", echo.getResponseMessage());
    }

    @Test
    public void disconnectAllEndsOpenSessions() throws Exception {
        run(connection(SshTestServer.USER, SshTestServer.PASSWORD, null),
                new KeyExportExecCommand("sleep 60", null, null, null, false));
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> events.contains("connected"));

        new SessionDisconnector(SessionManager.getInstance()).disconnectAll();
        await(() -> events.contains("disconnected"));
        assertTrue(SessionManager.getInstance().mSessionStorageService.execSessions.isEmpty());
    }

    @Test
    public void connectionTypeRules() throws Exception {
        // Advanced features are off: agent forwarding and proxy are dropped even from a refused connection.
        Connection telnet = connection(SshTestServer.USER, SshTestServer.PASSWORD, null);
        telnet.setType(ConnectionType.telnet);
        telnet.getSafeSshProperties().setUseAgentForwarding(true);
        telnet.getSafeSshProperties().setProxy(new ProxyOptions(ProxyOptions.TYPE_SOCKS5, "proxy", 1080, null, null));
        assertThrows(IllegalArgumentException.class, () -> run(telnet, new OsDetectExecCommand()));
        assertFalse(telnet.getSafeSshProperties().isUseAgentForwarding());
        assertNull(telnet.getSafeSshProperties().getProxy());

        Connection untyped = connection(SshTestServer.USER, SshTestServer.PASSWORD, null);
        untyped.setType(ConnectionType.none);
        run(untyped, new OsDetectExecCommand());
        answer(InfoActivityController.Kind.CONNECTION_TYPE, true);
        assertTrue(events.isEmpty());
    }
}
