/*
 * Reads build settings from app resources into static fields once, when the class is first
 * initialized. The resources come from VictoriousApp's static context, so this class must not be
 * touched before VictoriousApp.onCreate sets that context.
 */
package com.daltaro;

import android.content.res.Resources;

import com.creator.xmen.R;

import java.util.Locale;

public class AppConfig {

    private static Resources resources = VictoriousApp.getAppResources();

    public static final boolean DEBUG = resources.getBoolean(R.bool.debug);

    public static final int SEQUENCE_PER_PAGE = resources.getInteger(R.integer.sequence_per_page);

    public static final int FOLLOW_PER_PAGE = resources.getInteger(R.integer.follow_per_page);

    public static final int CHAR_LIMIT = resources.getInteger(R.integer.char_limit);

    public static final int CHAR_LIMIT_SMALL = resources.getInteger(R.integer.char_limit_small);

    public static final int BUILD_NUMBER = resources.getInteger(R.integer.build_number);

    public static boolean ageGateEnabled;

    /**
     * Uppercased with Locale.US so it can match enum constant names, as BackendEndpoint.valueOf
     * needs.
     */
    public static final String BUILD_TYPE = resources.getString(R.string.build_type).toUpperCase(Locale.US);

    static {
        String ageGateResult = resources.getString(R.string.is_age_gate_enabled);

        // Only the exact strings "yes" or "true" enable the gate; "YES", "1" or a blank value
        // leave it false.
        if ("yes".equals(ageGateResult) || "true".equals(ageGateResult)) {
            ageGateEnabled = true;
        } else {
            ageGateEnabled = false;
        }
    }
}
