package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A scaffold menu. The "name" property selects the kind; the top menu is the only kind, so a
 * missing or unknown name also gives a TopMenu through defaultImpl.
 */
@JsonSubTypes({
        // Every name maps to Menu$TopMenu, an unknown one included. A new menu kind needs its own
        // entry here to be told apart.
        @JsonSubTypes.Type(name = "topMenu.menu", value = Menu$TopMenu.class)
})
@JsonTypeInfo(defaultImpl = Menu$TopMenu.class, include = JsonTypeInfo.As.PROPERTY, property = "name",
        use = JsonTypeInfo.Id.NAME)
public abstract class Menu extends Entity
{
    static final long serialVersionUID = 3019725263861148542L;
}
