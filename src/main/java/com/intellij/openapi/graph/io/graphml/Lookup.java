package com.intellij.openapi.graph.io.graphml;

/** Looks up an implementation by type. */
public interface Lookup {
}
