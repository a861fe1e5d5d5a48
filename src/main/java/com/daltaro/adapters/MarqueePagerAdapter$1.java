/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltaro.adapters;

class MarqueePagerAdapter$1
{
}
