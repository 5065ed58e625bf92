/*
 * Navigation directions from the multikey info screen: an argument-less action to the
 * multikey-unavailable screen, and an action to the credentials-sharing success screen carrying a
 * group name, host count, group id and sharing mode. The success action keeps its arguments in a
 * raw HashMap and copies them into a new Bundle for navigation; equals and hashCode cover every
 * argument and the action id.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.util.HashMap;

public class MultikeyInfoFragmentDirections {

    /**
     * A null groupName makes the constructor throw IllegalArgumentException, so no action with a
     * missing name is created.
     */
    public static ActionToSuccessCredentialsSharing actionMultikeyInfoToSuccessCredentialsSharing(String groupName, int hostsCount, long groupId) {
        return new ActionToSuccessCredentialsSharing(groupName, hostsCount, groupId);
    }

    /**
     * ActionOnlyNavDirections carries only the action id, with an empty argument bundle.
     */
    public static NavDirections actionMultikeyInfoToMultikeyUnavailable() {
        return new ActionOnlyNavDirections(R.id.action_multikey_info_to_multikey_unavailable);
    }

    @SuppressWarnings("unused")
    public static class ActionToSuccessCredentialsSharing implements NavDirections {
        /**
         * Only the constructor writes here, with three keys; sharingMode is never put, so
         * getSharingMode returns null while getArguments reports the default.
         */
        private final HashMap arguments = new HashMap();

        private ActionToSuccessCredentialsSharing(String groupName, int hostsCount, long groupId) {
            if (groupName == null) {
                throw new IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value.");
            }
            arguments.put("groupName", groupName);
            // Autoboxing stores hostsCount as Integer and groupId as Long; the getters and
            // getArguments cast back to exactly these types.
            arguments.put("hostsCount", hostsCount);
            arguments.put("groupId", groupId);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // A fresh Bundle on every call. For example, groupName "ops", 3 hosts and groupId 42
            // give sharingMode "multikey", groupName "ops", hostsCount 3 and groupId 42.
            Bundle __result = new Bundle();
            if (arguments.containsKey("sharingMode")) {
                String sharingMode = (String) arguments.get("sharingMode");
                __result.putString("sharingMode", sharingMode);
            } else {
                // Sharing mode falls back to "multikey" when it was never set
                __result.putString("sharingMode", "multikey");
            }
            if (arguments.containsKey("groupName")) {
                String groupName = (String) arguments.get("groupName");
                __result.putString("groupName", groupName);
            }
            if (arguments.containsKey("hostsCount")) {
                int hostsCount = (Integer) arguments.get("hostsCount");
                __result.putInt("hostsCount", hostsCount);
            }
            if (arguments.containsKey("groupId")) {
                long groupId = (Long) arguments.get("groupId");
                __result.putLong("groupId", groupId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_multikey_info_to_success_credentials_sharing;
        }

        @SuppressWarnings("unchecked")
        public String getSharingMode() {
            return (String) arguments.get("sharingMode");
        }

        @SuppressWarnings("unchecked")
        public String getGroupName() {
            return (String) arguments.get("groupName");
        }

        @SuppressWarnings("unchecked")
        public int getHostsCount() {
            // Unboxing would throw NullPointerException on a missing key, but the constructor
            // always sets this one.
            return (Integer) arguments.get("hostsCount");
        }

        @SuppressWarnings("unchecked")
        public long getGroupId() {
            return (Long) arguments.get("groupId");
        }

        /**
         * Compares presence and value of each argument in turn, then the action id, so two actions
         * built from the same three values are equal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToSuccessCredentialsSharing that = (ActionToSuccessCredentialsSharing) object;
            if (arguments.containsKey("sharingMode") != that.arguments.containsKey("sharingMode")) {
                return false;
            }
            if (getSharingMode() != null ? !getSharingMode().equals(that.getSharingMode()) : that.getSharingMode() != null) {
                return false;
            }
            if (arguments.containsKey("groupName") != that.arguments.containsKey("groupName")) {
                return false;
            }
            if (getGroupName() != null ? !getGroupName().equals(that.getGroupName()) : that.getGroupName() != null) {
                return false;
            }
            if (arguments.containsKey("hostsCount") != that.arguments.containsKey("hostsCount")) {
                return false;
            }
            if (getHostsCount() != that.getHostsCount()) {
                return false;
            }
            if (arguments.containsKey("groupId") != that.arguments.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() != that.getGroupId()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        /**
         * Combines the same values equals compares, each step multiplying by 31, so equal actions
         * hash alike; a null sharingMode adds 0.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getSharingMode() != null ? getSharingMode().hashCode() : 0);
            result = 31 * result + (getGroupName() != null ? getGroupName().hashCode() : 0);
            result = 31 * result + getHostsCount();
            // Folds the 64-bit id into 32 bits by XORing its high and low halves; groupId 42
            // contributes 42 because its high half is zero.
            result = 31 * result + (int) (getGroupId() ^ (getGroupId() >>> 32));
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints sharingMode as null when unset, unlike getArguments, which substitutes multikey.
         */
        @Override
        public String toString() {
            return "ActionMultikeyInfoToSuccessCredentialsSharing(actionId=" + getActionId() + "){" +
                    "sharingMode=" + getSharingMode() +
                    ", groupName=" + getGroupName() +
                    ", hostsCount=" + getHostsCount() +
                    ", groupId=" + getGroupId() +
                    "}";
        }
    }
}
