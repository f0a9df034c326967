package com.intellij.openapi.graph.io.graphml.input;

/** Listens to parse events. */
public interface ParseEventListener {
}
