package com.daltaro.parsers;

import com.daltaro.AppUtil;
import com.daltaro.net.ApiResponse;
import com.sileria.net.RemoteException;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

/**
 * Reads a reply envelope with a payload of the given type (Parsers.getDataParser) and gives null,
 * instead of an exception, when the text cannot be read, e.g. a stale cached copy.
 */
public class AutoParser<T> implements DataParser<ApiResponse<T>> {

    private final Class<T> type;

    public AutoParser(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ApiResponse<T> parse(String data) {
        try {
            // Unchecked cast: the data is an item of type or a list of them.
            return (ApiResponse<T>) Parsers.getDataParser(type).parse(data);
        } catch (ParseException | RemoteException e) {
            AppUtil.handleError(e);
            return null;
        }
    }
}
