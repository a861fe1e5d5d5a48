/*
 * Holds one string in data, with a getter and no setter; Preview exposes an instance through
 * getUrl.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Component;

public class UserUrl extends Component {

    private static final long serialVersionUID = 1520433949377746852L;

    private String data;

    public String getData() {
        return data;
    }
}
