/*
 * Marker annotation with no members and source-only retention, so the compiler drops it and
 * reflection cannot see it.
 */
package com.daltaro.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Sequence$SequenceType
{
}
