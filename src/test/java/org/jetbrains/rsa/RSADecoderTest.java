package org.jetbrains.rsa;

import com.intellij.license.LicenseException;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RSADecoderTest {
    @Test
    void decodesBelowTheModulusAndRefusesTheRest() throws LicenseException {
        // a toy key pair (n = 61 * 53): 65^17 mod 3233 = 2790
        RSADecoder decoder = new RSADecoder(BigInteger.valueOf(17), BigInteger.valueOf(3233), 16);
        assertArrayEquals(BigInteger.valueOf(2790).toByteArray(), decoder.decode("4\n1"));
        assertThrows(LicenseException.class, () -> decoder.decode("CA1")); // 3233 itself
        // G is no digit in radix 16, so a malformed number throws the same exception.
        assertThrows(LicenseException.class, () -> decoder.decode("4G"));
        // A decoder built with a null exponent and modulus throws LicenseException too.
        assertThrows(LicenseException.class, () -> new RSADecoder(null, null, 64).decode("1"));
    }
}
