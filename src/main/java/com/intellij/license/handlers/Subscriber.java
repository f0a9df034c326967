package com.intellij.license.handlers;

import com.intellij.license.model.Event;
import com.intellij.license.target.Target;

import org.jetbrains.annotations.Nullable;

public abstract interface Subscriber
{
  @Nullable
  public abstract Target getTarget();

  public abstract void dispatch(Event event, Target target, long timestamp);
}
