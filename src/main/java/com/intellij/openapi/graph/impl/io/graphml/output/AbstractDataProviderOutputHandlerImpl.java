/*
 * Abstract base that wraps an OutputHandlerCore. It keeps the core both in GraphBase and in a
 * typed field, so that a default value can be set on the core directly.
 */
package com.intellij.openapi.graph.impl.io.graphml.output;

import com.intellij.openapi.graph.impl.GraphBase;
import graphlib.io.graphml.OutputHandlerCore;

/** Base of the typed output handler wrappers. */
public abstract class AbstractDataProviderOutputHandlerImpl extends GraphBase {
    private final OutputHandlerCore core;

    protected AbstractDataProviderOutputHandlerImpl(OutputHandlerCore delegee) {
        super(delegee);
        this.core = delegee;
    }

    public void setDefaultValue(Object value) {
        // The value goes through GraphBase.unwrap before the core stores it.
        this.core.setDefaultValue(GraphBase.unwrap(value, Object.class));
    }
}
