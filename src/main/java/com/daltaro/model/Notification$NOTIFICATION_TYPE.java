/*
 * Declares an annotation with no members that is kept only in source code.
 */
package com.daltaro.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Notification$NOTIFICATION_TYPE
{
}
