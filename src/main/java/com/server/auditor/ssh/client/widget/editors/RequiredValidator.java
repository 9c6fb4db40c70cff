/*
 * A single-constant TextValidator that rejects null and zero-length text through
 * TextUtils.isEmpty; text of only spaces still passes.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.text.TextUtils;

import com.server.auditor.ssh.client.widget.validation.TextValidator;

/**
 * Accepts any non-empty text.
 */
public enum RequiredValidator implements TextValidator<String> {
    INSTANCE;

    @Override
    public boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }
}
