/*
 * Font description for component models: a name and size from JSON, plus a size unit that is never
 * serialized and defaults to scaled pixels.
 */
package com.daltaro.model;

import android.util.TypedValue;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Base model object for fonts in component models.
 */
public class Font extends Entity {
    private static final long serialVersionUID = 4491295336774413440L;

    private String fontName;
    private int fontSize;

    /**
     * Excluded from JSON, so it always starts as COMPLEX_UNIT_SP after parsing. Only
     * setComplexUnit can change how fontSize is interpreted, e.g. a size of 14 means 14sp until
     * then.
     */
    @JsonIgnore
    private int complexUnit = TypedValue.COMPLEX_UNIT_SP;

    public int getComplexUnit() {
        return complexUnit;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setComplexUnit(int complexUnit) {
        this.complexUnit = complexUnit;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Font{");
        sb.append("fontName='").append(fontName).append('\'');
        sb.append(", fontSize=").append(fontSize);
        sb.append(", complexUnit=").append(complexUnit);
        sb.append('}');
        return sb.toString();
    }

}
