package com.intellij.openapi.graph.io.graphml.input;

/** Provides input handlers for keys. */
public interface InputHandlerProvider {
}
