package layout.organic.force;

import app.graph.Node;

/**
 * The layout data of one node during a run: its centre (getX, getY, getZ and getPosition), its
 * box size (getWidth, getHeight), its radius (half the box diagonal, or the group radius of a
 * group node), mass, velocity and the fraction of a move it resists (its inertia; 1 is fixed).
 */
public class DefaultLayoutNode implements LayoutNode {
  private final Node node;
  /**
   * getPosition returns this vector itself, so changes made through it move the node.
   */
  private final Point3 position;
  private Vector3 velocity = new Point3();
  private double width;
  private double height;
  private double mass = 1;
  /**
   * Inertia 0 by default, so a node moves freely; 1 or more makes it fixed.
   */
  private double inertia;
  private double heat = 1;
  private boolean pinned;
  private boolean inactive;
  private boolean dummy;
  private boolean groupNode;
  private DefaultLayoutNode parent;
  private double groupRadius;
  private double groupExtent;

  DefaultLayoutNode(Node node, double centerX, double centerY, double width, double height) {
    this.node = node;
    this.position = new Point3(centerX, centerY, 0);
    this.width = width;
    this.height = height;
  }

  public Node getNode() {
    return node;
  }

  public Vector3 getPosition() {
    return position;
  }

  public double getX() {
    return position.getX();
  }

  public double getY() {
    return position.getY();
  }

  public double getZ() {
    return position.getZ();
  }

  public void setX(double x) {
    position.setX(x);
  }

  public void setY(double y) {
    position.setY(y);
  }

  public void setZ(double z) {
    position.setZ(z);
  }

  void moveBy(double dx, double dy, double dz) {
    position.add(dx, dy, dz);
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setWidth(double width) {
    this.width = width;
  }

  public void setHeight(double height) {
    this.height = height;
  }

  /**
   * A centre at x 100 with width 40 spans 80 to 120.
   */
  public double getMinX() {
    return getX() - width / 2;
  }

  public double getMaxX() {
    return getX() + width / 2;
  }

  public double getMinY() {
    return getY() - height / 2;
  }

  public double getMaxY() {
    return getY() + height / 2;
  }

  public double getLeft() {
    return getMinX();
  }

  public double getTop() {
    return getMinY();
  }

  /** The radius of the node's own box: half its diagonal. */
  double getOwnRadius() {
    // A 30 by 40 box gives a radius of 25.
    return Math.sqrt(width * width + height * height) / 2;
  }

  public double getRadius() {
    // The group radius applies only to a group node and only when it is positive.
    return groupNode && groupRadius > 0 ? groupRadius : getOwnRadius();
  }

  public double getMargin() {
    return getRadius();
  }

  /** The diameter of the node's circle. */
  public double getSize() {
    return 2 * getRadius();
  }

  /** The diameter of the node's own box, whatever its group radius. */
  public double getBaseSize() {
    return 2 * getOwnRadius();
  }

  public double getSpan() {
    return Math.max(width, height);
  }

  /** The extent of a group's children around its centre. */
  public double getInset() {
    return groupExtent;
  }

  public double getMass() {
    return mass;
  }

  public void setMass(double mass) {
    this.mass = mass;
  }

  public double getWeight() {
    return getMass();
  }

  public Vector3 getVelocity() {
    return velocity;
  }

  public void setVelocity(Vector3 velocity) {
    // Stores a new Point3 built from the argument, not the argument itself.
    this.velocity = new Point3(velocity);
  }

  public double getFraction() {
    return inertia;
  }

  public void setInertia(double inertia) {
    this.inertia = inertia;
  }

  /** The share of its moves that a node makes; 0 keeps it still. */
  public double getHeat() {
    return heat;
  }

  public void setHeat(double heat) {
    this.heat = heat;
  }

  public boolean isFixed() {
    // Any inertia of 1 or more counts as fixed.
    return inertia >= 1;
  }

  public boolean isPinned() {
    return pinned;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  /** An inactive node takes no part in the forces. */
  public boolean isInactive() {
    return inactive;
  }

  public boolean isSelected() {
    return isInactive();
  }

  public boolean isIgnored() {
    return isInactive();
  }

  void setInactive(boolean inactive) {
    this.inactive = inactive;
  }

  public boolean isVisible() {
    return !inactive;
  }

  /** Whether the node stands for a grid line rather than for a node of the graph. */
  public boolean isDummy() {
    return dummy;
  }

  void setDummy(boolean dummy) {
    this.dummy = dummy;
  }

  public boolean isGroupNode() {
    return groupNode;
  }

  public void setGroupNode(boolean groupNode) {
    this.groupNode = groupNode;
  }

  public void setGroup(boolean groupNode) {
    setGroupNode(groupNode);
  }

  public LayoutNode getParent() {
    return parent;
  }

  public void setParentNode(DefaultLayoutNode parent) {
    this.parent = parent;
  }

  public void setParent(DefaultLayoutNode parent) {
    setParentNode(parent);
  }

  public void setGroupRadius(double radius) {
    this.groupRadius = radius;
  }

  /**
   * Sets the group radius; width and height stay unchanged.
   */
  public void setSize(double radius) {
    setGroupRadius(radius);
  }

  public void setGroupExtent(double extent) {
    this.groupExtent = extent;
  }

  public void setExtent(double extent) {
    setGroupExtent(extent);
  }
}
