package com.intellij.openapi.graph.io.graphml;

/** XML constants of GraphML. */
public interface GraphMLXmlConstants {
}
