package com.daltaro.fragments;

/**
 * A named background colour of a text post; a null value stands for "no colour".
 */
public class ColorData
{
    private final String name;
    /**
     * An Integer rather than an int, so null can mean "no colour".
     */
    private final Integer value;

    public ColorData(String name, Integer value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public Integer getValue()
    {
        return value;
    }
}
