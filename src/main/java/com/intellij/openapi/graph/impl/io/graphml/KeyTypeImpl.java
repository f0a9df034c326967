/*
 * Wraps a key type core for the public KeyType interface: toString, name and compareTo each
 * forward to the core.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import graphlib.io.graphml.KeyTypeCore;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.KeyType;

public class KeyTypeImpl extends GraphBase
        implements KeyType
{
  private final KeyTypeCore core;

  public KeyTypeImpl(KeyTypeCore delegee)
  {
    super(delegee);
    this.core = delegee;
  }

  @Override
  public String toString()
  {
    return this.core.toString();
  }

  public String name()
  {
    return this.core.name();
  }

  /**
   * The argument is unwrapped before the comparison, so the core decides the ordering.
   */
  public int compareTo(Object object)
  {
    return this.core.compareTo(GraphBase.unwrap(object, Object.class));
  }
}
