package app.layout.hierarchic;

/**
 * Places nodes along one side of an origin; side 0 to 3 and the mirrored flag decide how row
 * distances map to x and y.
 */
public class NodeRow
{
  public app.graph.NodeList nodes;

  /**
   * The current position, advanced by the spacing
   */
  public double offset;

  double step, start, startExtent;

  double spacing;
  /**
   * position which will be assigned to the element
   */
  public double cursor;
  /**
   * minimum position the cursor advances to.
   */
  double minExtent;

  int side;

  boolean mirrored;

  double originX;
  double originY;

  /**
   * Creates a new instance of <code>NodeRow</code> at a given origin with a given side and direction.
   *
   * @param originX  the node row's origin x coordinate
   * @param originY  the node row's origin y coordinate
   * @param side     the side of origin.
   * @param mirrored whether the row runs in mirrored direction.
   */
  NodeRow(final double originX, final double originY, final int side, boolean mirrored) {
    this.startExtent = 0.0d;
    // Defaults place positions every 20 units with a minimum extent of 20.
    this.minExtent = 20.0d;
    this.start = 0.0d;
    this.spacing = 20.0d;
    this.step = 20.0d;
    this.nodes = new app.graph.NodeList();
    this.side = side;
    this.mirrored = mirrored;
    this.originX = originX;
    this.originY = originY;
  }

  public void setOffset(final double offset) {
    this.offset = offset;
  }

  public void setMinExtent(final double minExtent) {
    this.minExtent = minExtent;
  }

  public void setSpacing(final double spacing) {
    this.spacing = spacing;
  }

  public void setUniformExtent(final double dim) {
    this.setMinExtentAndStep(dim, dim);
  }

  public void setMinExtentAndStep(final double minDim, final double step) {
    this.step = step;
    // The step must be set before the extent, since both are read together by nextCursor.
    this.setMinExtent(minDim);
  }

  public double advance() {
    return this.offset += this.spacing;
  }

  /**
   * This method provides the current coordinate for the next node in this row and updates the cursor coordinate.
   * While the cursor is below the minimum extent, it advances by the step but at least to the minimum extent,
   * otherwise it advances by the step.
   *
   * @return the cursor coordinate
   */
  public double nextCursor() {
    if (cursor < minExtent) {
      // Example: cursor 0, step 20, minExtent 50 gives 50, then 70, 90.
      cursor = Math.max(cursor + step, minExtent);
    }
    else {
      cursor += step;
    }
    return cursor;
  }

  public void setCursor(final double cursor) {
    this.cursor = cursor;
  }

  public app.geom.DiagramPoint pointAt(final double distanceInRank, final double distanceFromReference) {
    return getPoint(distanceInRank, distanceFromReference);
  }

  public double nextPortPosition() {
    return advance();
  }

  public double nextTrack() {
    return nextCursor();
  }

  public void useTrack(final double cursor) {
    setCursor(cursor);
  }

  public double trackX(final double distanceInRank, final double distanceFromReference) {
    return getSideOffset(distanceInRank, distanceFromReference);
  }

  public double trackY(final double distanceInRank, final double distanceFromReference) {
    return getOuterPoint(distanceInRank, distanceFromReference);
  }

  public void setStartPosition(final double startExtent, final double start) {
    this.setStartExtent(startExtent);
    this.setStart(start);
  }

  public void setStart(final double start) {
    this.start = start;
    // Setting the start also moves the cursor back to it.
    this.cursor = start;
  }

  public void setStartExtent(final double startExtent) {
    this.startExtent = startExtent;
    // Offset starts one spacing before startExtent so the first advance returns startExtent
    // itself.
    this.offset = startExtent - this.spacing;
  }

  public void reset() {
    this.setStart(this.start);
    this.setStartExtent(this.startExtent);
  }

  public double getLength() {
    if (this.nodes.size() < 1) {
      return this.start;
    }
    else {
      // Example: start 0, step 20, minExtent 50, three nodes: max(60, 90) gives 90, the same as
      // the last nextCursor value.
      return Math.max(this.start + this.step * (double)this.nodes.size(), this.minExtent + this.step * (double)(this.nodes.size() - 1));
    }
  }

  public double getExtentFor(final int nodeCount) {
    if (nodeCount == 0) {
      return this.start;
    }
    else {
      return Math.max(this.start + this.step * (double)nodeCount, this.minExtent + this.step * (double)(nodeCount - 1));
    }
  }

  public double getExtent() {
    if (this.nodes.size() == 0) {
      return this.start;
    }
    else {
      return Math.max(this.start + this.step * (double)this.nodes.size(), this.minExtent + this.step * (double)(this.nodes.size() - 1));
    }
  }

  public double getLastPosition() {
    if (this.nodes.size() < 1) {
      return this.startExtent;
    }
    else {
      // Example: startExtent 10, spacing 20, three nodes give 50; getEndPosition gives 70.
      return this.startExtent + this.spacing * (double)(this.nodes.size() - 1);
    }
  }

  public double getEndPosition() {
    if (this.nodes.size() < 1) {
      return this.startExtent;
    }
    else {
      return this.startExtent + this.spacing * (double)this.nodes.size();
    }
  }

  /**
   * This method provides a point which is <code>distance</code> away from the left or right side, depending on the NodeRow's orientation.
   * The coordinate away from <code>distance</code> is computed depending on the NodeRow's direction and starting position.
   *
   * @param distanceInRank      the distance along the side.
   * @param distanceFromReference the distance away from the reference point.
   * @return the point described above.
   */
  public app.geom.DiagramPoint getPoint(final double distanceInRank, final double distanceFromReference) {

    // Mirroring reverses only the in-rank direction; the distance away from the reference is kept.
    if (this.mirrored) {
      switch (this.side) {
        case 0:
          return new app.geom.DiagramPoint(this.originX - distanceInRank, this.originY - distanceFromReference);
        case 1:
          return new app.geom.DiagramPoint(this.originX + distanceFromReference, this.originY - distanceInRank);
        case 2:
          return new app.geom.DiagramPoint(this.originX + distanceInRank, this.originY + distanceFromReference);
        case 3:
          return new app.geom.DiagramPoint(this.originX - distanceFromReference, this.originY + distanceInRank);
        default:
          // Any side outside 0 to 3 throws for every side-dependent method.
          throw new RuntimeException("Cannot be!");
      }
    }
    else {
      switch (this.side) {
        case 0:
          return new app.geom.DiagramPoint(this.originX + distanceInRank, this.originY - distanceFromReference);
        case 1:
          return new app.geom.DiagramPoint(this.originX + distanceFromReference, this.originY + distanceInRank);
        case 2:
          return new app.geom.DiagramPoint(this.originX - distanceInRank, this.originY + distanceFromReference);
        case 3:
          return new app.geom.DiagramPoint(this.originX - distanceFromReference, this.originY - distanceInRank);
        default:
          throw new RuntimeException("Cannot be!");
      }
    }

  }

  public double getSideDistance(final double sideOffset, final double innerDistance) {

    if (this.mirrored) {
      switch (this.side) {
        case 0:
          return this.originX - sideOffset;
        case 1:
          return this.originY - innerDistance;
        case 2:
          return sideOffset - this.originX;
        case 3:
          return innerDistance - this.originY;
        default:
          throw new RuntimeException("Cannot be!");
      }
    }
    else {
      switch (this.side) {
        case 0:
          return sideOffset - this.originX;
        case 1:
          return innerDistance - this.originY;
        case 2:
          return this.originX - sideOffset;
        case 3:
          return this.originY - innerDistance;
        default:
          throw new RuntimeException("Cannot be!");
      }
    }

  }

  /**
   * Computes the distance of the given coordinates from the row's origin, depending on the
   * row's side only.
   *
   * @param sideOffset      the x coordinate.
   * @param innerOffset     the y coordinate.
   * @return the result defined above.
   */
  public double getInnerDistance(final double sideOffset, final double innerOffset) {

    // Unlike the other methods, this result does not depend on mirroring.
    switch (this.side) {
      case 0:
        return this.originY - innerOffset;
      case 1:
        return sideOffset - this.originX;
      case 2:
        return innerOffset - this.originY;
      case 3:
        return this.originX - sideOffset;
      default:
        throw new RuntimeException("Cannot be!");
    }
  }

  public double getOuterPoint(final double distanceInRank, final double distanceFromReference) {

    if (this.mirrored) {
      switch (this.side) {
        case 0:
          return this.originY - distanceFromReference;
        case 1:
          return this.originY - distanceInRank;
        case 2:
          return this.originY + distanceFromReference;
        case 3:
          return this.originY + distanceInRank;
        default:
          throw new RuntimeException("Cannot be!");
      }
    }
    else {
      switch (this.side) {
        case 0:
          return this.originY - distanceFromReference;
        case 1:
          return this.originY + distanceInRank;
        case 2:
          return this.originY + distanceFromReference;
        case 3:
          return this.originY - distanceInRank;
        default:
          throw new RuntimeException("Cannot be!");
      }
    }

  }

  public double getSideOffset(double distanceInRank, double distanceFromReference) {

    if (this.mirrored) {
      switch (this.side) {
        case 0:
          return this.originX - distanceInRank;
        case 1:
          return this.originX + distanceFromReference;
        case 2:
          return this.originX + distanceInRank;
        case 3:
          return this.originX - distanceFromReference;
        default:
          throw new RuntimeException("Cannot be!");
      }
    }
    else {
      switch (this.side) {
        case 0:
          return this.originX + distanceInRank;
        case 1:
          return this.originX + distanceFromReference;
        case 2:
          return this.originX - distanceInRank;
        case 3:
          return this.originX - distanceFromReference;
        default:
          throw new RuntimeException("Cannot be!");
      }
    }

  }
}
