package com.intellij.openapi.graph.io.graphml.output;

/** The state of a write. */
public interface GraphMLWriteContext {
}
