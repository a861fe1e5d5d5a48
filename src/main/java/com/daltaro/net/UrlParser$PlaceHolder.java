/*
 * Source-retained marker annotation with no members; the compiler discards it and nothing sees it
 * at run time.
 */
package com.daltaro.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UrlParser$PlaceHolder {
}
