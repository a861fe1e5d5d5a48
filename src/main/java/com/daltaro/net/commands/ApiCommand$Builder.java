/*
 * Fluent builder contract: each setter returns the builder for chaining, and build() produces the
 * command of type C or throws AppException.
 */
package com.daltaro.net.commands;

import com.daltaro.callbacks.AppException;
import com.daltaro.callbacks2.ResultObserver;

public interface ApiCommand$Builder<C>
{
    ApiCommand$Builder<C> hashtag(String value);

    ApiCommand$Builder<C> page(int value);

    ApiCommand$Builder<C> streamId(String value);

    ApiCommand$Builder<C> callback(ResultObserver callback);

    C build() throws AppException;
}
