package polyline.routing;

/**
 * Can only be created through the package constructor that takes an AccessMarker.
 */
class NoInstance {
   private NoInstance() {
   }

   // Package-visible constructor that delegates to the private one.
   NoInstance(AccessMarker marker) {
      this();
   }
}
