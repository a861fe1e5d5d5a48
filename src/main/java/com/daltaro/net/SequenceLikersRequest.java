/*
 * Requests a page of the users who liked a sequence, with the sequence id and offset as path
 * segments.
 */
package com.daltaro.net;

import android.support.annotation.NonNull;

import com.daltaro.model.Users;

public class SequenceLikersRequest extends GetRequest<Users> {

    private static final String URI = "/api/sequence/liked_by_users/";

    public SequenceLikersRequest( @NonNull final String sequenceId, final int offset){
        super(Users.class, true);
        // For example, id "abc" and offset 40 give "/api/sequence/liked_by_users/abc/40".
        String uri = URI + sequenceId + "/" + offset;
        setRequestUri(uri);
    }
}
