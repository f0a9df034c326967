/*
 * Loads an RSA modulus and exponent when the class initializes, by DES-decrypting length-prefixed
 * chunks of an embedded string and reading each result as a hex number. decode passes them to
 * LicenseDecoder to fill a LicenseInfo. A static string array is held too: the initializer sets it
 * to null, and setParts and getParts replace and read it.
 */
package com.intellij.license;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.jetbrains.python.psi.BitMaskNode;

public class RsaPartsCodec
{
  private static BigInteger modulus;
  private static BigInteger exponent;
  private static String[] parts;

  static {
    try {
      long keyBits = BitMaskNode.makeNode(-413749328314426246L, 5890890985062906009L, null).mixIn(134767491397253L)
          ^ 0x6847bd32290eL;
      setParts(null);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte)(keyBits >>> 56);
      // Each pass shifts the wanted byte to the top and then down to the bottom, giving byte i
      // equal to bits 63-8i through 56-8i.
      for (int i = 1; i < 8; i++) keyBytes[i] = (byte)((keyBits << (i * 8)) >>> 56);
      // CBC mode with a zero IV and PKCS5 padding means a chunk has to be a multiple of eight
      // bytes; the opening 136-char chunk is 17 blocks.
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      String[] values = new String[2];
      int index = 0;
      String data = "";
      int dataLength = data.length();
      // each encrypted chunk is followed by the length character of the next one
      int chunkLength = 0x88;
      // The loop's pre-increment moves offset from -1 to 0 first and later steps over each length
      // character; a next length of L makes chunk two span chars 137 to 136+L.
      int offset = -1;
      while (dataLength > 0) {
        offset++;
        // Under ISO-8859-1 each char becomes exactly one byte, so chunk length in chars matches
        // the ciphertext byte count.
        values[index++] = decodeChars(cipher.doFinal(data.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        offset += chunkLength;
        if (offset >= dataLength) break;
        chunkLength = data.charAt(offset);
      }
      // values[0] becomes the modulus and values[1] the exponent; a slot left empty gives a null
      // field.
      RsaPartsCodec.modulus = values[0] == null ? null : new BigInteger(values[0], 16);
      RsaPartsCodec.exponent = values[1] == null ? null : new BigInteger(values[1], 16);
    }
    catch (Throwable t) {
      // A failure is rethrown out of the static initializer, which leaves RsaPartsCodec
      // uninitialized.
      throw rethrow(t);
    }
  }

  public static LicenseInfo decode(String s, String key) throws LicenseException {
    LicenseInfo result = new LicenseInfo();
    // The bytes from RSA decoding go on to the checksum and field parsing, which all write into
    // one result; a LicenseException at any step aborts decode.
    byte[] bytes = LicenseDecoder.decodeRsa(s, result, exponent, modulus);
    LicenseDecoder.verifyChecksum(bytes, result, key, 14);
    LicenseDecoder.parseFields(bytes, result, key, -1);
    return result;
  }

  public static void setParts(String[] strings) { parts = strings; }
  /**
   * Returns the stored array itself, so callers share it with any later setParts.
   */
  public static String[] getParts() { return parts; }

  // Decodes one-, two- and three-byte UTF-8 style sequences.
  private static String decodeChars(byte[] bytes) {
    int count = 0;
    int length = bytes.length;
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int lead = 0xff & bytes[i];
      if (lead < 192) {
        chars[count++] = (char) lead;
      }
      else if (lead < 224) {
        // A lead from 192 to 223 keeps its low five bits shifted left six and adds six bits of the
        // next byte, so 0xC3 0xA9 yields 0xE9.
        char high = (char) ((char) (lead & 0x1f) << 6);
        i++;
        chars[count++] = (char) (high | (char) (bytes[i] & 0x3f));
      }
      else if (i < length - 2) {
        char high = (char) ((char) (lead & 0xf) << 12);
        i++;
        char middle = (char) (high | (char) (bytes[i] & 0x3f) << 6);
        i++;
        chars[count++] = (char) (middle | (char) (bytes[i] & 0x3f));
      }
    }
    // The output never has more chars than the input has bytes, so chars is large enough, and only
    // count of them are used.
    return new String(chars, 0, count);
  }

  // Throws the given throwable unchanged, even if it is a checked exception.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
