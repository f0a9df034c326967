/*
 * Wraps a namespace constants core for the public NamespaceConstants interface, storing the core
 * in GraphBase and in a typed field.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import graphlib.io.graphml.NamespaceConstantsCore;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.NamespaceConstants;

public class NamespaceConstantsImpl extends GraphBase
        implements NamespaceConstants
{
  private final NamespaceConstantsCore core;

  public NamespaceConstantsImpl(NamespaceConstantsCore delegee)
  {
    super(delegee);
    this.core = delegee;
  }
}
