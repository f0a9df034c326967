/*
 * Exposes the four core scopes (node, edge, graph and all) as KeyScope constants, each made by
 * wrapping the matching KeyScopeCore with GraphBase.wrap and casting it.
 */
package com.intellij.openapi.graph.io.graphml;

import com.intellij.openapi.graph.impl.GraphBase;
import graphlib.io.graphml.KeyScopeCore;

/** The kind of element a GraphML key applies to. */
public interface KeyScope {
    KeyScope NODE = (KeyScope) GraphBase.wrap(KeyScopeCore.NODE, KeyScope.class);
    KeyScope EDGE = (KeyScope) GraphBase.wrap(KeyScopeCore.EDGE, KeyScope.class);
    KeyScope GRAPH = (KeyScope) GraphBase.wrap(KeyScopeCore.GRAPH, KeyScope.class);
    KeyScope ALL = (KeyScope) GraphBase.wrap(KeyScopeCore.ALL, KeyScope.class);
}
