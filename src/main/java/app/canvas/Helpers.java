/*
 * Class with no members that cannot be instantiated, because its constructor is private.
 */
package app.canvas;

public final class Helpers {
    
    //-- Construction ---------------------------------------------------------
    
    private Helpers() {
        super();
    }
}
