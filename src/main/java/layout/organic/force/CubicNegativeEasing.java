/*
 * Easing curve that returns (1 − t)³, which falls from 1 at t = 0 to 0 at t = 1. Any t of 1 or
 * more counts as finished and yields exactly 0.
 */
package layout.organic.force;

class CubicNegativeEasing implements FunctionCurve {
    // Derived once at class load; getName only masks it into an unused local.
    private static final long KEY = com.jetbrains.python.psi.BitMaskNode.create(-6813897228624592073L, 6212994878528001749L, null)
            .derive(23814519288740L);

    CubicNegativeEasing() {
    }

    @Override
    public double value(double t) {
        if (isFinished(t)) {
            return 0.0d;
        }
        // For t = 0.5 this is 0.5³ = 0.125.
        return (1.0d - t) * (1.0d - t) * (1.0d - t);
    }

    @Override
    public boolean isFinished(double t) {
        return t >= 1.0d;
    }

    @Override
    public String getName() {
        long key = KEY ^ 0x3c5740e4e35eL;
        return "Cubic Neg";
    }
}
