/*
 * Requests one page of sequences for a hashtag. Whitespace is removed from the tag before
 * encoding, and sequences lacking both a category and a stream content type are dropped from the
 * result.
 */
package com.daltaro.net;

import android.support.annotation.NonNull;

import com.android.volley.ParseError;
import com.daltaro.AppConfig;
import com.daltaro.AppUtil;
import com.daltaro.model.Sequence;
import com.daltaro.model.SequencesForHashtag;

import java.util.ArrayList;
import java.util.List;

class SequenceHashtagRequest extends GetRequest<SequencesForHashtag> {

    private static final String URI = "/api/sequence/detail_list_by_hashtag/";

    public SequenceHashtagRequest(int offset, @NonNull String hashtag){
        super(SequencesForHashtag.class, true);

        // For example, "#summer fun" becomes "#summerfun" before AppUtil.encodeHashtag encodes it
        // into the path.
        hashtag = hashtag.replaceAll("\\s+","");
        setRequestUri( URI + AppUtil.encodeHashtag(hashtag) + "/" + offset + "/" + AppConfig.SEQUENCE_PER_PAGE );
    }

    @Override
    protected SequencesForHashtag processData(String pJSON) throws ParseError {
        final SequencesForHashtag json =  super.processData(pJSON);

        // skip sequences that have neither a category nor a stream content type
        List<Sequence> sequences = json.getSequences();
        // A null list is replaced with an empty one, so callers always receive a list.
        if (sequences == null) {
            json.setSequences(new ArrayList<Sequence>());
        } else {
            List<Sequence> filtered = new ArrayList<>();
            for (Sequence currentSequence : sequences) {
                if (currentSequence.getCategory() != null || currentSequence.getStreamContentType() != null) {
                    filtered.add(currentSequence);
                }
            }
            // The filtered copy replaces the original list on the parsed object.
            json.setSequences(filtered);
        }
        return json;
    }
}
