/*
 * Computes a push on a node from where its margin-shifted position lies in a rectangle split into
 * a core and a padding band. The setters keep the cached centre in step with x, y, width and
 * height. The force is 0 outside the rectangle or when the rectangle has no area. In the core it
 * is a unit vector away from the centre, and in the band it shrinks toward the outer edge.
 */
package layout.organic.force;

class RectangleBoundForce implements Force {
  private double padding = 50.0;
  private double width;
  private double height;
  private double x;
  private double y;
  /**
   * These initialisers run while every side is 0, so the centre stays at the origin until a setter
   * or setBounds recomputes it.
   */
  private double centerX = x + width / 2.0;
  private double centerY = y + height / 2.0;

  public void setBounds(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.centerX = this.x + this.width / 2.0;
    this.centerY = this.y + this.height / 2.0;
  }

  public double getPadding() {
    return padding;
  }

  public void setPadding(double paddingParam) {
    this.padding = paddingParam;
  }

  public double getHeight() {
    return height;
  }

  public void setHeight(double heightParam) {
    this.height = heightParam;
    this.centerY = y + height / 2.0;
  }

  public double getWidth() {
    return width;
  }

  public void setWidth(double widthParam) {
    this.width = widthParam;
    this.centerX = x + width / 2.0;
  }

  public double getX() {
    return x;
  }

  public void setX(double xParam) {
    this.x = xParam;
    this.centerX = xParam + width / 2.0;
  }

  public double getY() {
    return y;
  }

  public void setY(double yParam) {
    this.y = yParam;
    this.centerY = y + height / 2.0;
  }

  public RectangleBoundForce() {
  }

  public RectangleBoundForce(double x, double y, double width, double height, double padding) {
    setBounds(x, y, width, height);
    this.padding = padding;
  }

  public Vector3 applyForce(LayoutNode node, LayoutState layout, MutableVector3 target) {
    Vector3 nodePos = node.getPosition();
    if (width <= 0 || height <= 0) {
      target.setZero();
      return target;
    }
    double paddedWidth = width - 2 * padding;
    double paddedHeight = height - 2 * padding;

    double dx = nodePos.getX() - centerX - node.getMargin();
    double dy = nodePos.getY() - centerY - node.getMargin();

    // Node is out of graph bounds
    if (Math.abs(dx) > width / 2 || Math.abs(dy) > height / 2) {
      target.setZero();
      return target;
    }

    // Node is within core region
    if (Math.abs(dx) <= paddedWidth / 2 && Math.abs(dy) <= paddedHeight / 2) {
      target.set(dx, dy, 0);
      target.normalize();
      return target;
    }

    double overlapX = 0.0;
    double overlapY = 0.0;

    // Node is out of padded region
    if (dx > paddedWidth / 2) {
      overlapX = width / 2 - dx;
      if (Math.abs(dy) <= paddedHeight / 2) {
        target.set(overlapX / padding, 0, 0);
        return target;
      }
    } else if (dx < -paddedWidth / 2) {
      overlapX = -width / 2 - dx;
      if (Math.abs(dy) <= paddedHeight / 2) {
        target.set(overlapX / padding, 0, 0);
        return target;
      }
    }

    if (dy > paddedHeight / 2) {
      overlapY = height / 2 - dy;
      if (Math.abs(dx) <= paddedWidth / 2) {
        target.set(0, overlapY / padding, 0);
        return target;
      }
    } else if (dy < -paddedHeight / 2) {
      overlapY = -height / 2 - dy;
      if (Math.abs(dx) <= paddedWidth / 2) {
        target.set(0, overlapY / padding, 0);
        return target;
      }
    }

    // Node is out of padded region, but within bounds
    double mdx = padding - Math.abs(overlapX);
    double mdy = padding - Math.abs(overlapY);
    double l = Math.sqrt(mdx * mdx + mdy * mdy);
    if (l > padding) {
      target.setZero();
      return target;
    }

    // Calculate decaying force
    double factor = 1 - l / padding;
    target.set(overlapX, overlapY, 0);
    target.normalize();
    target.scale(factor);
    return target;
  }
}
