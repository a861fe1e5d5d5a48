/*
 * Contract for components that reload their content when refresh is called.
 */
package com.daltaro.view;

public interface Refreshable
{
    public void refresh();
}
