package com.intellij.license;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class KeyBuilder {
  private static String[] keyParts;
  private static BigInteger modulus = null;
  private static BigInteger exponent = null;
  static {
    try {
    	long seed=com.jetbrains.python.psi.BitMaskNode.create(-1502271434062581473L, -4325266111820558851L, null)
    	    .value(277635820360549L) ^ 0x54e0f770ded4L;
      setKeyParts(null);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0]=(byte)((seed)>>>56);
      for (int i=1; i<8; i++)
        keyBytes[i]=(byte)((seed<<(8*i))>>>56);
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      String s="";
      int h=0;
      String[] keys=new String[2];
      // every chunk after the first is preceded by a char holding its length
      for (int i=0, l=s.length(), sz=136; l > 0; ) {
        int n=i+sz;
        byte[] ciphertext=s.substring(i, n).getBytes("ISO-8859-1");
        byte[] plaintext=cipher.doFinal(ciphertext);
        keys[h++]=decodeModifiedUtf8(plaintext).intern();
        if (n>=l)
          break;
        sz=s.charAt(n);
        i=n+1;
      }

      modulus = keys[0] == null ? null : new BigInteger(keys[0], 16);
      exponent = keys[1] == null ? null : new BigInteger(keys[1], 16);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static LicenseInfo createKey(String options, String id) throws LicenseException {
    LicenseInfo licenseInfo = new LicenseInfo();
    byte[] bytes = LicenseDecoder.decodeRsa(options, licenseInfo, exponent, modulus);
    LicenseDecoder.verifyChecksum(bytes, licenseInfo, id, 14);
    LicenseDecoder.parseFields(bytes, licenseInfo, id, -1);
    return licenseInfo;
  }

  public static void setKeyParts(String[] keyParts) {
    KeyBuilder.keyParts = keyParts;
  }

  public static String[] getKeyParts() {
    return keyParts;
  }

  private static String decodeModifiedUtf8(byte[] bytes) {
    char[] chars = new char[bytes.length];
    int n = 0;
    for (int i=0, l=chars.length; i<l;) {
      int c = 0xFF & bytes[i];
      if (c < 0xC0)
        chars[n++] = (char) c;
      else if (c < 0xE0)
        chars[n++] = (char) (((c & 0x1F)<<6) | (bytes[++i] & 0x3F));
      else if (i < l-2)
        chars[n++] = (char) (leadingBits(c) | ((bytes[++i] & 0x3F)<<6) | (bytes[++i] & 0x3F));
      ++i;
    }
    return new String(chars, 0, n);
  }
  private static char leadingBits(int c) {
    return (char) ((c&0xf)<<12);
  }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T
    {
        throw (T)e;
    }
}
