/*
 * A checked exception with no message, cause or members of its own.
 */
package com.daltaro.callbacks;

public class FallbackException extends Exception {
}
