/*
 * Fetches the app template and parses it into InitData. It then saves the raw response text to the
 * cache database before returning the parsed object.
 */
package com.daltaro.net;

import com.android.volley.ParseError;
import com.daltaro.AppUtil;
import com.daltaro.VictoriousApp;
import com.daltaro.model.InitData;
import com.daltaro.utils.CacheDatabaseHelper;

import java.io.IOException;

class TemplateRequest extends GetRequest<InitData> {

    private static final String URI = "/api/template";

    public TemplateRequest() {
        super(InitData.class, true);
        setRequestUri(URI);
    }

    @Override
    protected InitData processData(String response) throws ParseError {
        // Parsing runs first, so a ParseError thrown here ends the call before anything is cached.
        InitData initData = super.processData(response);
        try {
            CacheDatabaseHelper helper = new CacheDatabaseHelper(VictoriousApp.getAppContext());
            CacheDatabaseHelper.saveTemplate(response, helper);
            helper.close();
        } catch (IOException e) {
            // A failed cache write is reported but not rethrown, so the caller still receives
            // initData.
            AppUtil.handleError(e);
        }

        return initData;
    }
}
