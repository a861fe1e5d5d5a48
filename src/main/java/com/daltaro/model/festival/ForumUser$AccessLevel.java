/*
 * Member-less annotation without @Retention, so it defaults to CLASS retention.
 */
package com.daltaro.model.festival;

public @interface ForumUser$AccessLevel {
}
