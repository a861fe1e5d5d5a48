/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltaro.model.festival;

class Asset$1 {
}
