/*
 * Handle to work that runs on a thread, exposing that thread, cancellation, any error thrown and
 * the result produced.
 */
package app.canvas;

import app.task.TaskResult;

public interface Task {

    //-- Lifecycle ------------------------------------------------------------
    
    public Thread getThread();

    //-- State ----------------------------------------------------------------
    
    // mutator
    
    public void cancel();

    // accessor
    
    public boolean isCancelled();

    public Throwable getError();    

    //-- Result ---------------------------------------------------------------
    
    public TaskResult getResult();
}
