package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Entity;

import java.util.List;

/**
 * The media of a preview: the same picture in several sizes.
 */
public class Media extends Entity {

    private static final long serialVersionUID = -4768296470431386092L;

    @JsonProperty("assets")
    List<Asset> assets;

    public Media() { }

    public List<Asset> getAssets() {
        return assets;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }
}
