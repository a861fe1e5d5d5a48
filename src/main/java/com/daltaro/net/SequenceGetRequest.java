/*
 * Base for sequence list requests: it sends no parameters and drops sequences that have neither a
 * category nor a stream content type.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.model.Sequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class SequenceGetRequest extends ApiRequest<List<Sequence>> {


    public SequenceGetRequest() {
        // Passes 0 where PostRequest passes 1.
        super(Sequence.class, true, false, 0);
    }

    /**
     * Final and null, so subclasses cannot add body parameters.
     */
    @Override
    protected final Map<String, String> getParams() {
        return null;
    }

    @Override
    protected List<Sequence> processData(String pJSON) throws ParseError {
        final List<Sequence> json = super.processData(pJSON);

        // skip sequences that have neither a category nor a stream content type
        final List<Sequence> filtered = new ArrayList<>();
        for (final Sequence currentSequence : json) {
            if (currentSequence.getCategory() != null || currentSequence.getStreamContentType() != null) {
                filtered.add(currentSequence);
            }
        }
        // A new list is returned, in the original order; it is empty when nothing qualifies.
        return filtered;
    }
}
