/*
 * Declares a ProfileFragment subtype that adds no behaviour of its own.
 */
package com.daltaro.fragments;

public class CurrentUserProfileFragment extends ProfileFragment
{
}
