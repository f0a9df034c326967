/*
 * Immutable holder that pairs a value with an index, a kind byte and a level; the constructors set
 * every field and the getters only read them.
 */
package app.layout.hierarchic;

class LayerEntry
{

  private Object value;
  private int    index;
  private byte   kind;
  private int    level   = 0;

  private static final byte KIND_NONE            = 0;
  private static final byte KIND_NEGATIVE        = - 1;
  private static final byte KIND_POSITIVE        = 1;
  private static final byte KIND_DOUBLE      = 2;
  private static final byte KIND_NEGATIVE_DOUBLE = - 2;

  public int getLevel() {
    return level;
  }

  public byte getKind() {
    return kind;
  }

  /**
   * Delegates with level 0, so an entry built this way reports getLevel() as 0.
   */
  public LayerEntry(byte kind, Object value, int index) {
    this(kind, value, index, 0);
  }

  public LayerEntry(byte kind, Object value, int index, int level) {
    this.value = value;
    this.index = index;
    this.kind = kind;
    this.level = level;
  }

  public Object getValue() {
    return value;
  }

  public int getIndex() {
    return index;
  }
}
