/*
 * Wraps a lookup core: lookup passes the requested class unchanged and wraps whatever the core
 * returns, using Object as the target.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import graphlib.io.graphml.LookupCore;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.Lookup;

public class LookupImpl extends GraphBase
        implements Lookup
{
  private final LookupCore core;

  public LookupImpl(LookupCore delegee)
  {
    super(delegee);
    this.core = delegee;
  }

  public Object lookup(Class type)
  {
    return GraphBase.wrap(this.core.lookup(type), Object.class);
  }
}
