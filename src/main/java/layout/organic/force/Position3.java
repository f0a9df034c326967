/*
 * Exposes an origin, two insets, a settable minimum size, and a computed size read back through
 * getSize.
 */
package layout.organic.force;

interface Position3 {

  double getOrigin();
  
  double getTrailingInset();

  double getLeadingInset();

  void setMinimumSize(double size);

  double getMinimumSize();

  void setComputedSize(double size);

  double getSize();

}
