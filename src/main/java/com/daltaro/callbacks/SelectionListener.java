/*
 * A generic callback that receives the selected object of type T.
 */
package com.daltaro.callbacks;

public interface SelectionListener<T> {
    public void onSelected(T object);
}
