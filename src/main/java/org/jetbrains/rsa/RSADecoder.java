package org.jetbrains.rsa;

import com.intellij.license.LicenseException;

import java.math.BigInteger;

/**
 * The RSA public-key step of licence decoding: reads the key text as a number in the given radix
 * (digits 0-9, A-Z, a-z, '+', '/'; white space is skipped), refuses it unless it is below the
 * modulus, and gives the bytes of its power. Without a modulus every key is refused.
 */
public class RSADecoder {
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/";

    private final BigInteger exponent;
    private final BigInteger modulus;
    private final int radix;

    public RSADecoder(BigInteger exponent, BigInteger modulus, int radix) {
        this.exponent = exponent;
        this.modulus = modulus;
        this.radix = radix;
    }

    public byte[] decode(String text) throws LicenseException {
        // Either part of the key missing refuses every text, before any of it is read.
        if (modulus == null || exponent == null) {
            throw new LicenseException();
        }
        BigInteger number = BigInteger.ZERO;
        BigInteger base = BigInteger.valueOf(radix);
        for (char c : text.toCharArray()) {
            int digit = DIGITS.indexOf(c);
            if (Character.isWhitespace(c)) continue;
            // Only the first radix symbols count as digits. In radix 16 only '0'-'9' and 'A'-'F'
            // pass, and 'a' (index 36) is refused.
            if (digit < 0 || digit >= radix) throw new LicenseException();
            // Most significant digit first: "1F" in radix 16 gives 1 * 16 + 15 = 31.
            number = number.multiply(base).add(BigInteger.valueOf(digit));
        }
        // A number at or above the modulus is refused rather than reduced.
        if (number.compareTo(modulus) >= 0) {
            throw new LicenseException();
        }
        // toByteArray is two's complement, so a result whose top bit is set gains a leading zero
        // byte.
        return number.modPow(exponent, modulus).toByteArray();
    }
}
