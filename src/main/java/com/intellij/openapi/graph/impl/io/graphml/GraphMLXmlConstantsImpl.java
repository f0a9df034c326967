/*
 * Wraps an XML constants core for the public GraphMLXmlConstants interface; the constructor hands
 * the core to GraphBase and keeps a typed reference.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import graphlib.io.graphml.XmlConstantsCore;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.GraphMLXmlConstants;

public class GraphMLXmlConstantsImpl extends GraphBase
        implements GraphMLXmlConstants
{
  private final XmlConstantsCore core;

  public GraphMLXmlConstantsImpl(XmlConstantsCore delegee)
  {
    super(delegee);
    this.core = delegee;
  }
}
