package com.server.auditor.ssh.client.utils.progress;

/** Progress of a list row; the port-knocking rows show theirs in their own views. */
public class ProgressHelper {
}
