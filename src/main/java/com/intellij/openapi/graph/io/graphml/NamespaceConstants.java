package com.intellij.openapi.graph.io.graphml;

/** Namespace constants of GraphML. */
public interface NamespaceConstants {
}
