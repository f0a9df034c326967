/*
 * Wraps a key scope core for the public KeyScope interface: toString, name and compareTo each
 * forward to the core.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import graphlib.io.graphml.KeyScopeCore;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.KeyScope;

public class KeyScopeImpl extends GraphBase
        implements KeyScope
{
  private final KeyScopeCore core;

  public KeyScopeImpl(KeyScopeCore delegee)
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
