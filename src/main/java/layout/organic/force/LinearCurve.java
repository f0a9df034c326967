/*
 * A curve that is the identity above zero and zero elsewhere: 2.5 maps to 2.5 and -1 maps to 0.
 * isFinished marks exactly the non-positive inputs.
 */
package layout.organic.force;

import com.jetbrains.python.psi.BitMaskNode;

class LinearCurve implements FunctionCurve {
    private static final long KEY = BitMaskNode.makeNode(-8084537701968569095L, 5973021762985042374L, null).mixIn(66362329027143L);

    public double value(double value) {
        return this.isFinished(value)?0.0D:value;
    }

    public boolean isFinished(double value) {
        return value <= 0.0D;
    }

    public String getName() {
        long key = KEY ^ 0x2d297d523fc6L;
        return "Linear";
    }
}
