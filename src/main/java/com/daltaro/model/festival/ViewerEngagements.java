/*
 * Holds the current viewer's state for one item: a permissions flag, a liking flag read from
 * is_liking and a reposted flag read from is_reposted. Only liking has a setter, so a local like
 * toggle can be recorded while the other flags stay as received.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Component;

public class ViewerEngagements extends Component {

    private static final long serialVersionUID = 1901636637075063071L;

    private boolean permissions;
    @JsonProperty("is_liking")
    private boolean isLiking;
    @JsonProperty("is_reposted")
    private boolean isReposted;

    public boolean hasPermissions() {
        return permissions;
    }

    public boolean isLiking() {
        return isLiking;
    }

    public boolean isReposted() {
        return isReposted;
    }

    public void setLiking(boolean isLiking) {
        this.isLiking = isLiking;
    }

    @Override
    public String toString() {
        return "ViewerEngagements{" +
                "permissions=" + permissions +
                ", isLiking=" + isLiking +
                ", isReposted=" + isReposted +
                '}';
    }
}
