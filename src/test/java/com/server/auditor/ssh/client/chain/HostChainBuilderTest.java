/*
 * Builds jump-host chains from hosts, groups and SSH configs created through test helpers, and
 * checks their order, their deduplication and the cut at a loop. Each helper returns the new row's
 * id, and HostsTestData.chain attaches hosts as hops to a config. The titles helper turns a
 * resulting chain into its hosts' header texts for comparison.
 */
package com.server.auditor.ssh.client.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.fragments.hostngroups.HostsTestData;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostChainBuilderTest {

    /**
     * The callback is an empty anonymous class that overrides nothing.
     */
    private final HostChainBuilder builder = new HostChainBuilder(AppHolder.getInstance().getHostsDBRepository(),
            AppHolder.getInstance().getGroupDBAdapter(), AppHolder.getInstance().getChainHostDBAdapter(),
            new HostChainBuilder.Callback() {
            });

    @Test
    public void chainIsExpandedThroughHostsAndGroupsAndDeduplicated() {
        long c = HostsTestData.host("c", null, null, null, null);
        long groupConfig = HostsTestData.sshConfig();
        long group = HostsTestData.group("jumped", null, groupConfig);
        long b = HostsTestData.host("b", group, null, null, null);
        long aConfig = HostsTestData.sshConfig();
        long a = HostsTestData.host("a", null, aConfig, null, null);
        long targetConfig = HostsTestData.sshConfig();
        long target = HostsTestData.host("target", null, targetConfig, null, null);
        HostsTestData.chain(groupConfig, c);
        HostsTestData.chain(aConfig, c);
        HostsTestData.chain(targetConfig, a, b);

        // Trace: target hops through a, then b. a's own hop is c, and b takes c from its group's
        // config, so c comes first and only once. The target is appended only when the flag is
        // true.
        assertEquals(Arrays.asList("c", "a", "b", "target"), titles(builder.buildChainToHost(target, true)));
        assertEquals(Arrays.asList("c", "a", "b"), titles(builder.buildChainToHost(target, false)));
        assertEquals(Arrays.asList("c"), titles(builder.buildGroupChain(group)));
        // A host with no chain and an id with no row both give null, not an empty chain.
        assertNull(builder.buildChainToHost(c, true));
        assertNull(builder.buildChainToHost(9999, true));
    }

    @Test
    public void cyclicChainIsCutAfterTheTarget() {
        long aConfig = HostsTestData.sshConfig();
        long bConfig = HostsTestData.sshConfig();
        long targetConfig = HostsTestData.sshConfig();
        long a = HostsTestData.host("a", null, aConfig, null, null);
        long b = HostsTestData.host("b", null, bConfig, null, null);
        long c = HostsTestData.host("c", null, null, null, null);
        long target = HostsTestData.host("target", null, targetConfig, null, null);
        HostsTestData.chain(targetConfig, a);
        HostsTestData.chain(aConfig, b);
        HostsTestData.chain(bConfig, target, c);

        // Here target leads to a, a to b, and b back to target and c. The expected result keeps
        // only a and the target, so b and c, which lie past the loop, are dropped.
        assertEquals(Arrays.asList("a", "target"), titles(builder.buildChainToHost(target, true)));
    }

    /**
     * Needs a non-null chain and keeps the order of getHostList.
     */
    private static List<String> titles(ChainingHost chain) {
        List<String> titles = new ArrayList<>();
        for (Host host : chain.getHostList()) {
            titles.add(host.getHeaderText());
        }
        return titles;
    }
}
