/*
 * Base for UI components that register with the shared Model on construction and send
 * view-tracking pings when fetched by the handler class that ComponentDeserializer attaches.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.net.Requests;

public abstract class Component extends Entity {
    private static final long serialVersionUID = -6477020020201916549L;

    @JsonProperty("tracking")
    private Tracking mTracking;

    private Class<ComponentAwareHandler> mHandler;

    public static Component fetchAndTrackComponent(Class<? extends ComponentAwareHandler> handler) {
        Model model = Model.getInstance();
        Component component = model.getComponent(handler);
        return component != null ? track(component) : null;
    }

    /**
     * Pings only when tracking and its URL list are both present, and returns the same component
     * either way.
     */
    public static Component track(Component component) {
        Tracking tracking = component.mTracking;
        if (tracking != null && tracking.getComponentViewTrackingUrls() != null) {
            Requests.sendComponentViewTrackingPing(tracking.getComponentViewTrackingUrls());
        }

        return component;
    }

    public Class<? extends ComponentAwareHandler> getHandler() {
        return mHandler;
    }

    public Component withComponentAwareHandler(Class<ComponentAwareHandler> handler) {
        mHandler = handler;
        return this;
    }

    /**
     * Registration runs before Jackson fills any field, so the model holds the object while its
     * handler is still null.
     */
    public Component() {
        // Screens are not registered with the model
        if (!(this instanceof Screen)) {
            Model.getInstance().addComponent(this);
        }
    }
}
