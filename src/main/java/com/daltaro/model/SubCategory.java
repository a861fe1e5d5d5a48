package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SubCategory
{
    meme,
    secret,
    unknown;

    /**
     * Using the @JsonCreator annotation tells Jackson to use forValue() underneath when mapping incoming data.
     * Names that don't match any constant are mapped to unknown instead of failing.
     * @param subCategoryName the string parsed from the JSON for the SubCategory
     * @return the SubCategory matching the string. Will be SubCategory.unknown if a match isn't found or if the string
     * is null or empty.
     */
    @JsonCreator
    public static SubCategory forValue(final String subCategoryName)
    {
        // Starts as unknown so that null, empty and unmatched names all return it without a
        // separate branch.
        SubCategory match = unknown;

        if (subCategoryName != null && !subCategoryName.isEmpty())
        {
            try
            {
                // valueOf is case-sensitive, so "Meme" does not match meme and yields unknown.
                match = valueOf(subCategoryName);
            }
            catch (IllegalArgumentException iae)
            {
                // unrecognized name; stays unknown
            }
        }

        return match;
    }

    /**
     * Using the @JsonValue annotation tells Jackson to use toValue() when writing this enum
     * @return the string form of the constant
     */
    @JsonValue
    public String toValue()
    {
        // Writes the constant name, so a value read back in through forValue maps to the same
        // constant.
        return toString();
    }
}
