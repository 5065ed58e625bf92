package com.server.auditor.ssh.client.widget.validation;

/**
 * A check of one input value.
 */
public interface InputValidator {
    boolean isValid(Object value);
}
