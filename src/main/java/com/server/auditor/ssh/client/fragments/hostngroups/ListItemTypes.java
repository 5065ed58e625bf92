/*
 * Fixed view-type numbers for the hosts list, reached through one shared Values instance: header
 * 0, group 1, host 2. The adapter tells rows apart by them.
 */
package com.server.auditor.ssh.client.fragments.hostngroups;

/**
 * The view types of the hosts list.
 */
public final class ListItemTypes {
    public static final Values Values = new Values();

    public static final class Values {
        private Values() {
        }

        public int getHeaderType() {
            return 0;
        }

        public int getGroupType() {
            return 1;
        }

        public int getHostType() {
            return 2;
        }
    }
}
