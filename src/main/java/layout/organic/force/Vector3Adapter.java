/*
 * Implements Position3 by passing each call through to one GridColumn. Code written against
 * Position3 can then read a column's origin, insets and sizes and set its minimum and computed
 * sizes.
 */
package layout.organic.force;

import app.layout.grid.GridColumn;

/**
 * Maps Position3 onto a grid column.
 */
class Vector3Adapter implements Position3 {

  /**
   * Set once in the constructor; every method reads from or writes to this column.
   */
  private final GridColumn adaptee;

  Vector3Adapter(final GridColumn adaptee) {
    this.adaptee = adaptee;
  }

  public double getOrigin() {
    return adaptee.getOrigin();
  }

  public double getLeadingInset() {
    return adaptee.getLeadingInset();
  }

  public double getTrailingInset() {
    return adaptee.getTrailingInset();
  }

  public void setMinimumSize(final double size) {
    adaptee.setMinimumSize(size);
  }

  public double getMinimumSize() {
    return adaptee.getMinimumSize();
  }

  public void setComputedSize(final double size) {
    adaptee.setComputedSize(size);
  }

  public double getSize() {
    return adaptee.getSize();
  }

}
