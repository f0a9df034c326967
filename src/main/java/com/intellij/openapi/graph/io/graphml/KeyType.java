/*
 * Exposes the six core value types (boolean, int, long, float, double and string) as KeyType
 * constants by wrapping each KeyTypeCore with GraphBase.wrap. The core trims data text before
 * parsing it for every type except string.
 */
package com.intellij.openapi.graph.io.graphml;

import com.intellij.openapi.graph.impl.GraphBase;
import graphlib.io.graphml.KeyTypeCore;

/** The value type of a GraphML key. */
public interface KeyType {
    KeyType BOOLEAN = (KeyType) GraphBase.wrap(KeyTypeCore.BOOLEAN, KeyType.class);
    KeyType INT = (KeyType) GraphBase.wrap(KeyTypeCore.INT, KeyType.class);
    KeyType LONG = (KeyType) GraphBase.wrap(KeyTypeCore.LONG, KeyType.class);
    KeyType FLOAT = (KeyType) GraphBase.wrap(KeyTypeCore.FLOAT, KeyType.class);
    KeyType DOUBLE = (KeyType) GraphBase.wrap(KeyTypeCore.DOUBLE, KeyType.class);
    KeyType STRING = (KeyType) GraphBase.wrap(KeyTypeCore.STRING, KeyType.class);
}
