/*
 * A single-constant enum that adapts HostValidator.isValidHostname to TextValidator, so a null
 * value is rejected and host names and IPv4 or IPv6 forms are checked.
 */
package com.server.auditor.ssh.client.widget.editors;

import com.server.auditor.ssh.client.utils.HostValidator;
import com.server.auditor.ssh.client.widget.validation.TextValidator;

/**
 * Accepts a well-formed host name or address.
 */
public enum HostFormatValidator implements TextValidator<String> {
    INSTANCE;

    @Override
    public boolean isValid(String value) {
        return HostValidator.isValidHostname(value);
    }
}
