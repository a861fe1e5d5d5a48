package com.daltaro.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;

import java.io.IOException;

/**
 * Wraps the default deserializer and attaches a class that implements ComponentAwareHandler
 * to each deserialized Component.  A ComponentHandlerMapping on the referencing property takes
 * precedence; otherwise the ComponentHandlerMapping on the component class is used, if any.
 */
public class ComponentDeserializer extends StdDeserializer implements ContextualDeserializer, ResolvableDeserializer {

    /**
     * Does the actual parsing; this class only adds the handler afterwards.
     */
    private final JsonDeserializer<?> mDefaultDeserializer;
    /**
     * Filled by createContextual from the referencing property on the new instance it returns, and
     * then reused for every component that instance reads.
     */
    private Class<ComponentAwareHandler> mComponentHandler;

    public ComponentDeserializer(JsonDeserializer<?> defaultDeserializer) {
        super(Component.class);
        mDefaultDeserializer = defaultDeserializer;
    }

    private Object processClassLevelHandlerAnnotation(Component component) {
        // A handler from the property wins; the class annotation is consulted only when none was
        // found.
        if (mComponentHandler != null) {
            component.withComponentAwareHandler(mComponentHandler);
        } else {
            ComponentHandlerMapping annotation = component.getClass().getAnnotation(ComponentHandlerMapping.class);
            if (annotation != null) {
                // Raw cast because the annotation value is a wider class type than the field
                // expects.
                component.withComponentAwareHandler((Class) annotation.value());
            }
        }
        return component;
    }

    private void processFieldLevelHandlerAnnotation(BeanProperty property) {
        ComponentHandlerMapping annotation = property.getAnnotation(ComponentHandlerMapping.class);
        // A property without the annotation leaves the handler unset, so the class annotation
        // applies.
        if (annotation != null) {
            mComponentHandler = (Class<ComponentAwareHandler>) annotation.value();
        }
    }

    @Override
    public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) {
        // Property is null for root values, so only the class-level annotation applies there.
        ComponentDeserializer contextual = new ComponentDeserializer(mDefaultDeserializer);
        if (property != null) {
            contextual.processFieldLevelHandlerAnnotation(property);
        }
        return contextual;
    }

    @Override
    public Object deserialize(JsonParser p, DeserializationContext context) throws IOException {
        return processClassLevelHandlerAnnotation((Component) mDefaultDeserializer.deserialize(p, context));
    }

    @Override
    public Object deserializeWithType(JsonParser p, DeserializationContext ctxt, TypeDeserializer typeDeserializer) throws IOException {
        return processClassLevelHandlerAnnotation((Component) mDefaultDeserializer.deserializeWithType(p, ctxt, typeDeserializer));
    }

    @Override
    public void resolve(DeserializationContext ctxt) throws JsonMappingException {
        ((ResolvableDeserializer) mDefaultDeserializer).resolve(ctxt);
    }
}
