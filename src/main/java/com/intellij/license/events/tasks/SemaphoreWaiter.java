package com.intellij.license.events.tasks;

import com.intellij.ide.registry.Entry;
import com.intellij.license.handlers.EventHandler;
import com.intellij.license.target.FlowState;
import com.intellij.license.target.Target;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.Semaphore;

class SemaphoreWaiter
  implements Runnable
{
  private final Semaphore semaphore;
  private final Target expected;
  final HandlerDispatcher owner;

  SemaphoreWaiter(HandlerDispatcher itemmatcher, Target Block)
  {
    FlowState.current();
    this.owner = itemmatcher;
    this.semaphore = new Semaphore();
    this.expected = Block;

    this.semaphore.down();
    if (Entry.current() == null)
      FlowState.update("");
  }

  public void release()
  {
    this.semaphore.up();
  }

  @Override
  public void run() {
    String flowState = FlowState.current();
    try {
      this.owner.prepare();
      EventHandler handler = this.owner.handlerFactory.create(this.expected);
      try {
        Object pending = handler;
        // without a flow state, wait until released and read the active request
        if (flowState == null) {
          if (handler == null)
            return;
          this.semaphore.waitFor();
          pending = this.owner.activeRequest.get();
        }
        Pair targetCreator = (Pair)pending;
        if ((targetCreator != null) && (flowState != null || this.expected.equals(targetCreator.first))) {
          this.owner.executor.execute(handler);
        }
      } catch (Throwable e) {
        if (flowState != null || HandlerDispatcher.LOG.isDebugEnabled())
          HandlerDispatcher.LOG.debug(e);
      }
    }
    catch (Throwable e) {
      if (flowState != null || HandlerDispatcher.LOG.isDebugEnabled())
        HandlerDispatcher.LOG.debug(e);
    }
  }
}
