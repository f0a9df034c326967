package app.task;

/** What a task ended with. */
public interface TaskResult {
}
