package com.daltaro;

/**
 * Paging constants, as configured in AppConfig.
 */
public final class AppConstants {

    /**
     * Sequences per stream page (the sequence_per_page resource).
     */
    public static final int SEQUENCE_PER_PAGE = AppConfig.SEQUENCE_PER_PAGE;

    private AppConstants() {
    }
}
