/*
 * Wraps the list under the JSON users key, built through the @JsonCreator constructor; its
 * elements are the festival package's User type, not com.daltaro.model.User.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Users {

    private List<com.daltaro.model.festival.User> users;

    @JsonCreator
    public Users(@JsonProperty("users") List<com.daltaro.model.festival.User> users) {
        this.users = users;
    }

    public List<com.daltaro.model.festival.User> getUsers() {
        return users;
    }

    public void setUsers(List<com.daltaro.model.festival.User> users) {
        this.users = users;
    }

}
