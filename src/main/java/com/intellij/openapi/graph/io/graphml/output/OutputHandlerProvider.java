package com.intellij.openapi.graph.io.graphml.output;

/** Provides output handlers for keys. */
public interface OutputHandlerProvider {
}
