package com.intellij.license;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.jetbrains.python.psi.BitMaskNode;

public class KeyLicenseLoader
{
  public static LicenseInfo loadLicense
    (String key, String password)
    throws LicenseException
    {
      byte [] data;
      LicenseInfo info = new LicenseInfo();

      data = LicenseDecoder.decodeRsa(key, info,
        modulus, publicExponent);
      LicenseDecoder.verifyChecksum
        (data, info, password, 14);
      LicenseDecoder.parseFields
        (data, info, password, 0xffffffff);

      return info;
    }

  public static void setLicenseKey(String key)
    { licenseKey = key;
    }

  public static String getLicenseKey()
    { return licenseKey;
    }

  private static String decodeUtf8(byte [] arr)
  {
    int len = arr.length;
    char [] result = new char[len];
    int r_ix = 0;
    int d_ix = 0;
    while(d_ix < len)
    {
      int c = arr[d_ix++] & 0xff;
      switch(c >> 4)
      {
        case 0: case 1: case 2: case 3:
        case 4: case 5: case 6: case 7:
        case 8: case 9: case 0xa: case 0xb:
          result[r_ix++] = (char)c;
          break;
        case 0xc: case 0xd:
          result[r_ix++] = (char)(
            ((char)
              ((c & 0x1f) << 6)) |
            ((char)(arr[d_ix++] & 0x3f)));
          break;
        case 0xe: case 0xf:
          if(d_ix < len - 1)
          {
            result[r_ix++] = (char)(
              ((char)
                ((c & 0x0f) << 12)) |
              ((char)
                ((arr[d_ix++] & 0x3f) << 6)) |
              ((char)(arr[d_ix++] & 0x3f)));
          }
          break;
      }
    }

    return new String(result, 0, r_ix);
  }

  /** Rethrows any throwable, checked or not, without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
    { throw (T)thrown;
    }

  // ----- Private Data -----

  private static BigInteger modulus;

  private static BigInteger publicExponent;

  private static String licenseKey;

  // ----- Static Initializer -----

  static
  {
    try
    {
      long keyData;
      keyData = (BitMaskNode.makeNode
        (-380636189729937909l, -3212691745376858016l, null))
      .mixIn(193205910565663l) ^ 0x53653b360c88l;

      setLicenseKey("");

      // Decrypt the strings!
      Cipher decipher = Cipher.getInstance(
        "DES/CBC/PKCS5Padding");

      SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
      byte [] an_int = new byte[8];
      an_int[0] = (byte)(keyData >>> 56);
      for(int i = 1; i < 8; ++i)
        an_int[i] = (byte)(keyData << (i * 8) >>> 56);
      decipher.init(Cipher.DECRYPT_MODE,
        skf.generateSecret(new DESKeySpec(an_int)),
        new IvParameterSpec(new byte[8]));

      String [] decrypted_strings = new String[2];
      int string_num = 0;
      String encrypted_chars = "";
      int cipher_text_length = "".length();
      int block_size = 8;
      String encrypted_string = null;
      // Every block after the first is preceded by a character holding its length.
      for(int i = -1; cipher_text_length > 0;)
      {
        i++;
        encrypted_string =
          encrypted_chars.substring(i, i + block_size);
        decrypted_strings[string_num++] =
          decodeUtf8
          (decipher.doFinal
            (encrypted_string.getBytes("ISO-8859-1")))
              .intern();
        i += block_size;
        if(i >= cipher_text_length)
          break;
        block_size = ((int)encrypted_chars.charAt(i));
      }

      String [] strings = decrypted_strings;
      publicExponent = strings[1] == null ? null : new BigInteger(strings[1], 16);
      modulus = strings[0] == null ? null : new BigInteger(strings[0], 16);
    }
    catch(Throwable _x)
    {
      throw rethrow(_x);
    }
  }
}
