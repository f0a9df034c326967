package com.intellij.openapi.graph.io.graphml.output;

/** Listens to write events. */
public interface WriteEventListener {
}
