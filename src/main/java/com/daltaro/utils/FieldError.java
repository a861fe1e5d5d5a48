/*
 * Pairs an input field with the string resource of its validation message. focus does nothing when
 * the field is null.
 */
package com.daltaro.utils;

import android.widget.EditText;

public class FieldError {
    public EditText field;
    public int messageResId;

    public FieldError(EditText field, int messageResId) {
        this.field = field;
        this.messageResId = messageResId;
    }

    public void focus() {
        if (field != null) {
            field.requestFocus();
        }
    }
}
