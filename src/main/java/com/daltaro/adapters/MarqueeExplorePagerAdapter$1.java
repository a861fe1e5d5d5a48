/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltaro.adapters;

class MarqueeExplorePagerAdapter$1
{
}
