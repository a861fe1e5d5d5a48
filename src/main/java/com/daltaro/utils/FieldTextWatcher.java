package com.daltaro.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Clears the error shown on a form field as soon as the user edits it.
 */
public class FieldTextWatcher implements TextWatcher {
    private final EditText field;

    public FieldTextWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only clears an error that is set, so plain typing doesn't call setError on every change.
        if (field.getError() != null) {
            field.setError(null);
        }
    }
}
