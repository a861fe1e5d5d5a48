// Stand-in for the Sileria Android Kit (not served by any registry): TextWatcher that acts once typing pauses.
package com.sileria.android.event;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Calls the listener once the text of the field has not changed for {@link #DELAY} milliseconds.
 */
public class DelayedTextWatcher implements TextWatcher {

    public static final int DELAY = 500;

    private final EditText field;
    private final ActionListener listener;

    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            listener.onAction();
        }
    };

    public DelayedTextWatcher(EditText field, ActionListener listener) {
        this.field = field;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // every change pushes the action back by the full delay
        field.removeCallbacks(action);
        field.postDelayed(action, DELAY);
    }
}
