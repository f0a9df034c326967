package app.util;

import app.graph.DataSource;

/** A data source whose subclasses give only get(Object). */
public abstract class AbstractDataSource implements DataSource {
}
