/*
 * Mutable holder of three package-visible ints, y, x1 and x2, which are set by the constructor and
 * printed by toString.
 */
package app.layout.organic;

class LayerSpan
{

    LayerSpan(int y, int x1, int x2)
    {
        this.y = y;
        this.x1 = x1;
        this.x2 = x2;
    }

    public String toString()
    {
        long key = stringKey ^ 0x1919cd4dbde2L;
        // For a span built with (3, 0, 7) the output is "y=3 x1=0 x2=7".
        return (new StringBuffer()).append("y=").append(y).append(" x1=").append(x1).append(" x2=").append(x2).toString();
    }

    int y;
    int x1;
    int x2;
    private static final long stringKey;

    static 
    {
        stringKey = com.jetbrains.python.psi.BitMaskNode.makeNode(1237816870637287212L, 2776263861570674357L, null).mixIn(43540351050346L);
    }
}
