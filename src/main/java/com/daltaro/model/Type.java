package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Each constant carries the exact string used for it in the JSON, which is what both reading and
 * writing go through.
 */
public enum Type
{
    MEDIA("media"),
    PATH("path"),
    URL("url"),
    NONE("none"),
    TEXT("text"),
    /**
     * UNKNOWN writes out as "media", so serializing it and reading it back yields MEDIA rather
     * than UNKNOWN.
     */
    UNKNOWN("media");

    private String mValue;

    /**
     * for parsing in from JsonValue
     *
     * @param pValue the string parsed from the JSON
     */
    Type(final String pValue) { mValue = pValue; }

    /**
     * Using the @JsonCreator annotation tells Jackson to use forValue() underneath when mapping incoming data.
     * Values that don't match any Type are mapped to UNKNOWN instead of failing.
     *
     * @param pTypename the string parsed from the JSON for the Entity Type
     * @return the Type matching the string. Will be Type.UNKNOWN if a match isn't found or if the string
     * is null or empty.
     */
    @JsonCreator
    public static Type forValue(final String pTypename)
    {
        Type match = UNKNOWN;

        if (pTypename != null && !pTypename.isEmpty())
        {
            for (Type type : Type.values())
            {
                // UNKNOWN is skipped because its value duplicates MEDIA's; the match is exact and
                // case-sensitive.
                if (type != UNKNOWN && type.mValue.equals(pTypename))
                {
                    match = type;
                    break;
                }
            }
        }

        return match;
    }


    /**
     * for parsing out from toString, returns string given in constructor
     *
     * @return the type
     */
    @JsonValue
    public String toValue()
    {
        // Returns the JSON string, not the constant name, so "MEDIA" never appears in output.
        return mValue;
    }

}
