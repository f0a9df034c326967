/*
 * Orders PriorityItem objects so that items without a priority sort after items that have one, and
 * two items without a priority count as equal.
 */
package app.layout.hierarchic;

import app.layout.hierarchic.model.PriorityItem;
import app.util.ComparatorMarker;

import java.util.Comparator;

class PriorityComparator implements Comparator, ComparatorMarker
{

  /**
   * Create a priority comparator
   */
  private PriorityComparator()
  {
  }

  public int compare(Object o1, Object o2)
  {
    final PriorityItem ap1 = (PriorityItem) o1;
    final PriorityItem ap2 = (PriorityItem) o2;
    if (ap1.hasNoPriority())
    {
      return ap2.hasNoPriority() ? 0 : 1;
    }
    if (ap2.hasNoPriority())
    {
      return -1;
    }
    // Both items have a priority here, so their own compareTo decides the order.
    return ap1.compareTo(o2);
  }

}
