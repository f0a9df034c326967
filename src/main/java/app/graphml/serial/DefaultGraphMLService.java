package app.graphml.serial;

import app.io.graphml.GraphMLService;

/** The GraphMLService registered for a write or read; nothing asks it for anything here. */
class DefaultGraphMLService implements GraphMLService {
    /**
     * The parent is accepted but never kept; the service holds no state.
     */
    DefaultGraphMLService(Object parent) {
    }
}
