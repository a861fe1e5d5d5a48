/*
 * Declares an annotation with no members; with no @Retention it has the default CLASS retention.
 */
package com.daltaro.model;

public @interface NetworkLayerSource$NetworkLayer
{
}
