package com.intellij.openapi.graph.io.graphml;

/** A port of a GraphML node. */
public interface Port {
}
