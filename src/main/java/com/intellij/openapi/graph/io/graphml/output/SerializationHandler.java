package com.intellij.openapi.graph.io.graphml.output;

/** Turns values into GraphML data. */
public interface SerializationHandler {
}
