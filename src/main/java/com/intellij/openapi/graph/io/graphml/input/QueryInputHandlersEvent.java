package com.intellij.openapi.graph.io.graphml.input;

/** Asks for the input handlers of a key. */
public interface QueryInputHandlersEvent {
}
