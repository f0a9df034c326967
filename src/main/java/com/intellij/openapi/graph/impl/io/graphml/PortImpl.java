/*
 * Wraps a port core for the public Port interface; construction is its only behavior.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import graphlib.io.graphml.PortCore;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.Port;

public class PortImpl extends GraphBase
        implements Port
{
  private final PortCore core;

  public PortImpl(PortCore delegee)
  {
    super(delegee);
    this.core = delegee;
  }
}
