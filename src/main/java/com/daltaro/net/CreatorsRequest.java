package com.daltaro.net;

import com.daltaro.model.Users;

/**
 * The creators shown in the side navigation, from the template's creators URL; macros without a
 * value are removed from it.
 */
class CreatorsRequest extends TemplateUrlGetRequest<Users> {

    public CreatorsRequest(final String url) {
        // No macro is given a value here, so every macro is removed.
        super(Users.class, true, new UrlParser(url).parse());
    }
}
