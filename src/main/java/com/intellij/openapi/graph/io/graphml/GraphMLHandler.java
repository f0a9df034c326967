/*
 * Groups the nested types the GraphML handler uses: a predicate over QueryInputHandlersEvent that
 * picks the keys for an input registration, and empty marker interfaces for the typed output and
 * input handlers of int, long, float, double, boolean and string values.
 */
package com.intellij.openapi.graph.io.graphml;

import com.intellij.openapi.graph.io.graphml.input.QueryInputHandlersEvent;

/** Reads and writes graphs as GraphML; GraphMLHandlerImpl is the implementation. */
public interface GraphMLHandler {
    /** Chooses the keys an input registration applies to. */
    interface InputHandlerQueryPredicate {
        /**
         * Called once per key event; true makes the registration apply to that key.
         */
        boolean isValid(QueryInputHandlersEvent event);
    }

    interface IntDataProviderOutputHandler {
    }

    interface LongDataProviderOutputHandler {
    }

    interface FloatDataProviderOutputHandler {
    }

    interface DoubleDataProviderOutputHandler {
    }

    interface BooleanDataProviderOutputHandler {
    }

    interface StringDataProviderOutputHandler {
    }

    interface IntDataAcceptorInputHandler {
    }

    interface LongDataAcceptorInputHandler {
    }

    interface DoubleDataAcceptorInputHandler {
    }

    interface FloatDataAcceptorInputHandler {
    }

    interface StringDataAcceptorInputHandler {
    }

    interface BoolDataAcceptorInputHandler {
    }
}
