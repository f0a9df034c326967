/*
 * Gives callers access to a Context through a single accessor.
 */
package app.canvas;

public interface ContextProvider {

    public Context getContext();

}
