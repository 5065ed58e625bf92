package com.server.auditor.ssh.client.fragments.permissions.list.model;

/**
 * An entry of a host's permissions list, as PermissionsViewModel holds it for the screen that
 * picked it.
 */
public class PermissionItem {
}
