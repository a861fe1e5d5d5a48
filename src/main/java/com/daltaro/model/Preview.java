/*
 * Deprecated JSON-mapped preview holding assets, a background color and image, raw data and a
 * type. Jackson reads the background fields from their snake_case names.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@Deprecated
public class Preview extends Entity
{
    private static final long serialVersionUID = 5540494166828894908L;
    private List<PreviewAsset> assets;
    @JsonProperty("background_color")
    private String backgroundColor;
    @JsonProperty("background_image")
    private String backgroundImage;
    private String data;
    private Type type;

    public List<PreviewAsset> getAssets() {
        return this.assets;
    }

    /**
     * Parses the stored color string through Asset.convertColorString on each call, so a malformed
     * value surfaces here as a checked InvalidColorException rather than during deserialization.
     */
    public int getBackgroundColor() throws Asset.InvalidColorException {
        return Asset.convertColorString(this.backgroundColor);
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getData() {
        return this.data;
    }

    public Type getType() {
        return this.type;
    }

    public void setAssets(List<PreviewAsset> assets) {
        this.assets = assets;
    }

    @Override
    public String toString() {
        return "Preview{type=" + this.type + ", data=\'" + this.data + '\'' + ", backgroundImage=\'" + this.backgroundImage + '\'' + ", assets=" + this.assets + ", backgroundColor=\'" + this.backgroundColor + '\'' + '}';
    }
}
