/*
 * End-to-end tests of the terminal and file panel against a real SSH server that SshTestServer
 * runs on this machine for each test. connectFromHostRow stores an identity, an SSH config and a
 * host through the database adapters, then taps the host row in a freshly built launcher. It
 * confirms the prompt activity that appears and waits for a terminal session. The connection does
 * its work off the main thread, so await polls a condition while idling the main looper, and
 * awaitScreen turns the screen text into a line match. The helpers are public and static so that
 * other tests can reuse them with their own server.
 */
package com.server.auditor.ssh.client.ssh.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.CompletionDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigDBModel;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.sftp.SftpActivity;
import com.valmenex.terminal.view.TerminalView;
import com.valmenex.termius.libtermius.wrappers.KeyboardInteractiveRequestActivity;
import com.valmenex.termius.libtermius.wrappers.SshTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/** The terminal, opened from a host row of the launcher on the SSH server of this machine. */
@RunWith(RobolectricTestRunner.class)
public class TerminalActivityTest {
    /**
     * A new server is made for each test in setUp and closed in tearDown even when the test fails,
     * so tests share no files or sessions.
     */
    private SshTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new SshTestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Each round checks the condition, idles the main looper so callbacks posted from background
     * threads reach the views, checks the deadline and sleeps 10 ms. A condition that never holds
     * fails with "timed out" after about 20 seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** A host on the server whose SSH config has an identity with these values; its id. */
    public static long addHost(SshTestServer server, ContentValues identity) {
        AppHolder holder = AppHolder.getInstance();
        ContentValues config = new ContentValues();
        // The identity's id goes into the config row and the config's id into the host row, so the
        // three rows are added in this order. The port lives in the config, not the host.
        config.put("port", server.port());
        config.put("identity_id", holder.getIdentityDBAdapter().addItem(new IdentityDBModel(identity)));
        ContentValues host = new ContentValues();
        host.put("title", "local");
        host.put("address", SshTestServer.host());
        host.put("ssh_config_id", holder.getSshConfigDBAdapter().addItem(new SshConfigDBModel(config)));
        return holder.getHostDBAdapter().addItem(new HostDBModel(host));
    }

    /** Taps the connect of the launcher's last host row and opens the terminal screen it starts. */
    public static TerminalActivity tapHostRow(SshNavigationDrawerActivity launcher) {
        RecyclerView list = launcher.findViewById(R.id.hosts_recycler_view);
        // Idling lets the list bind a row for the host just added before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the last bound child; with an empty list getChildAt(-1) returns null and the
        // findViewById call throws.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.clickable_layout).performClick();
        Intent terminal = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(TerminalActivity.class, terminal).setup().get();
    }

    /** A host with the server's user and password, connected from its row; the host key is accepted. */
    public static TerminalActivity connectFromHostRow(SshTestServer server) throws Exception {
        ContentValues identity = new ContentValues();
        identity.put("username", SshTestServer.USER);
        identity.put("password", SshTestServer.PASSWORD);
        addHost(server, identity);
        TerminalActivity activity = tapHostRow(Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get());

        // A one-element array, because a lambda can only assign into an effectively final local;
        // the condition stores the intent as it finds it.
        Intent[] prompt = new Intent[1];
        // The prompt is read from the application's shadow rather than the terminal's, and await
        // covers the time until the connection asks for it.
        await(() -> (prompt[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Robolectric.buildActivity(KeyboardInteractiveRequestActivity.class, prompt[0]).setup().get()
                .findViewById(R.id.prompt_positive_button).performClick();
        // A non-null session marks the point from which typed keys reach the remote shell.
        await(() -> terminalView(activity).getTerminalSession() != null);
        return activity;
    }

    public static TerminalView terminalView(TerminalActivity activity) {
        return activity.findViewById(R.id.terminalView);
    }

    public static void type(TerminalView view, String text) {
        // This KeyEvent constructor makes a single ACTION_MULTIPLE event that carries the whole
        // string, so the text, with "\r" standing for Enter, arrives in one dispatch.
        view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a line of the screen to end in the text, after a space or prompt. */
    public static void awaitScreen(TerminalView view, String line) throws InterruptedException {
        // The text is quoted so that characters such as "$" or "." match literally, and (?m) makes
        // "$" match at every line end. For example, "42" matches a line "42" or "> 42" but not
        // "442".
        Pattern pattern = Pattern.compile("(?m)(^|\\s)" + Pattern.quote(line) + "$");
        try {
            await(() -> pattern.matcher(view.getText().toString().replace("\r", "")).find());
        } catch (AssertionError e) {
            throw new AssertionError("no line " + line + " on the screen: " + view.getText());
        }
    }

    @Test
    public void hostRowOpensTerminalThatRunsTypedCommands() throws Exception {
        Files.writeString(server.home.resolve("notes.txt"), "x");
        TerminalActivity activity = connectFromHostRow(server);
        TerminalView view = terminalView(activity);
        // The title comes from the "local" title that addHost gives the host.
        assertEquals("local", activity.getTitle().toString());
        assertTrue(activity.isAdditionalKeyboardShown());

        // The remote shell evaluates the arithmetic, so "42" at a line end shows that the command
        // ran. The echoed command line ends in "$((6*7))", not "42", so it cannot match by itself.
        type(view, "echo $((6*7))\r");
        awaitScreen(view, "42");
        // server.home is the folder where notes.txt was written before connecting.
        type(view, "ls " + server.home + "\r");
        awaitScreen(view, "notes.txt");
        activity.finish();
    }

    @Test
    public void chosenCompletionsWriteTheRestOrTheSnippetAndCountUses() throws Exception {
        AppHolder holder = AppHolder.getInstance();
        ContentValues history = new ContentValues();
        // A history entry with a use count of 1 whose text begins with the typed "echo $((2";
        // choosing it writes the rest of the line, and Enter makes the shell print "42x".
        history.put("expression", "echo $((2*21))x");
        history.put("use_counter", 1);
        long historyId = holder.getCompletionDBAdapter().addItem(new CompletionDBModel(history));
        // A snippet named "greet", offered when the start of its name is typed; choosing it writes
        // its command, which prints "25y".
        holder.getSnippetDBAdapter().addItem(new SnippetDBModel("greet", "echo $((5*5))y", false));
        TerminalActivity activity = connectFromHostRow(server);
        TerminalView view = terminalView(activity);

        type(view, "echo $((2");
        // Typing alone is expected to open the popup with the history entry first.
        assertTrue(activity.completionPopup.isShowing());
        assertEquals("echo $((2*21))x", activity.completionAdapter.getItem(0).toString());
        activity.completionPopup.getListView().performItemClick(null, 0, 0);
        type(view, "\r");
        awaitScreen(view, "42x");
        // The use counter goes from 1 to 2 after the chosen completion runs; the write happens in
        // the background, so the test polls the database.
        await(() -> holder.getCompletionDBAdapter().getItemByLocalId(historyId).getUseCounter() == 2);

        type(view, "gre");
        assertEquals("greet", activity.completionAdapter.getItem(0).toString());
        activity.completionPopup.getListView().performItemClick(null, 0, 0);
        type(view, "\r");
        awaitScreen(view, "25y");
        activity.finish();
    }

    @Test
    public void filePanelMakesRenamesAndRemovesFoldersAndCopiesAFileToTheHost() throws Exception {
        // The panel's local side is expected to be rooted at the app's files/private folder and
        // shown as "/", so hello.txt is the single entry counted at the start.
        File privateFolder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "private");
        privateFolder.mkdirs();
        Files.writeString(new File(privateFolder, "hello.txt").toPath(), "hello host");
        TerminalActivity terminal = connectFromHostRow(server);
        terminal.findViewById(R.id.open_sftp).performClick();
        SftpActivity activity = Robolectric.buildActivity(SftpActivity.class,
                shadowOf(terminal).getNextStartedActivity()).setup().get();
        ListView local = activity.findViewById(R.id.local_list);
        TextView localPath = activity.findViewById(R.id.local_path);
        EditText name = activity.findViewById(R.id.sftp_name_input);
        await(() -> "/".equals(localPath.getText().toString()) && local.getCount() == 1);

        // One text field supplies names both for new folders and for renames, so it is set before
        // each of those buttons.
        name.setText("docs");
        activity.findViewById(R.id.local_new_folder).performClick();
        // Folders carry a trailing "/" and are expected to be listed ahead of files, so "docs/" is
        // at position 0, before hello.txt.
        await(() -> local.getCount() == 2 && "docs/".equals(local.getItemAtPosition(0).toString()));
        // The buttons act on the checked row, so a row is checked before each rename, open and
        // remove.
        local.setItemChecked(0, true);
        name.setText("papers");
        activity.findViewById(R.id.local_rename).performClick();
        await(() -> "papers/".equals(local.getItemAtPosition(0).toString()));
        local.setItemChecked(0, true);
        activity.findViewById(R.id.local_open).performClick();
        await(() -> "/papers/".equals(localPath.getText().toString()));
        name.setText("inner");
        activity.findViewById(R.id.local_new_folder).performClick();
        // The new folder is checked on disk inside papers, which shows that the panel's paths map
        // onto the private folder.
        await(() -> new File(privateFolder, "papers/inner").isDirectory() && local.getCount() == 1);
        activity.findViewById(R.id.local_up).performClick();
        await(() -> "/".equals(localPath.getText().toString()) && local.getCount() == 2);
        local.setItemChecked(0, true);
        activity.findViewById(R.id.local_remove).performClick();
        // Removing "papers" also takes its "inner" subfolder, leaving only hello.txt.
        await(() -> local.getCount() == 1 && !new File(privateFolder, "papers").exists());
        // a folder gone since the list was read: removing it takes nothing else with it
        name.setText("gone");
        activity.findViewById(R.id.local_new_folder).performClick();
        await(() -> local.getCount() == 2 && "gone/".equals(local.getItemAtPosition(0).toString()));
        assertTrue(new File(privateFolder, "gone").delete());
        local.setItemChecked(0, true);
        activity.findViewById(R.id.local_remove).performClick();
        await(() -> local.getCount() == 1 && new File(privateFolder, "hello.txt").exists());

        ListView remote = activity.findViewById(R.id.remote_list);
        // After the removals hello.txt is the only local row, so row 0 is the file to copy.
        local.setItemChecked(0, true);
        activity.findViewById(R.id.copy_to_remote).performClick();
        // The remote list may hold other entries, so it is searched for the name instead of being
        // read at a fixed position.
        await(() -> {
            for (int i = 0; i < remote.getCount(); i++) {
                if ("hello.txt".equals(remote.getItemAtPosition(i).toString())) return true;
            }
            return false;
        });
        // Reading the file from the server's home checks that the bytes reached the host, not just
        // that the list shows the name.
        assertEquals("hello host", Files.readString(server.home.resolve("hello.txt")));
        activity.finish();
        terminal.finish();
    }
}
