package layout.organic.force;

import app.layout.grid.GridColumn;

/**
 * Getter and setter names do not pair up: setY writes the minimum size, which getW reads; setW
 * writes the computed size.
 */
class Vector3Adapter implements Position3 {

  private final GridColumn adaptee;

  Vector3Adapter(final GridColumn adaptee) {
    this.adaptee = adaptee;
  }

  public double getX() {
    return adaptee.getOrigin();
  }

  public double getY() {
    return adaptee.getLeadingInset();
  }

  public double getZ() {
    return adaptee.getTrailingInset();
  }

  public void setY(final double x) {
    adaptee.setMinimumSize(x);
  }

  public double getW() {
    return adaptee.getMinimumSize();
  }

  public void setW(final double z) {
    adaptee.setComputedSize(z);
  }

  public double getSize() {
    return adaptee.getSize();
  }

}
