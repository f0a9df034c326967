package com.intellij.license.target;

/** What an event is aimed at. */
public interface Target {
}
