/*
 * Wraps one MaterialEditText, runs a TextValidator on its trimmed text and shows the result on the
 * field. At construction it records whether the field hides its underline, and it toggles the
 * underline only when that is the case. A failure reveals the underline along with the error. The
 * underline is hidden again on the next edit or on a later success.
 */
package com.server.auditor.ssh.client.widget.validation;

import android.support.annotation.NonNull;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.server.auditor.ssh.client.utils.SimpleTextWatcher;

/**
 * Validates the text of a MaterialEditText field.
 */
public class MaterialFieldValidator {
    private MaterialEditText editText;
    /**
     * Captured once at construction, so later changes to the field's own setting are not seen.
     */
    private final boolean underlineHidingEnabled;
    /**
     * Ensures at most one underline watcher per validator, however many times validation fails.
     */
    private boolean underlineWatcherAdded;

    public MaterialFieldValidator(@NonNull MaterialEditText editText) {
        this.editText = editText;
        underlineHidingEnabled = this.editText.isHideUnderline();
    }

    /**
     * On failure the error is shown and the underline is revealed. On the first failure a watcher
     * is added that hides the underline again on each later edit. On success the underline is
     * simply hidden.
     */
    private void showResult(String errorMessage, boolean validationSucceeded) {
        if (!validationSucceeded) {
            if (underlineHidingEnabled) {
                editText.setHideUnderline(false);
            }
            editText.setError(errorMessage);
            if (underlineWatcherAdded) {
                return;
            }
            underlineWatcherAdded = true;
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (underlineHidingEnabled) {
                        editText.setHideUnderline(true);
                    }
                }
            });
        } else {
            if (underlineHidingEnabled) {
                editText.setHideUnderline(true);
            }
        }
    }

    public boolean validateResource(int errorStringResource, TextValidator<String> validator) {
        return validateText(editText.getResources().getString(errorStringResource), validator);
    }

    /**
     * Passes no message, so a failure calls setError with null.
     */
    public boolean validate(TextValidator<String> validator) {
        return validateText(null, validator);
    }

    public boolean validateText(String errorMessage, TextValidator<String> validator) {
        // A null validator counts as a failure and leaves the field untouched.
        if (validator == null) {
            return false;
        }
        // Trimming means "  host  " is checked as "host", and text made only of whitespace is
        // checked as "".
        String text = editText.getText().toString().trim();
        boolean isTextValid = validator.isValid(text);
        showResult(errorMessage, isTextValid);
        return isTextValid;
    }
}
