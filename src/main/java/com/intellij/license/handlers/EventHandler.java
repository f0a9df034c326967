package com.intellij.license.handlers;

import com.intellij.license.model.Event;

public abstract interface EventHandler
{
  public abstract void handle(Subscriber subscriber, Event event, long timestamp)
    throws Exception;
}
