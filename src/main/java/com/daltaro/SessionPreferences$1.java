/*
 * An empty package-private class with no members.
 */
package com.daltaro;

class SessionPreferences$1 {}
