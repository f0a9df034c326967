/*
 * Wraps a name mapper core that encodes type names while writing and decodes them while reading.
 * Each method passes the type string unchanged and unwraps the public write or parse context to
 * the matching core context type.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import graphlib.io.graphml.NameMapperCore;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.input.ParseContextCore;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.NameMapper;
import com.intellij.openapi.graph.io.graphml.input.GraphMLParseContext;
import com.intellij.openapi.graph.io.graphml.output.GraphMLWriteContext;

public class NameMapperImpl extends GraphBase
        implements NameMapper
{
  private final NameMapperCore core;

  public NameMapperImpl(NameMapperCore delegee)
  {
    super(delegee);
    this.core = delegee;
  }

  /**
   * Encoding takes the write context and decoding below takes the parse context; the two are
   * separate core types.
   */
  public String encodeType(String type, GraphMLWriteContext graphMLWriteContext)
  {
    return this.core.encodeType(type, (WriteContextCore)GraphBase.unwrap(graphMLWriteContext, WriteContextCore.class));
  }

  public String decodeType(String type, GraphMLParseContext graphMLParseContext)
  {
    return this.core.decodeType(type, (ParseContextCore)GraphBase.unwrap(graphMLParseContext, ParseContextCore.class));
  }
}
