/*
 * Component model holding a title and the URL of a creator list, which Jackson reads from the
 * "listOfCreatorsURL" key.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model for the Creators component: a title and the URL of the list of creators.
 */
public class Creators extends Component {
    private static final long serialVersionUID = 1158959723871846704L;

    @JsonProperty("listOfCreatorsURL")
    private String creatorsUrl;
    private String title;

    public String getCreatorsUrl() {
        return creatorsUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatorsUrl(String creatorsUrl) {
        this.creatorsUrl = creatorsUrl;
    }

    /**
     * Package-private, unlike the public URL setter, so only classes in this package can change
     * the title.
     */
    void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Creators{");
        sb.append("title=").append(title);
        sb.append("creatorsUrl=").append(creatorsUrl);
        sb.append('}');
        return sb.toString();
    }
}
