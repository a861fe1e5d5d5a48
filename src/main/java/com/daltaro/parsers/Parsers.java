package com.daltaro.parsers;

import com.daltaro.model.Alert;
import com.daltaro.model.Component;
import com.daltaro.model.ComponentDeserializer;
import com.daltaro.model.MainStageAlert;
import com.daltaro.model.Model;
import com.daltaro.model.festival.ForumContent;
import com.daltaro.net.ApiResponse;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.gson.Gson;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.util.List;

/**
 * Parsers for what the backend sends. Replies come in the ApiResponse envelope and are read with
 * Jackson; every Component read gets its handler attached by ComponentDeserializer. Chat socket
 * messages are Gson JSON.
 */
public final class Parsers {

    /**
     * Built once and shared; Jackson's ObjectMapper can be used from several threads as long as it
     * is not configured after creation.
     */
    private static final ObjectMapper MAPPER = createMapper();

    /**
     * One Gson serves every socket message; it keeps no per-call state.
     */
    private static final Gson GSON = new Gson();

    private Parsers() {
    }

    /**
     * The models are filled through their fields, private ones included, since many have no
     * setter and some getters are named apart from their field (a TopMenu's "items" field has
     * getMenuItems). Unknown keys are skipped, since the server sends more than the models hold.
     */
    private static ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        SimpleModule module = new SimpleModule("ComponentModule");
        module.setDeserializerModifier(new BeanDeserializerModifier() {
            @Override
            public JsonDeserializer<?> modifyDeserializer(DeserializationConfig config, BeanDescription description,
                                                          JsonDeserializer<?> deserializer) {
                // isAssignableFrom also matches subclasses, so every Component subtype gets the
                // wrapper.
                if (Component.class.isAssignableFrom(description.getBeanClass())) {
                    // The wrapper is given Jackson's own deserializer to delegate the field
                    // reading to.
                    return new ComponentDeserializer(deserializer);
                }
                return deserializer;
            }
        });
        // Registered before the mapper reads anything, so every deserializer it builds passes
        // through the modifier.
        mapper.registerModule(module);
        return mapper;
    }

    /**
     * A parser of the reply envelope whose payload becomes the data: an item of the class for an
     * object payload, a list of them for an array. For ApiResponse itself only the envelope is
     * read (error code and message).
     */
    public static DataParser<ApiResponse> getDataParser(Class itemClass) {
        // A new parser on each call; it holds only the class.
        return new ResponseParser(itemClass);
    }

    /**
     * "true" (any case) or "1" is true; anything else, null included, is false.
     */
    public static Boolean parseBoolean(String value) {
        // e.g. "TRUE" and "1" give true; "yes", "0" and null give false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Socket message to send.
     */
    public static String convertToJson(ForumContent content) {
        return GSON.toJson(content);
    }

    /**
     * Socket message received; throws com.google.gson.JsonSyntaxException on malformed JSON.
     */
    public static <T> T parseSocketData(Class<T> type, String message) {
        return GSON.fromJson(message, type);
    }

    /**
     * One per item class: it reads the envelope, then the payload, then the alert and main stage
     * nodes.
     */
    private static final class ResponseParser implements DataParser<ApiResponse> {

        private final Class itemClass;

        ResponseParser(Class itemClass) {
            this.itemClass = itemClass;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ApiResponse parse(String data) throws ParseException {
            ApiResponse response;
            try {
                // The whole envelope first; the payload stays a JsonNode until toData reads it.
                response = MAPPER.readValue(data, ApiResponse.class);
            } catch (IOException e) {
                throw new ParseException(e);
            }
            // A JSON null text reads as null; it is refused here rather than returned.
            if (response == null) {
                throw new ParseException("Empty reply");
            }

            // A failed call carries an error code; its payload is not read.
            if (itemClass != ApiResponse.class && response.getError() == 0) {
                response.setData(toData(response.getPayload()));
            }

            // Alerts and the main stage are delivered even for a failed call; if either cannot be
            // read, parse throws though the data is already set.
            deliverAlerts(response.getAlertNode());
            deliverMainStage(response.getMainStageNode());
            return response;
        }

        private Object toData(JsonNode payload) {
            // A missing key, a JSON null or an absent node gives null data, not an exception.
            if (payload == null || payload.isNull() || payload.isMissingNode()) {
                return null;
            }
            try {
                // For String a JSON string gives its text without quotes; any other node gives its
                // JSON text, e.g. {"a":1}.
                if (itemClass == String.class) {
                    return payload.isTextual() ? payload.asText() : payload.toString();
                }
                // An array becomes a List of itemClass, e.g. two objects give a two-element list.
                if (payload.isArray()) {
                    JavaType listType = MAPPER.getTypeFactory().constructCollectionType(List.class, itemClass);
                    return MAPPER.readerFor(listType).readValue(payload);
                }
                return MAPPER.treeToValue(payload, itemClass);
            } catch (IOException | IllegalArgumentException e) {
                throw new ParseException(e);
            }
        }

        /**
         * Alerts (level-ups, achievements) can ride on any reply; they go to the model.
         */
        private static void deliverAlerts(JsonNode node) {
            // An absent, non-array or empty node leaves the model's alerts untouched.
            if (node == null || !node.isArray() || node.size() == 0) {
                return;
            }
            try {
                JavaType listType = MAPPER.getTypeFactory().constructCollectionType(List.class, Alert.class);
                List<Alert> alerts = MAPPER.readerFor(listType).readValue(node);
                Model.getInstance().setAlerts(alerts);
            } catch (IOException e) {
                throw new ParseException(e);
            }
        }

        /**
         * What the main stage shows now can also ride on any reply; the model passes it on.
         */
        private static void deliverMainStage(JsonNode node) {
            // Only an object is read; any other node notifies nothing.
            if (node == null || !node.isObject()) {
                return;
            }
            try {
                Model.getInstance().notifyMainStageAlert(MAPPER.treeToValue(node, MainStageAlert.class));
            } catch (JsonProcessingException e) {
                throw new ParseException(e);
            }
        }
    }
}
