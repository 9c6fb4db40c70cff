package com.server.auditor.ssh.client.widget.validation;

/**
 * Tells whether a field's value is acceptable.
 */
public interface TextValidator<T> {
    boolean isValid(T value);
}
