/*
 * Adapts a GraphML reading and writing core to the public GraphMLHandler interface. Every method
 * converts its public-API arguments to the core's types with GraphBase.unwrap, forwards the call
 * to the single GraphMLCore held in core, and converts any returned value with GraphBase.wrap. The
 * wrapper keeps no state of its own. Write settings, output data providers, serialization
 * handlers, listeners and properties, and their input counterparts for read, are all registered on
 * and held by that one core. The nested static classes wrap a query predicate core and the typed
 * per-value input and output handler cores in the same way.
 */
package com.intellij.openapi.graph.impl.io.graphml;

import app.graph.DataSource;
import app.graph.GraphData;
import app.graph.DataAcceptorCore;
import graphlib.io.graphml.BoolInputHandlerCore;
import graphlib.io.graphml.BooleanOutputHandlerCore;
import graphlib.io.graphml.DoubleInputHandlerCore;
import graphlib.io.graphml.DoubleOutputHandlerCore;
import graphlib.io.graphml.FloatInputHandlerCore;
import graphlib.io.graphml.FloatOutputHandlerCore;
import app.io.graphml.GraphMLCore;
import graphlib.io.graphml.InputHandlerPredicateCore;
import graphlib.io.graphml.IntInputHandlerCore;
import graphlib.io.graphml.IntOutputHandlerCore;
import graphlib.io.graphml.KeyScopeCore;
import graphlib.io.graphml.KeyTypeCore;
import graphlib.io.graphml.LongInputHandlerCore;
import graphlib.io.graphml.LongOutputHandlerCore;
import graphlib.io.graphml.StringInputHandlerCore;
import graphlib.io.graphml.StringOutputHandlerCore;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.InputHandlerSource;
import graphlib.io.graphml.input.ParseEventHandlerCore;
import graphlib.io.graphml.input.QueryInputEvent;
import app.io.graphml.output.OutputHandlerProviderCore;
import app.io.graphml.output.SerializationHandlerCore;
import graphlib.io.graphml.output.WriteEventListenerCore;

import com.intellij.openapi.graph.base.DataAcceptor;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.io.graphml.input.AbstractDataAcceptorInputHandlerImpl;
import com.intellij.openapi.graph.impl.io.graphml.output.AbstractDataProviderOutputHandlerImpl;
import com.intellij.openapi.graph.io.graphml.GraphMLHandler;
import com.intellij.openapi.graph.io.graphml.input.DeserializationHandler;
import com.intellij.openapi.graph.io.graphml.input.InputHandlerProvider;
import com.intellij.openapi.graph.io.graphml.input.ParseEventListener;
import com.intellij.openapi.graph.io.graphml.input.QueryInputHandlersEvent;
import com.intellij.openapi.graph.io.graphml.output.WriteEventListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.w3c.dom.Document;

public class GraphMLHandlerImpl extends GraphBase implements GraphMLHandler
{
  /**
   * The delegate every method forwards to. The constructor gives the same object to GraphBase, so
   * this field only spares a cast to GraphMLCore at each call.
   */
  private final GraphMLCore core;

  public GraphMLHandlerImpl(GraphMLCore delegee) {
    super(delegee);
    this.core = delegee;
  }

  /**
   * Reads the schema-writing flag from the core; the setter below writes the same core state.
   */
  public boolean isWriteXMLSchema() {
    return this.core.isWriteXMLSchema();
  }

  public void setWriteXMLSchema(boolean writeXMLSchema) {
    this.core.setWriteXMLSchema(writeXMLSchema);
  }

  /**
   * Reads the clear-before-read flag from the core; the setter below changes that same core state.
   */
  public boolean isClearGraphBeforeRead() {
    return this.core.isClearGraphBeforeRead();
  }

  public void setClearGraphBeforeRead(boolean clearGraphBeforeRead) {
    this.core.setClearGraphBeforeRead(clearGraphBeforeRead);
  }

  /**
   * The namespace URI and prefix are plain strings, so they go to the core without conversion; the
   * same holds for addSchemaLocation below.
   */
  public void addNamespace(String namespaceUri, String prefix) {
    this.core.addNamespace(namespaceUri, prefix);
  }

  public void addSchemaLocation(String namespaceUri, String location) {
    this.core.addSchemaLocation(namespaceUri, location);
  }

  /**
   * The public graph is unwrapped to the core's GraphData before the call and the stream is passed
   * unchanged. Because the method declares Throwable, any failure raised by the core reaches the
   * caller as is.
   */
  public void write(Graph graph, OutputStream outputStream)
          throws Throwable
  {
    this.core.write((GraphData)GraphBase.unwrap(graph, GraphData.class), outputStream);
  }

  /**
   * Same as the two-argument write, with the encoding name handed to the core unchanged.
   */
  public void write(Graph graph, OutputStream outputStream, String encoding)
          throws Throwable
  {
    this.core.write((GraphData)GraphBase.unwrap(graph, GraphData.class), outputStream, encoding);
  }

  /**
   * Writer variant: the writer already produces characters, so no encoding argument is taken here.
   */
  public void write(Graph graph, Writer writer)
          throws Throwable
  {
    this.core.write((GraphData)GraphBase.unwrap(graph, GraphData.class), writer);
  }

  /**
   * First of four addOutputDataProvider overloads. They differ only in whether a namespace uri is
   * given and whether the value format comes from a KeyType, a SerializationHandler or both. Each
   * one unwraps the provider to DataSource and the scope to KeyScopeCore before forwarding.
   */
  public void addOutputDataProvider(String name, com.intellij.openapi.graph.base.DataProvider dataProvider, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addOutputDataProvider(name, (DataSource)GraphBase.unwrap(dataProvider, DataSource.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * Adds a namespace uri, passed through as a string, to the name, provider, scope and type of the
   * overload above.
   */
  public void addOutputDataProvider(String name, String uri, com.intellij.openapi.graph.base.DataProvider dataProvider, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addOutputDataProvider(name, uri, (DataSource)GraphBase.unwrap(dataProvider, DataSource.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * Takes a SerializationHandler instead of a KeyType; the handler is unwrapped to
   * SerializationHandlerCore.
   */
  public void addOutputDataProvider(String name, com.intellij.openapi.graph.base.DataProvider dataProvider, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.output.SerializationHandler serializationHandler)
  {
    this.core.addOutputDataProvider(name, (DataSource)GraphBase.unwrap(dataProvider, DataSource.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (SerializationHandlerCore)GraphBase.unwrap(serializationHandler, SerializationHandlerCore.class));
  }

  /**
   * Combines uri, KeyType and SerializationHandler; each wrapped argument is unwrapped to its own
   * core type in the order the core method expects.
   */
  public void addOutputDataProvider(String name, String uri, com.intellij.openapi.graph.base.DataProvider dataProvider, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType, com.intellij.openapi.graph.io.graphml.output.SerializationHandler serializationHandler)
  {
    this.core.addOutputDataProvider(name, uri, (DataSource)GraphBase.unwrap(dataProvider, DataSource.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class), (SerializationHandlerCore)GraphBase.unwrap(serializationHandler, SerializationHandlerCore.class));
  }

  /**
   * Registers by name, scope and type alone, with no provider object, unlike the two overloads
   * below.
   */
  public void addRegisteredOutputDataProvider(String name, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addRegisteredOutputDataProvider(name, (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * The object parameter is unwrapped with Object as the target class, so any type is accepted and
   * no cast is applied before it reaches the core.
   */
  public void addRegisteredOutputDataProvider(String name, Object object, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addRegisteredOutputDataProvider(name, GraphBase.unwrap(object, Object.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * Same as above, with a namespace uri passed through unchanged.
   */
  public void addRegisteredOutputDataProvider(String name, String uri, Object object, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addRegisteredOutputDataProvider(name, uri, GraphBase.unwrap(object, Object.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * Key and value are both unwrapped, so the core sees and stores their unwrapped forms.
   */
  public void setSerializationProperty(Object key, Object value)
  {
    this.core.setSerializationProperty(GraphBase.unwrap(key, Object.class), GraphBase.unwrap(value, Object.class));
  }

  public void removeSerializationProperty(Object key)
  {
    this.core.removeSerializationProperty(GraphBase.unwrap(key, Object.class));
  }

  /**
   * The key is unwrapped the same way as in the setter. The stored core value is wrapped back with
   * Object as the target before it is returned.
   */
  public Object getSerializationProperty(Object key)
  {
    return GraphBase.wrap(this.core.getSerializationProperty(GraphBase.unwrap(key, Object.class)), Object.class);
  }

  /**
   * Output handler providers, serialization handlers and write listeners each have an add and a
   * remove method. Both methods of a pair unwrap the argument to the same core type, and the core
   * decides which registration a remove affects.
   */
  public void addOutputHandlerProvider(com.intellij.openapi.graph.io.graphml.output.OutputHandlerProvider outputHandlerProvider)
  {
    this.core.addOutputHandlerProvider((OutputHandlerProviderCore)GraphBase.unwrap(outputHandlerProvider, OutputHandlerProviderCore.class));
  }

  public void removeOutputHandlerProvider(com.intellij.openapi.graph.io.graphml.output.OutputHandlerProvider outputHandlerProvider)
  {
    this.core.removeOutputHandlerProvider((OutputHandlerProviderCore)GraphBase.unwrap(outputHandlerProvider, OutputHandlerProviderCore.class));
  }

  public void addSerializationHandler(com.intellij.openapi.graph.io.graphml.output.SerializationHandler serializationHandler)
  {
    this.core.addSerializationHandler((SerializationHandlerCore)GraphBase.unwrap(serializationHandler, SerializationHandlerCore.class));
  }

  public void removeSerializationHandler(com.intellij.openapi.graph.io.graphml.output.SerializationHandler serializationHandler)
  {
    this.core.removeSerializationHandler((SerializationHandlerCore)GraphBase.unwrap(serializationHandler, SerializationHandlerCore.class));
  }

  /**
   * Write listeners are unwrapped to WriteEventListenerCore; the registration lives in the core,
   * not in this wrapper.
   */
  public void addWriteEventListener(WriteEventListener writeEventListener)
  {
    this.core.addWriteEventListener((WriteEventListenerCore)GraphBase.unwrap(writeEventListener, WriteEventListenerCore.class));
  }

  public void removeWriteEventListener(WriteEventListener writeEventListener)
  {
    this.core.removeWriteEventListener((WriteEventListenerCore)GraphBase.unwrap(writeEventListener, WriteEventListenerCore.class));
  }

  /**
   * Reads into the graph after unwrapping it to GraphData. The stream is passed unchanged, and any
   * Throwable from the core propagates to the caller.
   */
  public void read(Graph graph, InputStream inputStream)
          throws Throwable
  {
    this.core.read((GraphData)GraphBase.unwrap(graph, GraphData.class), inputStream);
  }

  /**
   * Document variant: the input is an already parsed DOM tree, so only the graph is unwrapped.
   */
  public void read(Graph graph, Document document)
          throws Throwable
  {
    this.core.read((GraphData)GraphBase.unwrap(graph, GraphData.class), document);
  }

  /**
   * Input data acceptors are selected either by key name or by an InputHandlerQueryPredicate. The
   * value format comes from a KeyType, a DeserializationHandler, or a scope together with either
   * one. Every wrapped argument is unwrapped to its core type first.
   */
  public void addInputDataAcceptor(String name, DataAcceptor dataAcceptor, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addInputDataAcceptor(name, (DataAcceptorCore)GraphBase.unwrap(dataAcceptor, DataAcceptorCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * The predicate is unwrapped to InputHandlerPredicateCore, the same core type that
   * InputHandlerQueryPredicateImpl below wraps on the public side.
   */
  public void addInputDataAcceptor(GraphMLHandler.InputHandlerQueryPredicate inputHandlerQueryPredicate, DataAcceptor dataAcceptor, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addInputDataAcceptor((InputHandlerPredicateCore)GraphBase.unwrap(inputHandlerQueryPredicate, InputHandlerPredicateCore.class), (DataAcceptorCore)GraphBase.unwrap(dataAcceptor, DataAcceptorCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * Takes a name, a scope and a DeserializationHandler; the handler is unwrapped to
   * DeserializationHandlerCore.
   */
  public void addInputDataAcceptor(String name, DataAcceptor dataAcceptor, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, DeserializationHandler deserializationHandler)
  {
    this.core.addInputDataAcceptor(name, (DataAcceptorCore)GraphBase.unwrap(dataAcceptor, DataAcceptorCore.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (DeserializationHandlerCore)GraphBase.unwrap(deserializationHandler, DeserializationHandlerCore.class));
  }

  public void addInputDataAcceptor(String name, DataAcceptor dataAcceptor, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addInputDataAcceptor(name, (DataAcceptorCore)GraphBase.unwrap(dataAcceptor, DataAcceptorCore.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * The target object is unwrapped with Object as the target class, so no cast is applied.
   */
  public void addInputDataAcceptor(String name, Object object, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    this.core.addInputDataAcceptor(name, GraphBase.unwrap(object, Object.class), (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class));
  }

  /**
   * Predicate-selected variant, with a DeserializationHandler in place of a KeyType.
   */
  public void addInputDataAcceptor(GraphMLHandler.InputHandlerQueryPredicate inputHandlerQueryPredicate, DataAcceptor dataAcceptor, DeserializationHandler deserializationHandler)
  {
    this.core.addInputDataAcceptor((InputHandlerPredicateCore)GraphBase.unwrap(inputHandlerQueryPredicate, InputHandlerPredicateCore.class), (DataAcceptorCore)GraphBase.unwrap(dataAcceptor, DataAcceptorCore.class), (DeserializationHandlerCore)GraphBase.unwrap(deserializationHandler, DeserializationHandlerCore.class));
  }

  /**
   * The Future variants take no acceptor. The core's return value is wrapped as the public Future
   * type and handed back to the caller.
   */
  public com.intellij.openapi.graph.io.graphml.Future addInputDataAcceptorFuture(String name, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    return (com.intellij.openapi.graph.io.graphml.Future)GraphBase.wrap(this.core.addInputDataAcceptorFuture(name, (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class)), com.intellij.openapi.graph.io.graphml.Future.class);
  }

  /**
   * Adds a KeyScope, unwrapped to KeyScopeCore, to the name and type.
   */
  public com.intellij.openapi.graph.io.graphml.Future addInputDataAcceptorFuture(String name, com.intellij.openapi.graph.io.graphml.KeyScope keyScope, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    return (com.intellij.openapi.graph.io.graphml.Future)GraphBase.wrap(this.core.addInputDataAcceptorFuture(name, (KeyScopeCore)GraphBase.unwrap(keyScope, KeyScopeCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class)), com.intellij.openapi.graph.io.graphml.Future.class);
  }

  /**
   * Selects the key with a predicate instead of a name.
   */
  public com.intellij.openapi.graph.io.graphml.Future addInputDataAcceptorFuture(GraphMLHandler.InputHandlerQueryPredicate inputHandlerQueryPredicate, com.intellij.openapi.graph.io.graphml.KeyType keyType)
  {
    return (com.intellij.openapi.graph.io.graphml.Future)GraphBase.wrap(this.core.addInputDataAcceptorFuture((InputHandlerPredicateCore)GraphBase.unwrap(inputHandlerQueryPredicate, InputHandlerPredicateCore.class), (KeyTypeCore)GraphBase.unwrap(keyType, KeyTypeCore.class)), com.intellij.openapi.graph.io.graphml.Future.class);
  }

  /**
   * Deserialization properties mirror the serialization ones: key and value are unwrapped before
   * the core stores them.
   */
  public void setDeserializationProperty(Object key, Object value)
  {
    this.core.setDeserializationProperty(GraphBase.unwrap(key, Object.class), GraphBase.unwrap(value, Object.class));
  }

  public void removeDeserializationProperty(Object key)
  {
    this.core.removeDeserializationProperty(GraphBase.unwrap(key, Object.class));
  }

  /**
   * The result from the core is wrapped back with Object as the target before it is returned.
   */
  public Object getDeserializationProperty(Object key)
  {
    return GraphBase.wrap(this.core.getDeserializationProperty(GraphBase.unwrap(key, Object.class)), Object.class);
  }

  /**
   * The public InputHandlerProvider is unwrapped to the core's InputHandlerSource type, and
   * removeInputHandlerProvider unwraps to the same type.
   */
  public void addInputHandlerProvider(InputHandlerProvider inputHandlerProvider)
  {
    this.core.addInputHandlerProvider((InputHandlerSource)GraphBase.unwrap(inputHandlerProvider, InputHandlerSource.class));
  }

  public void removeInputHandlerProvider(InputHandlerProvider inputHandlerProvider)
  {
    this.core.removeInputHandlerProvider((InputHandlerSource)GraphBase.unwrap(inputHandlerProvider, InputHandlerSource.class));
  }

  public void addDeserializationHandler(DeserializationHandler deserializationHandler)
  {
    this.core.addDeserializationHandler((DeserializationHandlerCore)GraphBase.unwrap(deserializationHandler, DeserializationHandlerCore.class));
  }

  public void removeDeserializationHandler(DeserializationHandler deserializationHandler)
  {
    this.core.removeDeserializationHandler((DeserializationHandlerCore)GraphBase.unwrap(deserializationHandler, DeserializationHandlerCore.class));
  }

  /**
   * Parse listeners are unwrapped to ParseEventHandlerCore; add and remove use the same
   * conversion.
   */
  public void addParseEventListener(ParseEventListener parseEventListener)
  {
    this.core.addParseEventListener((ParseEventHandlerCore)GraphBase.unwrap(parseEventListener, ParseEventHandlerCore.class));
  }

  public void removeParseEventListener(ParseEventListener parseEventListener)
  {
    this.core.removeParseEventListener((ParseEventHandlerCore)GraphBase.unwrap(parseEventListener, ParseEventHandlerCore.class));
  }

  /**
   * Public-side wrapper around an InputHandlerPredicateCore, the type the predicate overloads
   * above unwrap to.
   */
  public static class InputHandlerQueryPredicateImpl extends GraphBase
          implements GraphMLHandler.InputHandlerQueryPredicate
  {
    /**
     * Typed copy of the delegate also given to GraphBase, so isValid can call it without a cast.
     */
    private final InputHandlerPredicateCore core;

    public InputHandlerQueryPredicateImpl(InputHandlerPredicateCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }

    /**
     * Unwraps the public query event to QueryInputEvent and returns the core's verdict unchanged.
     */
    public boolean isValid(QueryInputHandlersEvent queryInputHandlersEvent)
    {
      return this.core.isValid((QueryInputEvent)GraphBase.unwrap(queryInputHandlersEvent, QueryInputEvent.class));
    }
  }

  /**
   * Int output handler wrapper; everything beyond construction comes from
   * AbstractDataProviderOutputHandlerImpl, which receives the core through super. The long, float,
   * double and boolean classes below follow the same shape with their own core types.
   */
  public static class IntDataProviderOutputHandlerImpl extends AbstractDataProviderOutputHandlerImpl
          implements GraphMLHandler.IntDataProviderOutputHandler
  {
    private final IntOutputHandlerCore core;

    public IntDataProviderOutputHandlerImpl(IntOutputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class LongDataProviderOutputHandlerImpl extends AbstractDataProviderOutputHandlerImpl
          implements GraphMLHandler.LongDataProviderOutputHandler
  {
    private final LongOutputHandlerCore core;

    public LongDataProviderOutputHandlerImpl(LongOutputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class FloatDataProviderOutputHandlerImpl extends AbstractDataProviderOutputHandlerImpl
          implements GraphMLHandler.FloatDataProviderOutputHandler
  {
    private final FloatOutputHandlerCore core;

    public FloatDataProviderOutputHandlerImpl(FloatOutputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class DoubleDataProviderOutputHandlerImpl extends AbstractDataProviderOutputHandlerImpl
          implements GraphMLHandler.DoubleDataProviderOutputHandler
  {
    private final DoubleOutputHandlerCore core;

    public DoubleDataProviderOutputHandlerImpl(DoubleOutputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class BooleanDataProviderOutputHandlerImpl extends AbstractDataProviderOutputHandlerImpl
          implements GraphMLHandler.BooleanDataProviderOutputHandler
  {
    private final BooleanOutputHandlerCore core;

    public BooleanDataProviderOutputHandlerImpl(BooleanOutputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  /**
   * String output handler; unlike the other typed output wrappers, it also overrides
   * setDefaultValue.
   */
  public static class StringDataProviderOutputHandlerImpl extends AbstractDataProviderOutputHandlerImpl
          implements GraphMLHandler.StringDataProviderOutputHandler
  {
    private final StringOutputHandlerCore core;

    public StringDataProviderOutputHandlerImpl(StringOutputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }

    /**
     * The default value is unwrapped with Object as the target and set directly on the string
     * core.
     */
    @Override
    public void setDefaultValue(Object object)
    {
      this.core.setDefaultValue(GraphBase.unwrap(object, Object.class));
    }
  }

  /**
   * Int input handler wrapper; everything beyond construction comes from
   * AbstractDataAcceptorInputHandlerImpl, which receives the core through super. The long, double,
   * float, string and bool classes below repeat this with their own core types.
   */
  public static class IntDataAcceptorInputHandlerImpl extends AbstractDataAcceptorInputHandlerImpl
          implements GraphMLHandler.IntDataAcceptorInputHandler
  {
    private final IntInputHandlerCore core;

    public IntDataAcceptorInputHandlerImpl(IntInputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class LongDataAcceptorInputHandlerImpl extends AbstractDataAcceptorInputHandlerImpl
          implements GraphMLHandler.LongDataAcceptorInputHandler
  {
    private final LongInputHandlerCore core;

    public LongDataAcceptorInputHandlerImpl(LongInputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class DoubleDataAcceptorInputHandlerImpl extends AbstractDataAcceptorInputHandlerImpl
          implements GraphMLHandler.DoubleDataAcceptorInputHandler
  {
    private final DoubleInputHandlerCore core;

    public DoubleDataAcceptorInputHandlerImpl(DoubleInputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class FloatDataAcceptorInputHandlerImpl extends AbstractDataAcceptorInputHandlerImpl
          implements GraphMLHandler.FloatDataAcceptorInputHandler
  {
    private final FloatInputHandlerCore core;

    public FloatDataAcceptorInputHandlerImpl(FloatInputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class StringDataAcceptorInputHandlerImpl extends AbstractDataAcceptorInputHandlerImpl
          implements GraphMLHandler.StringDataAcceptorInputHandler
  {
    private final StringInputHandlerCore core;

    public StringDataAcceptorInputHandlerImpl(StringInputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }

  public static class BoolDataAcceptorInputHandlerImpl extends AbstractDataAcceptorInputHandlerImpl
          implements GraphMLHandler.BoolDataAcceptorInputHandler
  {
    private final BoolInputHandlerCore core;

    public BoolDataAcceptorInputHandlerImpl(BoolInputHandlerCore delegee)
    {
      super(delegee);
      this.core = delegee;
    }
  }
}
