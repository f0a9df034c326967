package com.intellij.openapi.graph.io.graphml.input;

/** The state of a parse. */
public interface GraphMLParseContext {
}
