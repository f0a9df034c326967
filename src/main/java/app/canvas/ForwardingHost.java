package app.canvas;

import java.util.ArrayList;
import java.util.List;

/** Passes the change events its ForwardingListener takes on to its targets. */
class ForwardingHost {
    final List<ListenerTarget> targets = new ArrayList<>();
    final ListenerTarget listener = new ForwardingListener(this);

    static void dispatch(ForwardingHost host, ChangeEvent e) {
        // Loops over a snapshot, so a target may add or remove targets while an event is
        // dispatched; such a change applies from the next event.
        for (ListenerTarget target : new ArrayList<>(host.targets)) target.onChange(e);
    }
}
