package graphlib.io.graphml;

/** XML constants of GraphML (core side). */
public interface XmlConstantsCore {
}
