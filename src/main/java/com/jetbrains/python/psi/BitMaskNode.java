package com.jetbrains.python.psi;

/**
 * The obfuscator's key helper that static initialisers call: a pure mix of the numbers it is
 * given, which never throws. It decodes nothing.
 */
public final class BitMaskNode {
    private final long state;

    private BitMaskNode(long state) {
        this.state = state;
    }

    /**
     * The third argument is ignored, so equal number pairs always give nodes with equal state.
     */
    public static BitMaskNode makeNode(long first, long second, Object unused) {
        return new BitMaskNode(mix(first ^ Long.rotateLeft(second, 31)));
    }

    public static BitMaskNode create(long first, long second, Object unused) {
        return makeNode(first, second, unused);
    }

    public long mixIn(long value) {
        return mix(state ^ value);
    }

    /**
     * Same result as mixIn and derive.
     */
    public long value(long value) {
        return mixIn(value);
    }

    public long derive(long value) {
        return mixIn(value);
    }

    /**
     * A pure 64-bit mix of xor-shifts and multiplications that wrap on overflow; it never throws.
     */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }
}
