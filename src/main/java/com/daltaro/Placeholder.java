/*
 * An empty final class with no members or behavior.
 */
package com.daltaro;

public final class Placeholder {
}
