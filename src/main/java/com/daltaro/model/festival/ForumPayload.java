/*
 * Models a forum payload: a type string plus a chat message, a chat user count, a muted user id,
 * refresh info and a server time. Gson binds the snake-case keys to fields.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.google.gson.annotations.SerializedName;

public class ForumPayload extends Entity {

    /**
     * Candidate values for type. setType accepts any string.
     */
    public static final String DATA_TYPE_CHAT = "CHAT";
    public static final String DATA_TYPE_CHAT_USERS = "CHAT_USERS";
    public static final String DATA_TYPE_MUTE = "MUTE";
    public static final String DATA_TYPE_REFRESH = "REFRESH";
    private static final long serialVersionUID = -7334425815876218699L;
    private ForumChat chat;
    /**
     * Bound to chat_users and mute_user_id. The int count stays 0 when the key is absent.
     */
    @SerializedName("chat_users") private int chatUsersCount;
    @SerializedName("mute_user_id") private String muteUserId;
    private ForumRefresh refresh;
    /**
     * Bound to server_time. It has no setter, so it is set only by Gson, as are refresh and
     * chatUsersCount.
     */
    @SerializedName("server_time") private long serverTime;
    private String type;

    public ForumChat getChat() {
        return chat;
    }

    public int getChatUsersCount() {
        return chatUsersCount;
    }

    public String getMuteUserId() {
        return muteUserId;
    }

    public ForumRefresh getRefresh() {
        return refresh;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getType() {
        return type;
    }

    public void setChat(ForumChat chat) {
        this.chat = chat;
    }

    public void setMuteUserId(String muteUserId) {
        this.muteUserId = muteUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ForumPayload{" +
                "chat=" + chat +
                ", type='" + type + '\'' +
                ", serverTime=" + serverTime +
                ", refresh=" + refresh +
                ", muteUserId='" + muteUserId + '\'' +
                ", chatUsersCount=" + chatUsersCount +
                '}';
    }
}
