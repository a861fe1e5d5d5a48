/*
 * Source-only marker annotation on the adapters' getItemViewType return values.
 */
package com.daltaro.adapters.forumadapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention( RetentionPolicy.SOURCE )
public @interface ForumAdapter$EventType {
}
