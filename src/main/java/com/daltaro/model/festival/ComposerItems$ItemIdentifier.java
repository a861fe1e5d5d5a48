/*
 * Source-retention annotation with no members, so it is absent at runtime.
 */
package com.daltaro.model.festival;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ComposerItems$ItemIdentifier {
}
