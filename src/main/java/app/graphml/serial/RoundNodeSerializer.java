package app.graphml.serial;

/** RoundNode elements: no appearance class here is one, so it writes none and reads none. */
class RoundNodeSerializer extends AbstractNodeRealizerSerializer {
    public String getRealizerName() {
        return "RoundNode";
    }
}
