/*
 * Abstract base that passes an InputHandlerCore delegee to the GraphBase constructor and adds no
 * state or behaviour of its own.
 */
package com.intellij.openapi.graph.impl.io.graphml.input;

import com.intellij.openapi.graph.impl.GraphBase;
import graphlib.io.graphml.InputHandlerCore;

/** Base of the typed input handler wrappers. */
public abstract class AbstractDataAcceptorInputHandlerImpl extends GraphBase {
    protected AbstractDataAcceptorInputHandlerImpl(InputHandlerCore delegee) {
        super(delegee);
    }
}
