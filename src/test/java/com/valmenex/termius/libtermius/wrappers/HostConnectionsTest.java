/*
 * Runs the app's SSH connection paths under Robolectric against SshTestServer instances on this
 * machine. A host row is added with an identity, the launcher's last host row is tapped to start a
 * TerminalActivity, and each prompt the connection raises is answered through
 * KeyboardInteractiveRequestActivity. Prompts are matched to their kind through the session
 * manager's InfoActivityController, so tests check both what is asked and in what order. Helpers
 * from TerminalActivityTest add hosts, wait for conditions and read the terminal screen. Key and
 * password log-in, jump-host chains for terminal and file panel, key export, sign-up ending open
 * sessions and exec-session rules are covered.
 */
package com.valmenex.termius.libtermius.wrappers;

import static com.server.auditor.ssh.client.ssh.terminal.TerminalActivityTest.addHost;
import static com.server.auditor.ssh.client.ssh.terminal.TerminalActivityTest.await;
import static com.server.auditor.ssh.client.ssh.terminal.TerminalActivityTest.awaitScreen;
import static com.server.auditor.ssh.client.ssh.terminal.TerminalActivityTest.tapHostRow;
import static com.server.auditor.ssh.client.ssh.terminal.TerminalActivityTest.terminalView;
import static com.server.auditor.ssh.client.ssh.terminal.TerminalActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.keymanager.KeyGenerator;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.connections.ConnectionType;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.os.OsModelType;
import com.server.auditor.ssh.client.session.parameters.SessionParameters;
import com.server.auditor.ssh.client.sftp.SftpActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivityTest;
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader;
import com.valmenex.terminal.transport.ssh.keys.KeysType;
import com.valmenex.termius.libtermius.wrappers.arch.KeyExportExecCommand;
import com.valmenex.termius.libtermius.wrappers.arch.OsDetectExecCommand;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.server.auth.keyboard.InteractiveChallenge;
import org.apache.sshd.server.auth.keyboard.KeyboardInteractiveAuthenticator;
import org.apache.sshd.server.session.ServerSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.sshd.common.util.net.SshdSocketAddress;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;

import standin.AccountApiServer;
import standin.BreachRangeServer;

/** Connections that the launcher's host rows and keychain open on the SSH server of this machine. */
@RunWith(RobolectricTestRunner.class)
public class HostConnectionsTest {
    /**
     * A fresh server for each test, closed in tearDown; extra servers a test starts are closed by
     * that test.
     */
    private SshTestServer server;
    /**
     * Kept so a test can restart the launcher after its terminal finishes.
     */
    private ActivityController<SshNavigationDrawerActivity> launcher;

    @Before
    public void setUp() throws Exception {
        server = new SshTestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * ContentValues keeps null values as given, so identity(null, null) makes a host with no
     * username or password, which brings up the username prompt.
     */
    private static ContentValues identity(String user, String password) {
        ContentValues identity = new ContentValues();
        identity.put("username", user);
        identity.put("password", password);
        return identity;
    }

    /** Starts the launcher and taps the last host row. */
    private TerminalActivity connect() {
        launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup();
        TerminalActivity terminal = tapHostRow(launcher.get());
        // Pausing and stopping the launcher after the tap leaves the terminal in front.
        launcher.pause().stop();
        return terminal;
    }

    /** Waits for the next prompt, checks its kind and shows it. */
    private static KeyboardInteractiveRequestActivity open(InfoActivityController.Kind kind) throws InterruptedException {
        // A one-element array lets the lambda hand out the intent it found; each
        // getNextStartedActivity call takes one intent, so prompts are consumed in the order they
        // were started.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The kind comes from the controller's prompt for the intent's session id, with -1 when
        // the extra is missing.
        assertEquals(kind, prompt(started[0]).kind);
        return Robolectric.buildActivity(KeyboardInteractiveRequestActivity.class, started[0]).setup().get();
    }

    private static InfoActivityController.Prompt prompt(Intent intent) {
        return SessionManager.getInstance().mSessionStorageService.mInfoActivityController
                .getPrompt(intent.getIntExtra(KeyboardInteractiveRequestActivity.EXTRA_SESSION_ID, -1));
    }

    /** Waits for the next prompt, checks its kind, types the answers and presses a button. */
    private InfoActivityController.Prompt answer(InfoActivityController.Kind kind, boolean positive, String... answers)
            throws InterruptedException {
        return answer(open(kind), positive, answers);
    }

    private static InfoActivityController.Prompt answer(KeyboardInteractiveRequestActivity activity, boolean positive,
                                                        String... answers) {
        // Read before the button is pressed and returned, so callers can check its title or
        // message.
        InfoActivityController.Prompt prompt = prompt(activity.getIntent());
        ViewGroup inputs = activity.findViewById(R.id.prompt_inputs);
        // Answers go into the prompt's input fields in order.
        for (int i = 0; i < answers.length; i++) {
            ((EditText) inputs.getChildAt(i)).setText(answers[i]);
        }
        activity.findViewById(positive ? R.id.prompt_positive_button : R.id.prompt_negative_button).performClick();
        return prompt;
    }

    /** The jump host forwards every channel asked of it; the list of their targets. */
    private static List<SshdSocketAddress> forwards(SshTestServer jump) {
        // The server's threads add to the list while the test thread reads and clears it; a
        // copy-on-write list allows both.
        List<SshdSocketAddress> forwarded = new CopyOnWriteArrayList<>();
        jump.server.setForwardingFilter(new AcceptAllForwardingFilter() {
            @Override
            protected boolean checkAcceptance(String request, org.apache.sshd.common.session.Session session, SshdSocketAddress target) {
                // Every target is recorded and every request accepted, so the list holds each
                // channel the hop was asked to open.
                forwarded.add(target);
                return true;
            }
        });
        return forwarded;
    }

    @Test
    public void keyLoginRunsUnameAndTheListShowsTheDetectedOs() throws Exception {
        // The public half of this ECDSA pair becomes the server's only authorized key; the private
        // half is stored as an app key that the identity refers to by id.
        KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.ECDSA, 256);
        ByteArrayOutputStream privateKey = new ByteArrayOutputStream();
        ByteArrayOutputStream publicKey = new ByteArrayOutputStream();
        pair.writePrivateKey(privateKey);
        pair.writePublicKey(publicKey, "test key");
        Files.write(server.authorizedKeys, publicKey.toByteArray());
        ContentValues identity = identity(SshTestServer.USER, null);
        identity.put("ssh_key_id", AppHolder.getInstance().getSshKeyDBAdapter()
                .addItem(new SshKeyDBModel("test key", null, privateKey.toString(), publicKey.toString())));
        long hostId = addHost(server, identity);

        TerminalActivity terminal = connect();
        // A new host's fingerprint is asked first; accepting it lets the key log-in go ahead.
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> terminalView(terminal).getTerminalSession() != null);
        type(terminalView(terminal), "uname\r");
        awaitScreen(terminalView(terminal), "Linux");
        // The host's OS name is filled in apart from the shell, so it is awaited on its own.
        await(() -> AppHolder.getInstance().getHostDBAdapter().getItemByLocalId(hostId).getOsName() != null);
        // No password was tried, so the key alone logged in.
        assertEquals(0, server.passwordAttempts.get());

        terminal.finish();
        // Restarting the launcher rebinds the host list so the row can show the detected OS icon.
        launcher.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = launcher.get().findViewById(R.id.hosts_recycler_view);
        ImageView icon = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.icon_image);
        OsModelType os = OsModelType.from(AppHolder.getInstance().getHostDBAdapter().getItemByLocalId(hostId).getOsName());
        assertNotEquals(OsModelType.NONE, os);
        // The row's icon must come from the same drawable resource as the detected type's getIcon.
        assertEquals(shadowOf(os.getIcon(terminal)).getCreatedFromResId(), shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void generatedDsaKeysLogInToAServerThatAllowsSshDss() throws Exception {
        // ssh-dss signatures are added to the server's accepted list so DSA keys can log in.
        List<NamedFactory<Signature>> signatures = new ArrayList<>(server.server.getSignatureFactories());
        signatures.add(BuiltinSignatures.dsa);
        server.server.setSignatureFactories(signatures);
        // 1024 bits is Bouncy Castle's group, 4096 (the generator's default) a searched one
        for (int size : new int[]{1024, 4096}) {
            assertTrue(new KeyGenerator("dsa" + size, null, size, KeysType.DSA, 0, false).generate());
            SshKeyDBModel key = AppHolder.getInstance().getSshKeyDBAdapter().getItemByLabel("dsa" + size);
            // writeString replaces the file, so each round authorizes only that round's key.
            Files.writeString(server.authorizedKeys, key.getPublicKey() + "\n");
            ContentValues identity = identity(SshTestServer.USER, null);
            identity.put("ssh_key_id", key.getIdInDatabase());
            // Each round adds another host; connect taps the last row, the one just added.
            addHost(server, identity);

            TerminalActivity terminal = connect();
            // Both rounds reach the same server address and port, so its key is already known in
            // the second round and only the first asks.
            if (size == 1024) answer(InfoActivityController.Kind.FINGERPRINT, true);
            await(() -> terminalView(terminal).getTerminalSession() != null);
            // Arithmetic expansion puts 42 on screen only through the shell's output, not through
            // the echoed command.
            type(terminalView(terminal), "echo $((6*7))\r");
            awaitScreen(terminalView(terminal), "42");
            terminal.finish();
        }
        assertEquals(0, server.passwordAttempts.get());
    }

    @Test
    public void chainedHostIsReachedThroughItsJumpHostAndAStoppedJumpHostFailsTheFirstHop() throws Exception {
        SshTestServer jump = new SshTestServer();
        List<SshdSocketAddress> forwarded = forwards(jump);
        long jumpId = addHost(jump, identity(SshTestServer.USER, SshTestServer.PASSWORD));
        long targetId = addHost(server, identity(SshTestServer.USER, SshTestServer.PASSWORD));
        // The target's SSH config gets the jump host as its hop.
        HostsTestData.chain(AppHolder.getInstance().getHostDBAdapter().getItemByLocalId(targetId).getSshConfigId(), jumpId);

        TerminalActivity terminal = connect();
        // Fingerprints come hop by hop, jump host first; the regex drops everything up to the last
        // colon and any closing bracket, so a title ending in ":2222]" becomes "2222".
        assertEquals(String.valueOf(jump.port()), answer(InfoActivityController.Kind.FINGERPRINT, true).title.replaceAll(".*:|]", ""));
        assertEquals(String.valueOf(server.port()), answer(InfoActivityController.Kind.FINGERPRINT, true).title.replaceAll(".*:|]", ""));
        await(() -> terminalView(terminal).getTerminalSession() != null);
        type(terminalView(terminal), "echo $((6*7))\r");
        awaitScreen(terminalView(terminal), "42");
        // The jump host was asked for exactly one channel, to the target's address and port.
        assertEquals(List.of(new SshdSocketAddress(SshTestServer.host(), server.port())), forwarded);
        terminal.finish();

        jump.close();
        connect();
        // With the jump host closed, the next attempt fails at the first hop and the error-logs
        // prompt names it.
        InfoActivityController.Prompt failure = answer(InfoActivityController.Kind.ERROR_LOGS, false);
        assertTrue(failure.message, failure.message.contains("Hop 1 (" + SshTestServer.host() + ") failed"));
    }

    @Test
    public void filePanelOfATwoHopChainListsTheTargetsHomeAndNamesAFailedHop() throws Exception {
        Files.writeString(server.home.resolve("target.txt"), "x");
        SshTestServer first = new SshTestServer();
        SshTestServer second = new SshTestServer();
        List<SshdSocketAddress> forwarded = forwards(second);
        // The first hop's forwards must be accepted too, but only the second hop's are recorded.
        forwards(first);
        long firstId = addHost(first, identity(SshTestServer.USER, SshTestServer.PASSWORD));
        long secondId = addHost(second, identity(SshTestServer.USER, SshTestServer.PASSWORD));
        long targetId = addHost(server, identity(SshTestServer.USER, SshTestServer.PASSWORD));
        HostsTestData.chain(AppHolder.getInstance().getHostDBAdapter().getItemByLocalId(targetId).getSshConfigId(), firstId, secondId);
        TerminalActivity terminal = connect();
        // One fingerprint prompt for each hop and one for the target.
        for (int i = 0; i < 3; i++) answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> terminalView(terminal).getTerminalSession() != null);

        // Cleared so the list then holds only what the file panel opens.
        forwarded.clear();
        terminal.findViewById(R.id.open_sftp).performClick();
        Intent files = shadowOf(terminal).getNextStartedActivity();
        SftpActivity panel = Robolectric.buildActivity(SftpActivity.class, files).setup().get();
        ListView remote = panel.findViewById(R.id.remote_list);
        // Two entries with target.txt second; the first entry is not checked.
        await(() -> remote.getCount() == 2 && "target.txt".equals(remote.getItemAtPosition(1).toString()));
        // The file panel's own channel to the target went through the second hop.
        assertEquals(List.of(new SshdSocketAddress(SshTestServer.host(), server.port())), forwarded);
        panel.finish();

        // the second hop takes no new log-in; the terminal's connection through it stays up
        second.server.setPasswordAuthenticator((user, password, session) -> false);
        // A second panel from the same intent must connect again, and its failure must name hop 2.
        Robolectric.buildActivity(SftpActivity.class, files).setup();
        InfoActivityController.Prompt failure = answer(InfoActivityController.Kind.ERROR_LOGS, false);
        assertTrue(failure.message, failure.message.contains("Hop 2 (" + SshTestServer.host() + ") failed"));
        second.close();
        first.close();
        terminal.finish();
    }

    @Test
    public void refusedHostKeyAndWrongPasswordEndInTheRetryPrompt() throws Exception {
        addHost(server, identity(SshTestServer.USER, "wrong"));
        TerminalActivity terminal = connect();
        // Refusing the fingerprint ends the attempt before any password is sent; answering the
        // error-logs prompt positively starts a new attempt, which asks the fingerprint again.
        answer(InfoActivityController.Kind.FINGERPRINT, false);
        answer(InfoActivityController.Kind.ERROR_LOGS, true);
        assertEquals(0, server.passwordAttempts.get());

        answer(InfoActivityController.Kind.FINGERPRINT, true);
        // With the key accepted the wrong password fails; the message mentions Auth, and the
        // negative answer ends the terminal.
        InfoActivityController.Prompt failure = answer(InfoActivityController.Kind.ERROR_LOGS, false);
        assertTrue(failure.message, failure.message.contains("Auth"));
        await(terminal::isFinishing);
        assertTrue(server.passwordAttempts.get() > 0);
    }

    @Test
    public void backOnTheHostKeyPromptEndsTheAttemptInTheFailurePrompt() throws Exception {
        addHost(server, identity(SshTestServer.USER, SshTestServer.PASSWORD));
        TerminalActivity terminal = connect();
        // Back on the fingerprint prompt leads to the error-logs prompt, and back there closes the
        // terminal without any password sent.
        open(InfoActivityController.Kind.FINGERPRINT).onBackPressed();
        open(InfoActivityController.Kind.ERROR_LOGS).onBackPressed();
        await(terminal::isFinishing);
        assertEquals(0, server.passwordAttempts.get());
    }

    @Test
    public void missingUsernameAndKeyboardInteractiveAnswersAreAsked() throws Exception {
        server.server.setKeyboardInteractiveAuthenticator(new KeyboardInteractiveAuthenticator() {
            @Override
            public InteractiveChallenge generateChallenge(ServerSession session, String user, String lang, String methods) {
                // addPrompt's boolean says whether the answer is echoed, so the first question is
                // hidden and the second shown, as checked at the input types below.
                InteractiveChallenge challenge = new InteractiveChallenge();
                challenge.setInteractionName("Two-step login");
                challenge.addPrompt("Password: ", false);
                challenge.addPrompt("One-time code: ", true);
                return challenge;
            }

            @Override
            public boolean authenticate(ServerSession session, String user, List<String> responses) {
                // Only the password followed by 314159, in that order, passes.
                return List.of(SshTestServer.PASSWORD, "314159").equals(responses);
            }
        });
        addHost(server, identity(null, null));
        TerminalActivity terminal = connect();
        // With no username on the host, it is asked before the fingerprint.
        answer(InfoActivityController.Kind.USERNAME, true, SshTestServer.USER);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        KeyboardInteractiveRequestActivity twoStep = open(InfoActivityController.Kind.KEYBOARD_INTERACTIVE);
        ViewGroup inputs = twoStep.findViewById(R.id.prompt_inputs);
        assertEquals("Two-step login", ((TextView) twoStep.findViewById(R.id.prompt_title)).getText().toString());
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) inputs.getChildAt(0)).getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals(InputType.TYPE_TEXT_VARIATION_NORMAL, ((EditText) inputs.getChildAt(1)).getInputType() & InputType.TYPE_MASK_VARIATION);
        answer(twoStep, true, SshTestServer.PASSWORD, "314159");
        await(() -> terminalView(terminal).getTerminalSession() != null);
        type(terminalView(terminal), "echo $((6*7))\r");
        awaitScreen(terminalView(terminal), "42");
        terminal.finish();
    }

    @Test
    public void keyTappedInTheKeychainIsExportedToTheChosenHost() throws Exception {
        addHost(server, identity(SshTestServer.USER, SshTestServer.PASSWORD));
        String publicKey = "ssh-ed25519 AAAAC3NzaC1lZDI1NTE5AAAAIJ8zM1ZxW7a4qJmXVp6dYc5u3o9j0Ok0Ewl0V2mGdV1b exported";
        // Only the public text is checked: it must arrive in authorized_keys followed by a
        // newline.
        AppHolder.getInstance().getSshKeyDBAdapter().addItem(new SshKeyDBModel("exported", null, "unused", publicKey));
        SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        ((NavigationView) launcher.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_keychain, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ListView keys = launcher.findViewById(R.id.keys_list);
        // Tapping the first key opens a host chooser, and its first entry is the host added above.
        keys.performItemClick(null, 0, 0);
        AlertDialog chooser = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        answer(InfoActivityController.Kind.FINGERPRINT, true);
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(launcher.getString(R.string.key_exported), ShadowToast.getTextOfLatestToast());
        assertEquals(publicKey + "\n", Files.readString(server.authorizedKeys));

        // Replacing authorized_keys with a directory makes the second export fail on the server.
        Files.delete(server.authorizedKeys);
        Files.createDirectory(server.authorizedKeys);
        keys.performItemClick(null, 0, 0);
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        await(() -> ShadowToast.shownToastCount() == 2);
        String failure = ShadowToast.getTextOfLatestToast();
        // The failure toast starts with key_export_failed formatted with "Exit status" and ends
        // with the server's error text.
        assertTrue(failure, failure.startsWith(launcher.getString(R.string.key_export_failed, "Exit status"))
                && failure.endsWith("authorized_keys: Is a directory"));
    }

    @Test
    public void signUpDisconnectsTheOpenSessions() throws Exception {
        // The server's site key is the app's recaptcha_key resource.
        AccountApiServer accountApi = new AccountApiServer(0, RuntimeEnvironment.getApplication().getString(R.string.recaptcha_key));
        BreachRangeServer breachRange = new BreachRangeServer(0);
        // Both URLs are set before the sign-up screen makes any request.
        System.setProperty("account.api.url", accountApi.getUrl());
        System.setProperty("breach.api.url", breachRange.getUrl());
        try {
            TerminalActivity terminal = TerminalActivityTest.connectFromHostRow(server);
            SshNavigationDrawerActivity launcher = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
            NavigationView navigation = launcher.findViewById(R.id.navigation_view);
            // Finds the no-account header among the drawer's headers and taps its sign-up button.
            for (int i = 0; i < navigation.getHeaderCount(); i++) {
                if (navigation.getHeaderView(i) instanceof NoAccountMenuHeader) {
                    navigation.getHeaderView(i).findViewById(R.id.sign_up_button).performClick();
                }
            }
            // The sign-up screen is built from the intent the launcher started for a result.
            LoginActivity signUp = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) signUp.findViewById(R.id.editTextLogin)).setText("ann@example.com");
            ((EditText) signUp.findViewById(R.id.editTextPassword)).setText("violet staple orbit 7 kettle");
            await(() -> signUp.findViewById(R.id.login_button).isEnabled());
            // The first click submits the form; once the sync switch appears, the second click
            // finishes sign-up.
            signUp.findViewById(R.id.login_button).performClick();
            await(() -> signUp.findViewById(R.id.syncSwitch) != null);
            signUp.findViewById(R.id.login_button).performClick();

            // Sign-up must finish the open terminal and leave no terminal sessions.
            await(terminal::isFinishing);
            assertTrue(SessionManager.getInstance().mSessionStorageService.mTerminalSessions.isEmpty());
        } finally {
            // Stopped and cleared in finally so a failed assertion leaves no server or property
            // for later tests.
            accountApi.stop();
            breachRange.stop();
            System.clearProperty("account.api.url");
            System.clearProperty("breach.api.url");
        }
    }

    @Test
    public void execSessionConnectionTypeRules() throws Exception {
        // Advanced features are off: agent forwarding and proxy are dropped even from a refused connection.
        Connection telnet = new Connection();
        telnet.setHost(SshTestServer.host());
        telnet.setType(ConnectionType.telnet);
        telnet.getSafeSshProperties().setUseAgentForwarding(true);
        telnet.getSafeSshProperties().setProxy(new com.valmenex.termius.libtermius.ProxyOptions(
                com.valmenex.termius.libtermius.ProxyOptions.TYPE_SOCKS5, "proxy", 1080, null, null));
        ExecSessionHelper helper = new ExecSessionHelper();
        // A telnet connection is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> helper.createExecSession(telnet, new OsDetectExecCommand(), 7, null, new SessionParameters()));
        assertFalse(telnet.getSafeSshProperties().isUseAgentForwarding());
        assertNull(telnet.getSafeSshProperties().getProxy());

        telnet.setType(ConnectionType.none);
        // Type none brings up the connection-type prompt; after it is answered no exec session
        // remains.
        helper.createExecSession(telnet, new OsDetectExecCommand(), 7, null, new SessionParameters());
        answer(InfoActivityController.Kind.CONNECTION_TYPE, true);
        assertTrue(SessionManager.getInstance().mSessionStorageService.execSessions.isEmpty());

        // The export script's values are quoted one by one; a missing passphrase is empty, not 'null'.
        assertEquals("echo 'it'\\''s' ''", new KeyExportExecCommand("echo $1 $3", "it's", null, null, false).getCommand());
    }
}
