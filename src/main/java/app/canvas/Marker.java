/*
 * Declares an empty public class with no fields or methods.
 */
package app.canvas;

public class Marker {
}
