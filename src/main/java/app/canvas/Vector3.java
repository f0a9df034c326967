/*
 * Holder for three double coordinates. Its private constructor means only the class itself can
 * create instances.
 */
package app.canvas;

final class Vector3 {
        
     double x, y, z;

     private Vector3() {
         super();
     }
}
