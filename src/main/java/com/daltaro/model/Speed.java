/*
 * Maps the JSON speed strings "0.5", "1" and "2" to constants, with UNKNOWN returned for anything
 * else, including null.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum Speed
{
	SLOW("0.5"),
	NORMAL("1"),
	FAST("2"),

	/**
	 * UNKNOWN shares "1" with NORMAL, but fromValue skips UNKNOWN, so "1" reads back as NORMAL. An
	 * UNKNOWN value written to JSON therefore returns as NORMAL.
	 */
	UNKNOWN("1");

	@JsonCreator
	public static Speed forValue(String value)
	{
		return fromValue(value);
	}

	public static Speed fromValue(String value)
	{
		for (final Speed current : values())
		{
			if (current == UNKNOWN)
			{
				continue;
			}
			if (current.value.equals(value))
			{
				return current;
			}
		}

		return UNKNOWN;
	}

	private String value;

	private Speed(String value)
	{
		this.value = value;
	}


	public String getValue()
	{
		return value;
	}

	@JsonValue
	public String toValue()
	{
		return value;
	}
}
