package com.intellij.license.events.tasks;

import com.intellij.license.handlers.EventHandler;
import com.intellij.license.handlers.HandlerFactory;
import com.intellij.openapi.util.Pair;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Runs the handler its factory makes for a target; SemaphoreWaiter works on its behalf. */
class HandlerDispatcher {
    static final Log LOG = new Log();

    final HandlerFactory<?> handlerFactory;
    final HandlerExecutor executor;
    /** The request being served: a pair of the target and what created it. */
    final AtomicReference<Pair> activeRequest = new AtomicReference<>();

    HandlerDispatcher(HandlerFactory<?> handlerFactory, HandlerExecutor executor) {
        this.handlerFactory = handlerFactory;
        this.executor = executor;
    }

    /** Runs before a handler is made; nothing needs preparing here. */
    void prepare() {
    }

    /** Runs a handler. */
    interface HandlerExecutor {
        void execute(EventHandler handler);
    }

    /** Debug logging through java.util.logging. */
    static final class Log {
        private final Logger logger = Logger.getLogger(HandlerDispatcher.class.getName());

        boolean isDebugEnabled() {
            // Lets callers skip costly debug work when FINE is off.
            return logger.isLoggable(Level.FINE);
        }

        void debug(Throwable e) {
            // The message may be null; the throwable and its stack trace are still logged.
            logger.log(Level.FINE, e.getMessage(), e);
        }
    }
}
