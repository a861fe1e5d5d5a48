/*
 * Validates form fields and returns a FieldError for the first rule a field breaks, or null when
 * it passes. For each field the empty check runs before the format check. validatePasswords checks
 * the confirmation only after the password itself passes, including its length.
 */
package com.daltaro.utils;

import android.util.Patterns;
import android.widget.EditText;

import com.creator.xmen.R;
import com.sileria.util.Utils;

public class FormValidator {

    public static FieldError validateEmail(EditText field) {
        String email = field.getText().toString();
        if (Utils.isEmpty(email)) {
            return new FieldError(field, R.string.email_empty);
        } else if (!isValidEmail(email)) {
            return new FieldError(field, R.string.email_address_invalid);
        }
        return null;
    }

    public static FieldError validatePasswords(EditText passwordField, EditText confirmField) {
        FieldError error = validatePassword(passwordField, true);
        if (error == null) {
            error = validatePasswordMatch(confirmField, passwordField.getText().toString());
        }
        return error;
    }

    public static FieldError validatePasswordMatch(EditText field, String password) {
        String currentValue = field.getText().toString();
        // An empty confirmation reports the same mismatch message instead of an empty-field
        // message.
        if (Utils.isEmpty(currentValue)) {
            return new FieldError(field, R.string.passwords_dont_match);
        } else if (!currentValue.equals(password)) {
            return new FieldError(field, R.string.passwords_dont_match);
        }
        return null;
    }

    /**
     * With verifyLength false, the minimum-length rule is skipped, so any non-empty password
     * passes.
     */
    public static FieldError validatePassword(EditText field, boolean verifyLength) {
        String password = field.getText().toString();
        if (Utils.isEmpty(password)) {
            return new FieldError(field, R.string.password_empty);
        } else if (verifyLength && !isValidPassword(password)) {
            return new FieldError(field, R.string.enter_valid_password_length);
        }
        return null;
    }

    public static boolean isValidEmail(String email) {
        // String.matches needs the whole string to fit the platform email pattern, so an address
        // with extra text around it fails.
        return email.matches(Patterns.EMAIL_ADDRESS.pattern());
    }

    public static boolean isValidPassword(String password) {
        // Counts UTF-16 chars: "abcdefgh" passes and "abcdefg" fails.
        return (password.length() >= 8);
    }

}
