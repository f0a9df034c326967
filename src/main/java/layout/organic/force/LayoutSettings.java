/*
 * Groups five force parameters for the layouter: gap, margin, scale, maximum edge length and a
 * random jitter threshold. Each has its own value range and response curve, and install() adds all
 * five to a layouter. Four of the models come from factory methods, while the threshold always
 * uses RandomJitterForce. Most getters and setters pass straight through to a parameter. The step
 * accessors cast the gap and margin models to InverseForce and ExponentRepulsionForce, so a
 * factory override that returns another model type makes them throw ClassCastException. setQuality
 * maps a quality value to step counts and a maximum length.
 */
package layout.organic.force;

import app.graph.GraphData;

public class LayoutSettings extends AbstractSettings {
  ForceParameter gap;
  ForceParameter margin;
  ForceParameter scale;
  ForceParameter threshold;
  ForceParameter maxLength;
  public static boolean bailOut;

  public LayoutSettings() {
    boolean bailOut = LayoutSettings.bailOut;
    // The factory methods run inside this constructor, so an override runs before the subclass's
    // own fields are set.
    gap = new ForceParameter(createGapModel(),
      ForceParameter.SCOPE_ALL, 0, 50);
    gap.setCurve(ForceParameter.DISTANCE_CURVE);
    gap.setValue(1);

    margin = new ForceParameter(createMarginModel(),
      ForceParameter.SCOPE_ALL, 0, 50);
    margin.setCurve(ForceParameter.DISTANCE_CURVE);
    margin.setValue(1);

    scale = new ForceParameter(createScaleModel(),
      ForceParameter.SCOPE_ALL, 0, 200);
    scale.setCurve(ForceParameter.SCALE_CURVE);
    scale.setValue(0.3);

    maxLength = new ForceParameter(createMaxLengthModel(),
      ForceParameter.SCOPE_ALL, 0, 10000);
    maxLength.setCurve(ForceParameter.DISTANCE_CURVE);
    // maxLength starts at 0, the same value setQuality picks for any quality below 0.7.
    maxLength.setValue(0);

    threshold = new ForceParameter(
      new RandomJitterForce(),
      ForceParameter.SCOPE_ALL, 0, 1);
    threshold.setCurve(ForceParameter.THRESHOLD_CURVE);

    threshold.setValue(0.01);

    if(bailOut) {
      int ib=GraphData.counter;
      ib++;
      GraphData.counter=ib;
    }
  }

  ScaledForce createScaleModel() {
    return new ScaledForce();
  }

  Force createGapModel() {
    return new InverseForce();
  }

  Force createMarginModel() {
    return new ExponentRepulsionForce();
  }

  Force createMaxLengthModel() {
    return new MaxLengthForce();
  }

  public void install(ForceDirectedLayouter layouter) {
    super.install(layouter);

    layouter.addForce(gap);
    layouter.addForce(margin);
    layouter.addForce(threshold);
    layouter.addForce(scale);
    layouter.addForce(maxLength);
  }

  public double getMargin() {
    return margin.getValue();
  }

  public void setMargin(double m) {
    margin.setValue(m);
  }

  public FunctionCurve getMarginStyle() {
    return margin.getCurve();
  }

  public void setMarginStyle(FunctionCurve style) {
    margin.setCurve(style);
  }

  public double getGap() {
    return gap.getValue();
  }

  public void setGap(double g) {
    gap.setValue(g);
  }

  public FunctionCurve getGapStyle() {
    return gap.getCurve();
  }

  public void setGapStyle(FunctionCurve style) {
    gap.setCurve(style);
  }

  public double getThreshold() {
    return threshold.getValue();
  }

  public void setThreshold(double t) {
    threshold.setValue(t);
  }

  public FunctionCurve getThresholdStyle() {
    return threshold.getCurve();
  }

  public void setThresholdStyle(FunctionCurve t) {
    threshold.setCurve(t);
  }

  public double getScale() {
    return scale.getValue();
  }

  public void setMaxLength(double length) {
    maxLength.setValue(length);
  }

  public double getMaxLength() {
    return maxLength.getValue();
  }

  public void setScale(double s) {
    scale.setValue(s);
  }

  public FunctionCurve getScaleStyle() {
    return scale.getCurve();
  }

  public void setScaleStyle(FunctionCurve s) {
    scale.setCurve(s);
  }

  public void setMarginSteps(int c) {
    ((ExponentRepulsionForce)margin.getModel())
      .setExponent(c);
  }

  public void setGapSteps(int c) {
    ((InverseForce)gap.getModel())
      .setExponent(c);
  }

  public int getMarginSteps() {
    return ((ExponentRepulsionForce)margin.getModel())
      .getExponent();
  }

  public int getGapSteps() {
    return ((InverseForce)gap.getModel())
      .getExponent();
  }

  /**
   * Thresholds are checked in rising order and the first that holds wins. For example, 0.65 fails
   * < 0.6 and matches < 0.7, giving max length 0 with three gap and three margin steps. A value of
   * 1.0 or more, or NaN, reaches the final case with length 2, and a negative value matches the <
   * 0.2 case.
   */
  public void setQuality(double quality) {
    boolean bailOut = LayoutSettings.bailOut;
    // Only an exact 0 gets a single gap step as well as a single margin step.
    if (quality == 0.0) {
      setMaxLength(0);
      setGapSteps(1);
      setMarginSteps(1);
      if(!bailOut) {
        return;
      }
    }
    if (quality < 0.2) {
      setMaxLength(0);
      setGapSteps(2);
      setMarginSteps(1);
      if(!bailOut) {
        return;
      }
    }
    if (quality < 0.4) {
      setMaxLength(0);
      setGapSteps(2);
      setMarginSteps(2);
      if(!bailOut) {
        return;
      }
    }
    // This case repeats the previous one, so quality from 0.2 up to 0.5 gives the same settings.
    if (quality < 0.5) {
      setMaxLength(0);
      setGapSteps(2);
      setMarginSteps(2);
      if(!bailOut) {
        return;
      }
    }
    if (quality < 0.6) {
      setMaxLength(0);
      setGapSteps(3);
      setMarginSteps(2);
      if(!bailOut) {
        return;
      }
    }
    if (quality < 0.7) {
      setMaxLength(0);
      setGapSteps(3);
      setMarginSteps(3);
      if(!bailOut) {
        return;
      }
    }
    if (quality < 0.8) {
      setMaxLength(0.1);
      setGapSteps(3);
      setMarginSteps(3);
      if(!bailOut) {
        return;
      }
    }
    if (quality < 0.9) {
      setMaxLength(0.3);
      setGapSteps(3);
      setMarginSteps(3);
      if(!bailOut) {
        return;
      }
    }
    if (quality < 1.0) {
      setMaxLength(0.6);
      setGapSteps(3);
      setMarginSteps(3);
      if(!bailOut) {
        return;
      }
    }
    setMaxLength(2);
    setGapSteps(3);
    setMarginSteps(3);
  }
}
