package graphlib.io.graphml;

import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.WriteContextCore;

/** Maps type names between their form in GraphML and their form in code. */
public interface NameMapperCore {
    /**
     * decodeType is the reverse direction, used while reading with the parse context.
     */
    String encodeType(String type, WriteContextCore context);

    String decodeType(String type, ParseContextCore context);
}
