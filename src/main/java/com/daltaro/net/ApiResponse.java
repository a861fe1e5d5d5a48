/*
 * Holds the JSON envelope each API reply is parsed into: error code and message, server metadata,
 * stream id, and raw JSON nodes for payload, alerts and main stage. Jackson binds the fields by
 * name, with @JsonProperty mapping snake_case keys such as stream_id. data is excluded from
 * binding and is filled only through setData; it holds the typed result that
 * ApiRequest.processData returns.
 */
package com.daltaro.net;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable {

    /**
     * The serialized form depends on this id; changing it makes earlier serialized envelopes
     * unreadable.
     */
    private static final long serialVersionUID = 5856112691786814311L;

    /**
     * Stays 0 when the reply has no error key; ApiRequest treats any non-zero value as a server
     * error.
     */
    private int error;
    private String message;
    @JsonProperty("api_version")
    private String apiVersion;
    private String host;
    @JsonProperty("app_id")
    private String appId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("stream_id")
    private String streamId;
    /**
     * Left as a raw JSON tree; no typed conversion happens in this class.
     */
    private JsonNode payload;
    @JsonProperty("alerts")
    private JsonNode alertNode;
    @JsonProperty("main_stage")
    private JsonNode mainStageNode;
    /**
     * Ignored by Jackson, so parsing the JSON never fills it; only setData does.
     */
    @JsonIgnore
    private T data;

    public JsonNode getAlertNode() {
        return alertNode;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppId() {
        return appId;
    }

    public T getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public String getHost() {
        return host;
    }

    public JsonNode getMainStageNode() {
        return mainStageNode;
    }

    public String getMessage() {
        return message;
    }

    public JsonNode getPayload() {
        return payload;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlertNode(JsonNode alertNode) {
        this.alertNode = alertNode;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMainStageNode(JsonNode mainStageNode) {
        this.mainStageNode = mainStageNode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(JsonNode payload) {
        this.payload = payload;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Includes the raw JSON nodes and the data, so the output can be large.
     */
    @Override
    public String toString() {
        return "ApiResponse{" +
                "error=" + error +
                ", message='" + message + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", host='" + host + '\'' +
                ", appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", payload=" + payload +
                ", alertNode=" + alertNode +
                ", mainStageNode=" + mainStageNode +
                ", data=" + data +
                '}';
    }

}
