/*
 * An alert read from JSON, holding an id, a type string and an AlertParams with the display
 * details. ACHIEVEMENT and LEVEL_UP are string constants defined alongside the type.
 */
package com.daltaro.model;

public class Alert extends Entity {

    public static final String ACHIEVEMENT = "achievement";

    public static final String LEVEL_UP = "levelUp";

    private static final long serialVersionUID = 2441742698296390281L;

    private String id;
    private String type;
    private AlertParams params;

    /**
     * A public no-argument constructor lets Jackson create the instance before it fills the
     * fields.
     */
    public Alert() {
    }

    public String getId() {
        return id;
    }

    public AlertParams getParams() {
        return params;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Alert{"
                + "id='" + id + '\''
                + ", type=" + type
                + ", alertParams='" + params
                + '}';
    }
}
