package app.graph;

/** A map that both gives and takes values. */
public interface DataValueMap extends DataSource, DataAcceptorCore {
}
