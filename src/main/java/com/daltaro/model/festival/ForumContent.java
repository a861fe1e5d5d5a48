/*
 * Wraps one forum message exchange: a type string, a VUID and two ForumPayload slots for each
 * direction, with Gson binding to_client and to_server to fields.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.google.gson.annotations.SerializedName;

public class ForumContent extends Entity {

    /**
     * Candidate values for type. setType does not check against them.
     */
    public static final String TO_CLIENT = "TO_CLIENT";
    public static final String TO_SERVER = "TO_SERVER";
    private static final long serialVersionUID = -3644153784372141602L;
    /**
     * toClient has no setter, so it is filled only by Gson or left null, while toServer can also
     * be set in code.
     */
    @SerializedName("to_client") private ForumPayload toClient;
    @SerializedName("to_server") private ForumPayload toServer;
    String type;
    /**
     * Bound by its field name; toString prints it along with the payloads.
     */
    private ForumVUID vuid;

    public ForumPayload getToClient() {
        return toClient;
    }

    public ForumPayload getToServer() {
        return toServer;
    }

    public String getType() {
        return type;
    }

    public ForumVUID getVuid() {
        return vuid;
    }

    public void setToServer(ForumPayload toServer) {
        this.toServer = toServer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVuid(ForumVUID vuid) {
        this.vuid = vuid;
    }

    @Override
    public String toString() {
        return "ForumContent{" +
                "type='" + type + '\'' +
                ", toServer=" + toServer +
                ", toClient=" + toClient +
                ", vuid=" + vuid +
                '}';
    }
}
