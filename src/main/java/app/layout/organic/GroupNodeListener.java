package app.layout.organic;

/** Hears of the group nodes of a group mode 2 run, with the engine's group information. */
class GroupNodeListener {
    /**
     * Kept exactly as given by the engine when the listener is built.
     */
    private final Object groupInfo;

    GroupNodeListener(Object groupInfo) {
        this.groupInfo = groupInfo;
    }
}
