package layout.organic.force;

interface Position3 {

  /**
   * The setter parameter names do not match their axes; implementations decide what each setter
   * changes.
   */
  double getX();
  
  double getZ();

  double getY();

  void setY(double x);

  double getW();

  void setW(double z);

  double getSize();

}
