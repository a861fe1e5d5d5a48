/*
 * Empty public class with no members or behavior.
 */
package com.daltaro.utils;

public class ReservedStub {
}
