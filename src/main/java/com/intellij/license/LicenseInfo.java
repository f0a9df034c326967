package com.intellij.license;

import com.jetbrains.python.psi.BitMaskNode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * License information: the base license data plus an expiry date.
 */
public class LicenseInfo extends LicenseBase
  implements Cloneable
{
  /** Seed from which the string decryption keys are derived. */
  private static final long seed = (
    (BitMaskNode.makeNode
      (-1896979057361812749l, -3000452910233613479l, null)))
    .mixIn(95139475979806l)
  ;

  /** Strings produced by the first decryption pass. */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  private static final Map threadCiphers = new HashMap(13);

  static
  {
    try
    {
      long keyData;
      Cipher decipher;
      keyData = (seed ^ 0x638834d7aeacl);
      setStringOverride(null);

      // Decrypt the strings!
      decipher = Cipher.getInstance(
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
      int block_size = 16;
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
            (encrypted_string.getBytes("ISO-8859-1"))
              ).intern();
        i += block_size;
        if(i >= cipher_text_length)
          break;
        block_size = ((int)encrypted_chars.charAt(i));
      }

      encryptedStrings = decrypted_strings;
      decryptedStrings = new String[2];
    }
    catch(Throwable _x)
    {
      throw rethrow(_x);
    }
  }

  /** A default instance with fixed dates. */
  public static LicenseInfo instance =
    new LicenseInfo();

  static
  {
    try
    {
      long keyData;
      long keySeed;

      keyData = (seed ^ 0x638834d7aeacl);
      keySeed = (keyData ^ 0x5795d79ef903l);
      instance.productName =
        decryptString(0x54d0, (0x17c2c7f7229dd69cl ^ keyData));

      instance.level = 0;
      instance.version = 1;

      instance.type = 1;

      instance.flags = 0;

      instance.startDate = CalendarDates.createDate(2010, 1, 1, keySeed);
      instance.graceDate = CalendarDates.createDate(2010, 1, 2, keySeed);
      instance.expiryDate = CalendarDates.createDate(2011, 1, 1, keySeed);
    }
    catch(Throwable _x)
    {
      throw rethrow(_x);
    }
  }

  // ----- Instance Data -----

  public Date expiryDate;
  public int version;
  public int flags;
  public int category;
  public String product;
  public String productName;
  public Date issueDate;
  public Date renewalDate;
  public Date graceDate;

  // ----- Methods -----

  @Override
  public Object clone()
    { return super.clone();
    }

  @Override
  public boolean equals(Object obj)
  {
    if(this == obj)
      return true;
    if((obj == null)
    || (getClass() != obj.getClass())
    || !super.equals(obj))
      return false;

    LicenseInfo that = (LicenseInfo)obj;
    if(expiryDate == null)
      return that.expiryDate == null;
    else
      return expiryDate.equals(that.expiryDate);
  }

  @Override
  public int hashCode()
  {
    int result = super.hashCode();
    result = 31 * result +
      ((expiryDate == null) ? 0 : expiryDate.hashCode());
    return result;
  }

  @Override
  public String toString()
  {
    long keyData;
    keyData = (seed ^ 0x6b5e1cb1268dl);
    StringBuffer result = new StringBuffer();
    result.append("\n");

    result.append(super.toString());

    result.append(decryptString(0x42f8,
      (0x1adab9e486664894l ^ keyData)))
      .append(expiryDate)
      .append("\n");
    return result.toString();
  }

  // ----- Public Static Methods -----

  public static void setStringOverride(String[] string_override)
    { stringOverride = string_override;
    }

  public static String[] getStringOverride()
    { return stringOverride;
    }

  // ----- Private Static Methods -----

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

  private static String decryptString
    (int str_id, long keyData)
  {
    try
    {
      int c_ix =
        (str_id ^ ((int)(keyData & 0x7fff)) ^ 0x7e27);
      Object [] crdata = null;

      // an entry the (empty) table doesn't hold gives null
      if(c_ix >= encryptedStrings.length || encryptedStrings[c_ix] == null)
        return null;
      if(decryptedStrings[c_ix] == null)
      {
        try
        {
          // Crypto data should be per-thread.
          Long thread_id =
            Long.valueOf(Thread.currentThread().getId());
          crdata = (Object [])threadCiphers.get(thread_id);
          if(crdata == null)
          {
            crdata = new Object[3];
            crdata[0] = Cipher.getInstance(
              "DES/CBC/PKCS5Padding");
            crdata[1] = SecretKeyFactory.getInstance("DES");
            crdata[2] = new IvParameterSpec(new byte[8]);
            threadCiphers.put(thread_id, crdata);
          }
        }
        catch(Exception ex)
        {
          throw new RuntimeException
            ("com/intellij/a/d/j", ex);
        }

        byte [] an_int = new byte[8];
        an_int[0] = (byte)(keyData >>> 56);
        for(int i = 1; i < 8; ++i)
          an_int[i] = (byte)(keyData << (i * 8) >>> 56);
        DESKeySpec key_spec = new DESKeySpec(an_int);
        SecretKey key =
          ((SecretKeyFactory)crdata[1]).generateSecret(key_spec);
        ((Cipher)crdata[0]).init(Cipher.DECRYPT_MODE,
          key, (IvParameterSpec)crdata[2]);
        byte [] string_ba =
          encryptedStrings[c_ix].getBytes("ISO-8859-1");
        decryptedStrings[c_ix] =
          decodeUtf8
          (((Cipher)crdata[0]).doFinal(string_ba));
      }

      return decryptedStrings[c_ix];
    }
    catch(Throwable _x)
    {
      throw rethrow(_x);
    }
  }

  /** Rethrows any throwable, checked or not, without wrapping it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
    { throw (T)thrown;
    }

  // ----- Private Static Data -----

  private static String [] stringOverride;
}
