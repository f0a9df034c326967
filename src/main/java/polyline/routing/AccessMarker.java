package polyline.routing;

/** Selects a package constructor. */
final class AccessMarker {
    /**
     * No instances, so only null can be passed where this type is a parameter.
     */
    private AccessMarker() {
    }
}
