package com.intellij.openapi.graph.io.graphml;

/** The values read for one key; filled when the handler reads a graph. */
public interface Future extends com.intellij.openapi.graph.base.DataProvider {
}
