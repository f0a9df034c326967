package com.intellij.openapi.graph.base;

/** A graph of the public API; GraphBase.wrap gives one for a core graph. */
public interface Graph {
}
