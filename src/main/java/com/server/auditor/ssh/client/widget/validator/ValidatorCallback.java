package com.server.auditor.ssh.client.widget.validator;

/**
 * A check of one value that a screen validates before it sends it.
 */
public interface ValidatorCallback {
    boolean validate(Object value);
}
