package com.intellij.license.model;

/** An event handed to the licence package's handlers. */
public interface Event {
}
