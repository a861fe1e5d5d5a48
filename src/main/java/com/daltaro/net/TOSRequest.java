/*
 * Fetches the terms endpoint, parses the JSON as a Map and returns only its "html" entry.
 * Appending "" turns a missing entry into the text "null" rather than null.
 */
package com.daltaro.net;

import com.android.volley.ParseError;

import java.util.Map;

class TOSRequest extends GetRequest<String> {

    private static final String URI = "/api/tos";

    public TOSRequest() {
        super(Map.class, true);
        setRequestUri(URI);
    }

    @Override
    protected String processData(String jsonData) throws ParseError {
        Map<String, String> resultMap = (Map<String, String>) (Object) super.processData(jsonData);
        return resultMap.get("html") + "";
    }
}
