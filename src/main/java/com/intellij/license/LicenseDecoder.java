/*
 * Turns a license key string into a LicenseInfo in three steps that decodeLicense runs in order:
 * decodeRsa strips matching characters, reads a version from the first line and RSA-decodes the
 * rest; verifyChecksum fixes up the byte length and compares a CRC-16 over product, version and
 * data with the last two bytes; parseFields reads type, category, level, flags and dates. A parse
 * mode and a check state, kept in LicenseException, change how each step behaves. The exponent,
 * modulus and strip pattern come from the static initializer, and FallbackLicenseDecoder calls the
 * same steps with its own pair.
 */
package com.intellij.license;

import java.math.BigInteger;
import java.util.Date;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.intellij.ide.licensing.LicenseContext;
import com.jetbrains.python.psi.BitMaskNode;
import org.jetbrains.rsa.RSADecoder;

public class LicenseDecoder {

  private static BigInteger modulus;
  private static BigInteger exponent;
  private static final Pattern stripPattern;
  private static String[] configs;

  public static LicenseInfo decodeLicense(String licenseKey, String productCode) throws LicenseException {
    LicenseInfo info = new LicenseInfo();
    byte[] data = decodeBytes(licenseKey, info);
    // check length and checksum
    verifyChecksum(data, info, productCode, 14);
    // parse data
    parseFields(data, info, productCode, -1);
    return info;
  }

  /**
   * Decodes with this class's exponent and modulus.
   */
  protected static byte[] decodeBytes(String licenseKey, LicenseInfo info) throws LicenseException {
    return decodeRsa(licenseKey, info, exponent, modulus);
  }

  protected static byte[] decodeRsa(String licenseKey, LicenseInfo info, final BigInteger exponent, final BigInteger modulus) throws LicenseException {
    int mode = LicenseException.getParseMode();
    // With no strip pattern loaded the key is only trimmed.
    licenseKey = (stripPattern == null ? licenseKey : stripPattern.matcher(licenseKey).replaceAll("")).trim();
    int index = licenseKey.indexOf('\n');
    // Only in parse mode 0 does a bare '\r' also count as the line break; a key with no break is
    // rejected below.
    if (mode == 0 && index < 0) index = licenseKey.indexOf('\r');
    if (index < 0) throw new LicenseException();
    String versionInfo = licenseKey.substring(0, index);
    // The version is the digits before the first '-' of the first line: "42-ABC" gives 42, a line
    // with no '-' or starting with '-' gives -1, and non-numeric digits throw.
    int i = versionInfo.indexOf('-');
    // the version is only read in parse mode 0
    if (mode == 0) {
      if (i > 0) {
        try {
          info.version = Integer.parseInt(versionInfo.substring(0, i));
        }
        catch (NumberFormatException e) {
          throw new LicenseException();
        }
      }
      else {
        info.version = -1;
      }
    }
    RSADecoder decoder = new RSADecoder(exponent, modulus, 64);
    // Everything after the first line break is what gets RSA-decoded.
    return decoder.decode(licenseKey.substring(index + 1));
  }

  /**
   * With licenseSize 14, a 15-byte array starting with 0 loses that byte, a 10-byte array gets
   * four leading zeros, and 16 bytes throws.
   */
  static void verifyChecksum(byte[] data, LicenseInfo info, String product, int licenseSize) throws LicenseException {
    int state = LicenseException.getCheckState();
    // no key is accepted while the check state is 0
    if (data.length != licenseSize || state == 0) {
      if (state != 0 && data.length == licenseSize + 1 && data[0] == 0) {  // remove initial '0'
        data = arrayWithout0(data);
      }
      else if (state != 0 && data.length < licenseSize) {  // pad short keys with leading zeros
        byte[] padded = new byte[licenseSize];
        System.arraycopy(data, 0, padded, licenseSize - data.length, data.length);
        data = padded;
      }
      else {
        throw new LicenseException();
      }
    }
    // A null product skips the CRC check.
    if (product != null) {
      short crc = Crc16Util.crc16(product, info.version, data);
      // The CRC is stored low byte first: crc 0x1234 must give data[12] = 0x34 and data[13] =
      // 0x12.
      if (data[licenseSize - 2] != (byte)(crc & 255) || data[licenseSize - 1] != (byte)(crc >> 8 & 255)) {
        throw new LicenseException();
      }
    }
  }

  private static byte[] arrayWithout0(final byte[] initialKey) {
    final byte[] newKey = new byte[initialKey.length - 1];
    System.arraycopy(initialKey, 1, newKey, 0, newKey.length);
    return newKey;
  }

  static void parseFields(byte[] data, LicenseInfo info, String product, int issuerCode) throws LicenseException {
    int state = LicenseException.getCheckState();
    try {
      info.product = product;
      // The low nibble of byte 0 is the type and the high nibble the category; the shift keeps the
      // sign, so a byte of 0x80 or more gives a negative category.
      info.type = data[0] & 0xf;
      info.category = data[0] >> 4;
      info.level = data[1] >> 4;
      // Bytes 2 to 5 form an unsigned little-endian count that is shifted left by 16 into
      // milliseconds, so a count of 1 is 65536 ms after the epoch.
      long issueDate = ((long)(data[2] & 0xff) +((long) (data[3] & 0xff) << 8) +
                        ((long) (data[4] & 0xff) << 16) +
                        ((long) (data[5] & 0xff) << 24)) << 16;
      info.issueDate = new Date(issueDate);
      info.flags = data[1] & 0xf;
      int graceDays = (data[6] & 0xff) + ((data[7] & 0xff) << 8);
      // the dates are only set while the check state is not 0
      if (state != 0) {
        if (graceDays != 0) {
          info.renewalDate = new Date(issueDate + graceDays * 24L * 60L * 60L * 1000L);
        }
        // A non-negative issuerCode replaces the day count in bytes 10 and 11, and a nonzero
        // graceDays replaces both, so graceDays 30 sets renewal and expiry to the issue date plus
        // 30 days.
        int expiryDays = issuerCode > -1 ? issuerCode : (data[10] & 0xff) + ((data[11] & 0xff) << 8);
        if (graceDays != 0) {
          expiryDays = graceDays;
        }
        info.expiryDate = new Date(issueDate + expiryDays * 24L * 60L * 60L * 1000L);
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // An array too short for the fields read is reported as an invalid license.
      throw new LicenseException();
    }

    // bump the check state when no license context is available
    if (LicenseContext.getCurrent() == null) {
      state++;
      LicenseException.setCheckState(state);
    }
  }

  public static void setConfigs(String[] configs) {
    LicenseDecoder.configs = configs;
  }

  public static String[] getConfigs() {
    return configs;
  }

  /**
   * Same lead-byte decoding as in FallbackLicenseDecoder: one, two or three bytes per char, with
   * the result cut to the chars written.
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
    throw (T) thrown;
  }

  static {
    try {
      // setConfigs gives configs a two-slot array before any key material is read.
      long seed = BitMaskNode.makeNode(-6733665285556457445L, -6925295603196286258L, null).mixIn(241840860763825L) ^ 0x59e2302f147bL;
      setConfigs(new String[2]);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] key = new byte[8];
      key[0] = (byte)(seed >>> 56);
      for (int i = 1; i < key.length; i++) {
        key[i] = (byte)((seed << (8 * i)) >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(key)), new IvParameterSpec(
        new byte[8]));
      String[] result = new String[3];
      int count = 0;
      String data = "";
      int length = data.length();
      // ' ' is char 32, so the first chunk is 32 characters long; each later length is the char
      // after the previous chunk.
      char chunkLength = ' ';
      int pos = -1;
      while (length > 0) {
        pos++;
        result[count++] = decodeUtf8(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).
          intern();
        if ((pos += chunkLength) >= length) break;
        chunkLength = data.charAt(pos);
      }
      // The three chunks are taken in order as the strip regex, the hexadecimal exponent and the
      // hexadecimal modulus.
      modulus = result[2] == null ? null : new BigInteger(result[2], 16);
      exponent = result[1] == null ? null : new BigInteger(result[1], 16);
      stripPattern = result[0] == null ? null : Pattern.compile(result[0]);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }
}
