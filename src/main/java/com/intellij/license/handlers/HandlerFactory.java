package com.intellij.license.handlers;

import com.intellij.license.target.Target;

public abstract interface HandlerFactory<M extends EventHandler>
{
  public abstract M create(Target target);
}
