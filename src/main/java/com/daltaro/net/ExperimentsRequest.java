package com.daltaro.net;

import com.daltaro.model.Experiment;

import java.util.List;

/**
 * The A/B test experiments this device can take part in.
 */
class ExperimentsRequest extends GetRequest<List<Experiment>> {

    private static final String URI = "/api/device/experiments";

    public ExperimentsRequest() {
        // Experiment.class rather than List: an array payload is read as a list of Experiment.
        super(Experiment.class, true);
        setRequestUri(URI);
    }
}
