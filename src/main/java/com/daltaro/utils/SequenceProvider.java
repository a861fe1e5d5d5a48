/*
 * Exposes a single Sequence from its implementer.
 */
package com.daltaro.utils;

import com.daltaro.model.Sequence;

public interface SequenceProvider {
    Sequence getSequence();
}
