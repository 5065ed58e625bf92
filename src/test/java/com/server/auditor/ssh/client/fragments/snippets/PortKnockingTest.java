/*
 * Robolectric tests that run port-knocking items against real listeners on loopback addresses.
 * listen binds a non-blocking channel and labels it "address:port". takeKnocks accepts and closes
 * every pending connection on each channel and appends that label to knocks, so knocks records the
 * order in which the test drained them. step drains first and then runs one main-looper task, and
 * waitFor repeats step until a condition holds. With these helpers, each knock is recorded before
 * the run can start the next one. host and item insert database rows directly, and pickItem opens
 * the first port-knocking item's target picker from the drawer.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.PortKnockingDBModel;
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PortKnockingTest {
    private static final String FIRST = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * A second loopback address, so that two hosts can listen on the same port numbers.
     */
    private static final String SECOND = "127.0.0.2";

    /** The knocks that the listeners took, in the order they took them. */
    private final List<String> knocks = new ArrayList<>();
    /**
     * The LinkedHashMap keeps creation order, so within one drain the knocks are ordered by
     * listener, not by arrival.
     */
    private final Map<ServerSocketChannel, String> listeners = new LinkedHashMap<>();
    private final List<AutoCloseable> closeables = new ArrayList<>();

    @After
    public void closeListeners() throws Exception {
        for (AutoCloseable listener : listeners.keySet()) listener.close();
        for (AutoCloseable closeable : closeables) closeable.close();
    }

    @Test
    public void sequenceKnocksOnTwoHostsInOrderAndAClosedPortShowsItsError() throws Exception {
        // Port 0 makes each bind take a free port, and listen returns the one it got.
        int[] ports = {listen(FIRST, 0), listen(FIRST, 0), listen(FIRST, 0)};
        listen(SECOND, ports[0]);
        // SECOND listens on only the first two ports, so its knock on ports[2] has no listener and
        // fails.
        listen(SECOND, ports[1]);
        long first = host("first", FIRST);
        host("second", SECOND);
        HostsTestData.group("rack", null, null);
        // Spaces and commas both separate ports: "a b,c" knocks a, b and c in that order, as the
        // FIRST assertion shows.
        item("open", ports[0] + " " + ports[1] + "," + ports[2], first);

        SshNavigationDrawerActivity activity = pickItem();
        RecyclerView hosts = activity.findViewById(R.id.hosts_recycler_view);
        row(hosts, "second").findViewById(R.id.clickable_layout).performClick();
        Button run = activity.findViewById(R.id.run_port_knocking);
        // The item's own host is already a target, so picking second makes the count 2.
        assertEquals("Run 'open' on 2 targets", run.getText().toString());
        // a group selected too is no target of its own
        row(hosts, "rack").findViewById(R.id.clickable_layout).performClick();
        run.performClick();
        TextView summary = waitFor(activity, () -> text(activity, R.id.snippet_summary_status).startsWith("2 of 2"));

        // Both targets complete, and the failed knock on SECOND counts as the single error.
        assertEquals("2 of 2 completed, 1 error", summary.getText().toString());
        assertEquals(List.of(FIRST + ":" + ports[0], FIRST + ":" + ports[1], FIRST + ":" + ports[2]), knocksOn(FIRST));
        assertEquals(List.of(SECOND + ":" + ports[0], SECOND + ":" + ports[1]), knocksOn(SECOND));
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        assertEquals("Knocked", ((TextView) row(rows, "first").findViewById(R.id.footer_text)).getText().toString());
        assertEquals("Knocking failed", ((TextView) row(rows, "second").findViewById(R.id.footer_text)).getText().toString());
        assertEquals("CONNECT", ((TextView) row(rows, "first").findViewById(R.id.additional_clickable_info)).getText().toString());
    }

    @Test
    public void cancelAllStopsARunningSequence() throws Exception {
        int open = listen(FIRST, 0);
        // a listener that takes no connections, its queue full: a knock on it waits
        ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName(FIRST));
        closeables.add(full);
        // Two connections that are never accepted occupy the queue, and closeables closes them
        // after the test.
        for (int i = 0; i < 2; i++) closeables.add(new Socket(FIRST, full.getLocalPort()));
        int last = listen(FIRST, 0);
        // The knock on the full port waits, so the run stops after its first knock, as "Knocked 1
        // from 3" shows.
        item("slow", open + " " + full.getLocalPort() + " " + last, host("first", FIRST));

        SshNavigationDrawerActivity activity = pickItem();
        activity.findViewById(R.id.run_port_knocking).performClick();
        waitFor(activity, () -> text(activity, R.id.footer_text).equals("Knocked 1 from 3"));

        activity.findViewById(R.id.cancel_snippet_execution).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling ends the run as a failure: one target completed, with one error.
        assertEquals("1 of 1 completed, 1 error", text(activity, R.id.snippet_summary_status));
        assertEquals("Knocking failed", text(activity, R.id.footer_text));
        // room in the queue: a run still waiting would now connect and knock on the last port
        full.setSoTimeout(100);
        full.accept().close();
        full.accept().close();
        // Steps for 1.5 s so that any knock still pending has time to reach full and then the last
        // port.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) step();
        // Only the open port was knocked. Connections to full are not recorded here because it is
        // not a listen channel.
        assertEquals(List.of(FIRST + ":" + open), knocks);
        // The cancelled knock also left no connection in full's queue.
        assertThrows(SocketTimeoutException.class, full::accept);
    }

    @Test
    public void aRecreatedPickerAndRunKeepTheirItem() throws Exception {
        int open = listen(FIRST, 0);
        item("open", String.valueOf(open), host("first", FIRST));
        ActivityController<SshNavigationDrawerActivity> controller = Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup();
        pickItem(controller.get());
        // The picker is recreated before the run and the running screen after it, and both must
        // still name the item.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        Button run = controller.get().findViewById(R.id.run_port_knocking);
        assertEquals("Run 'open' on 1 target", run.getText().toString());
        run.performClick();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        SshNavigationDrawerActivity activity = controller.get();
        waitFor(activity, () -> text(activity, R.id.snippet_summary_status).startsWith("1 of 1"));
        assertEquals("'open' completed", activity.getSupportActionBar().getTitle().toString());
    }

    /** From the drawer's port-knocking list, opens the first item's target picker. */
    private static SshNavigationDrawerActivity pickItem() {
        return pickItem(Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get());
    }

    /**
     * Clicks row 0 of the list, so at least one port-knocking item must exist.
     */
    private static SshNavigationDrawerActivity pickItem(SshNavigationDrawerActivity activity) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_port_knocking, 0);
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private int listen(String address, int port) throws IOException {
        ServerSocketChannel listener = ServerSocketChannel.open();
        listener.bind(new InetSocketAddress(address, port));
        // Non-blocking mode makes accept return null when nothing is pending, which ends the loop
        // in takeKnocks.
        listener.configureBlocking(false);
        listeners.put(listener, address + ":" + listener.socket().getLocalPort());
        return listener.socket().getLocalPort();
    }

    private void takeKnocks() throws IOException {
        for (Map.Entry<ServerSocketChannel, String> listener : listeners.entrySet()) {
            for (SocketChannel knock = listener.getKey().accept(); knock != null; knock = listener.getKey().accept()) {
                knock.close();
                knocks.add(listener.getValue());
            }
        }
    }

    private List<String> knocksOn(String address) {
        List<String> on = new ArrayList<>();
        for (String knock : knocks) {
            if (knock.startsWith(address + ":")) on.add(knock);
        }
        return on;
    }

    private static long host(String title, String address) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("address", address);
        // Each host gets its own SSH config row from HostsTestData.
        values.put("ssh_config_id", HostsTestData.sshConfig());
        return AppHolder.getInstance().getHostDBAdapter().addItem(new HostDBModel(values));
    }

    private static void item(String title, String script, long hostId) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // The expression holds the port list that the run knocks, and host_id is the item's own
        // target.
        values.put("expression", script);
        values.put("host_id", hostId);
        AppHolder.getInstance().getPortKnockingDBAdapter().addItem(new PortKnockingDBModel(values));
    }

    private void step() throws Exception {
        takeKnocks();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Sleeps 5 ms when the looper is idle, so background work can progress instead of the loop
        // spinning.
        if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
    }

    private static String text(SshNavigationDrawerActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view reads as the empty string, so conditions on screens not yet shown are
        // false instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Runs the main thread's tasks one at a time and takes the listeners' knocks before each: a
     * run knocks next only in a task of the main thread, once its last knock has connected.
     */
    private TextView waitFor(SshNavigationDrawerActivity activity, BooleanSupplier condition) throws Exception {
        // At most 2000 steps, with each idle step sleeping 5 ms. The condition is asserted after
        // the loop, so a timeout fails the test.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) step();
        // Drains once more so the knocks made during the last task are counted before the test
        // asserts on them.
        takeKnocks();
        assertTrue(condition.getAsBoolean());
        return activity.findViewById(R.id.snippet_summary_status);
    }

    private static View row(RecyclerView list, String title) {
        // Idles first so the list has laid out its current rows. Only attached children are
        // searched.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.header_text)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }
}
