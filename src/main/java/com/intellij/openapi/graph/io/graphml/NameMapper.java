package com.intellij.openapi.graph.io.graphml;

/** Maps type names between GraphML and code. */
public interface NameMapper {
}
