/*
 * Decodes a license key with this class's own RSA exponent and modulus, reusing the steps of
 * LicenseDecoder: RSA decoding of the text after the first line break, a length and CRC check
 * against a 14-byte layout, then parsing of the fields into a LicenseInfo. The exponent and
 * modulus are set once, in the static initializer, which builds a DES key from a computed seed,
 * decrypts length-prefixed chunks of a stored string, and parses the first two results as
 * hexadecimal. The config value is only set and read through its two accessors.
 */
package com.intellij.license;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.jetbrains.python.psi.BitMaskNode;

public class FallbackLicenseDecoder {

  private static BigInteger modulus;
  private static BigInteger exponent;
  private static String config;

  public static LicenseInfo decodeLicense(String licenseKey, String productCode) throws LicenseException {
    LicenseInfo info = new LicenseInfo();
    // The exponent and modulus passed here are this class's pair, not the pair
    // LicenseDecoder.decodeLicense uses.
    byte[] data = LicenseDecoder.decodeRsa(licenseKey, info, exponent, modulus);
    // check length and checksum
    LicenseDecoder.verifyChecksum(data, info, productCode, 14);
    // parse data
    LicenseDecoder.parseFields(data, info, productCode, -1);
    return info;
  }

  public static void setConfig(String config) {
    FallbackLicenseDecoder.config = config;
  }

  public static String getConfig() {
    return config;
  }

  /**
   * Reads the lead byte: below 192 it is copied as one char, 192 to 223 starts a two-byte
   * sequence, and higher starts a three-byte sequence if at least two bytes follow. For example,
   * 0xC3 0xA9 gives (3 << 6) | 0x29 = 0xE9. The string is cut to count because sequences yield
   * fewer chars than bytes.
   */
  private static String decodeUtf8(byte[] bytes) {
    int count = 0;
    int length = bytes.length;
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int b = 0xff & bytes[i];
      if (b < 192) {
        chars[count++] = (char) b;
      }
      else if (b < 224) {
        char c = (char) ((char) (b & 0x1f) << 6);
        i++;
        chars[count++] = (char) (c | (char) (bytes[i] & 0x3f));
      }
      else if (i < length - 2) {
        char c = (char) ((char) (b & 0xf) << 12);
        i++;
        c = (char) (c | (char) (bytes[i] & 0x3f) << 6);
        i++;
        chars[count++] = (char) (c | (char) (bytes[i] & 0x3f));
      }
    }
    return new String(chars, 0, count);
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown unchanged while
    // callers can still write throw rethrow(t).
    throw (T) thrown;
  }

  static {
    try {
      long seed = BitMaskNode.makeNode(2104740028070375385L, 3886545454669968661L, null).mixIn(277730731227616L) ^ 0x40cbcf61ffb8L;
      setConfig(null);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] key = new byte[8];
      // The key holds the seed's bytes from most to least significant, so seed 0x0102030405060708
      // gives key bytes 01 to 08.
      key[0] = (byte)(seed >>> 56);
      for (int i = 1; i < key.length; i++) {
        key[i] = (byte)((seed << (8 * i)) >>> 56);
      }
      // CBC decryption here uses an all-zero IV.
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(key)), new IvParameterSpec(
        new byte[8]));
      String[] result = new String[2];
      int count = 0;
      String data = "";
      int length = data.length();
      // '\b' is char 8, so the first chunk is 8 characters long.
      char chunkLength = '\b';
      int pos = -1;
      // Each character after a chunk gives the next chunk's length and is skipped by pos++, so
      // chunks start at 0, 9 + 0, and so on.
      while (length > 0) {
        pos++;
        result[count++] = decodeUtf8(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).
          intern();
        if ((pos += chunkLength) >= length) break;
        chunkLength = data.charAt(pos);
      }
      // A chunk that was not decrypted leaves its slot null, and the matching field then stays
      // null.
      modulus = result[1] == null ? null : new BigInteger(result[1], 16);
      exponent = result[0] == null ? null : new BigInteger(result[0], 16);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
}
