/*
 * Describes a forum user: id, display name, an access level string and a list of Asset entries.
 * Gson binds access_level, and the rest bind by name.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumUser extends Entity {

    /**
     * Candidate values for accessLevel. setAccessLevel stores any string without checking.
     */
    public static final String ACCESS_LEVEL_ADMIN = "API_ADMIN";
    public static final String ACCESS_LEVEL_MODERATOR = "API_MODERATOR";
    public static final String ACCESS_LEVEL_OWNER = "API_OWNER";
    public static final String ACCESS_LEVEL_USER = "API_USER";
    public static final String ACCESS_LEVEL_VICTORIAN = "API_VICTORIAN";
    private static final long serialVersionUID = 327550708897654360L;
    @SerializedName("access_level") private String accessLevel;
    /**
     * Can be ordered by width with Asset.sWidthSortComparator. setAssets keeps the caller's list
     * object itself, so later changes to that list show through here.
     */
    private List<Asset> assets;
    /**
     * Compared with the login id by ForumChat.isOwnContent to decide whether a message is the
     * user's own.
     */
    private String id;
    private String name;

    public String getAccessLevel() {
        return accessLevel;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAccessLevel(String accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ForumUser{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", assets=" + assets +
                ", accessLevel='" + accessLevel + '\'' +
                '}';
    }
}
