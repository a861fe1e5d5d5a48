package com.daltaro.model;

/**
 * This is a marker interface that should be used to identify classes that handle interaction
 * with a component.
 */
public interface ComponentAwareHandler {
}
