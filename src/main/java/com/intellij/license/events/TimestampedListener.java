package com.intellij.license.events;

import com.intellij.license.model.Event;
import com.intellij.license.target.Target;

public interface TimestampedListener {
    void handleEvent(Event event, Target target, long timestamp);
}
