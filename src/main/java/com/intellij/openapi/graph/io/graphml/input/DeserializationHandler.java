package com.intellij.openapi.graph.io.graphml.input;

/** Turns GraphML data into values. */
public interface DeserializationHandler {
}
