/*
 * Serves as the base for tasks that LoginAndRegistrationPage runs. Each task keeps the page it
 * belongs to, also acts as a PlayerEventListener, and defines its work in execute.
 */
package com.daltaro.activities;

import com.daltaro.thirdparty.player.PlayerEventListener;

/** Represents a task that the {@link LoginAndRegistrationPage} runs. */
abstract class LoginPageTask implements PlayerEventListener {

    // ====================================================================
    // Fields
    // ====================================================================

    final LoginAndRegistrationPage page;


    // ====================================================================
    // Constructors
    // ====================================================================

    LoginPageTask(LoginAndRegistrationPage page) {
        // The page is final and set once, and subclasses reach it through this field.
        this.page = page;
    }


    // ====================================================================
    // Abstract methods
    // ====================================================================

    /** Executes the task. */
    public abstract void execute();
}
