package com.daltaro.model;

/**
 * Sort order of a paged list; its name is sent as a path segment.
 */
public enum Sort {
    /**
     * The constant's name is sent as the path segment, so renaming it changes the request.
     */
    desc
}
