package com.daltaro.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that associates a {@link ComponentAwareHandler} with a {@link Component}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface ComponentHandlerMapping {
    // The handler class to use for the annotated component type or field; read at runtime, hence
    // RUNTIME retention.
    Class<? extends ComponentAwareHandler> value();
}
