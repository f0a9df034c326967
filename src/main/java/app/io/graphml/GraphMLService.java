package app.io.graphml;

/** A service of the GraphML reader and writer, looked up by its type. */
public interface GraphMLService {
}
