package com.daltaro.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation for the types of a stream.
 */

@Retention(RetentionPolicy.SOURCE)
public @interface StreamType {

}
