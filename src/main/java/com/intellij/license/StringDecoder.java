/*
 * Recovers text that is kept in the class only as DES-encrypted strings and hands it out through
 * two lookups. The static block decrypts every chunk into the encryptedStrings array. Each
 * decodeString and matchIndex call XORs its caller-supplied long with decryptionKey, then XORs
 * that with a constant to get a per-entry seed. decryptEntry picks an array slot and a DES key
 * from that seed, decrypts the slot once and caches the text. A wrong caller value yields a wrong
 * slot or key, so the call fails or returns other text.
 */
package com.intellij.license;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecoder
{
  private static String[] table;
  /**
   * Computed once, while the class initializes, from the result of an external call. Its
   * initializer precedes the static block, so the block's key derivation already sees the final
   * value.
   */
  private static final long decryptionKey = com.jetbrains.python.psi.BitMaskNode.makeNode(-3111301822806675197L, -7861123547584781849L, null).mixIn(169850836992893L);
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;
  private static final Map threadCiphers;
  
  public static String decodeString(int index, long instance) {
    // Every case below depends on this XOR, so the same instance value must be passed that callers
    // were built with.
    instance ^= decryptionKey;
    try {
      switch (index) {
        case 0: {
          return decryptEntry(32221, 0x3c0e33670eb48f6eL ^ instance);
        }
        case 1: {
          return decryptEntry(27734, 0x4d66c1b184481ee6L ^ instance);
        }
        case 2: {
          return decryptEntry(26689, 0x2efcf3f4fc719affL ^ instance);
        }
        case 3: {
          return decryptEntry(31251, 0x44998e382f9e88acL ^ instance);
        }
        case 4: {
          return decryptEntry(30346, 0x4e3c003faa1f0437L ^ instance);
        }
        case 5: {
          return decryptEntry(24217, 0x39bf742a3f9d2c2bL ^ instance);
        }
        case 6: {
          return decryptEntry(8861, 0x7a14f1ed921c5025L ^ instance);
        }
        case 7: {
          return decryptEntry(12150, 0x3808f7cd8515dc2L ^ instance);
        }
      }
      // An index outside 0 to 7 throws with a decrypted message followed by the index.
      throw new IllegalArgumentException(decryptEntry(8621, 0x3d0c19a8eed1d318L ^ instance) + index);
    }
    catch (IllegalArgumentException ex) {
      throw ex;
    }
  }
  
  /**
   * Compares s against the decrypted entries in a fixed order and returns the position of the
   * first match. A non-zero code that matches nothing throws IllegalArgumentException with a
   * message followed by s.
   */
  public static int matchIndex(String s, long instance) {
    instance ^= decryptionKey;
    // with a zero code every further comparison is skipped and the first match is returned as 0 or 1
    final int code = LicenseException.getCode();
    boolean b = decryptEntry(13914, 0x26a56d3a38e5baccL ^ instance).equals(s);
    if (code != 0) {
      if (b) {
        try {
          return 0;
        }
        catch (IllegalArgumentException ex) {
          throw ex;
        }
      }
      b = decryptEntry(2681, 0x129dd1cab41e86e0L ^ instance).equals(s);
    }
    if (code != 0) {
      if (b) {
        try {
          return 1;
        }
        catch (IllegalArgumentException ex2) {
          throw ex2;
        }
      }
      b = decryptEntry(9225, 0x266e1d374e1a893L ^ instance).equals(s);
    }
    if (code != 0) {
      if (b) {
        try {
          return 2;
        }
        catch (IllegalArgumentException ex3) {
          throw ex3;
        }
      }
      b = decryptEntry(14888, 0x4bd7e02bf38436a2L ^ instance).equals(s);
    }
    if (code != 0) {
      if (b) {
        try {
          // The fourth comparison returns 4 and the fifth returns 3, so the result is not the
          // comparison's position in the sequence.
          return 4;
        }
        catch (IllegalArgumentException ex4) {
          throw ex4;
        }
      }
      b = decryptEntry(6041, 0x10fae9685bc59b08L ^ instance).equals(s);
    }
    if (code != 0) {
      if (b) {
        try {
          return 3;
        }
        catch (IllegalArgumentException ex5) {
          throw ex5;
        }
      }
      b = decryptEntry(21684, 0x571f7b9a5040583fL ^ instance).equals(s);
    }
    if (code != 0) {
      if (b) {
        try {
          return 5;
        }
        catch (IllegalArgumentException ex6) {
          throw ex6;
        }
      }
      b = decryptEntry(20200, 0x3960eb635512c274L ^ instance).equals(s);
    }
    if (code != 0) {
      if (b) {
        try {
          return 6;
        }
        catch (IllegalArgumentException ex7) {
          throw ex7;
        }
      }
      b = decryptEntry(7090, 0x4fa2cf709c2f1725L ^ instance).equals(s);
    }
    try {
      if (code != 0) {
        if (b) {
          return 7;
        }
        throw new IllegalArgumentException(decryptEntry(15198, 0x70b6f9c15f15b7c5L ^ instance) + s);
      }
    }
    catch (IllegalArgumentException ex8) {
      throw ex8;
    }
    return b ? 1 : 0;
  }
  
  public static void setTable(final String[] table) {
    StringDecoder.table = table;
  }
  
  public static String[] getTable() {
    return StringDecoder.table;
  }
  
  /**
   * Decodes one-, two- and three-byte UTF-8 sequences into chars. For example, 0xC3 0xA9 gives
   * (0x03 << 6) | 0x29 = 0xE9. A lead byte of 0xE0 or above within the last two bytes is dropped.
   * Bytes below 0xC0 are copied through as chars. The output never outruns the input, so a char
   * array of the input's length is enough.
   */
  private static String decodeUtf8(final byte[] array) {
    int output_i = 0;
    final char[] carr = new char[array.length];
    for (int i = 0, len = array.length; i < len; ++i) {
      final int c = 0xFF & array[i];
      if (c >= 192) {
        if (c < 224) {
          carr[output_i++] = (char)(((c & 0x1F) << 6) | (array[++i] & 0x3F));
        }
        else if (i < len - 2) {
          carr[output_i++] = (char)(((c & 0xF) << 12) | ((array[++i] & 0x3F) << 6) | (array[++i] & 0x3F));
        }
      }
      else {
        carr[output_i++] = (char)c;
      }
    }
    return new String(carr, 0, output_i);
  }
  
  private static String decryptEntry(final int index, final long seed) {
    try {
      Object[] cachedEntries = null;
      // Picks the slot from the seed's low 15 bits. For example, if those bits equal 0x1CFB ^
      // index, then j is 0.
      int j = ((int)(seed & 0x7FFFL) ^ index ^ 0x1CFB);
      if (StringDecoder.decryptedStrings[j] == null) {
        // cipher objects are cached per thread
        try {
          final Long threadId = Thread.currentThread().getId();
          cachedEntries = (Object[])StringDecoder.threadCiphers.get(threadId);
          if (cachedEntries == null) {
            cachedEntries = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8]) };
            StringDecoder.threadCiphers.put(threadId, cachedEntries);
          }
        }
        catch (Exception ex) {
          throw new RuntimeException("com/intellij/a/d/h", ex);
        }
        final byte[] merged = new byte[8];
        // Splits the seed into eight bytes, most significant first. A seed of 0x0102030405060708
        // gives the key bytes 01 through 08.
        merged[0] = (byte)(seed >>> 56);
        for (int i = 1; i < 8; ++i) {
          merged[i] = (byte)(seed << i * 8 >>> 56);
        }
        final DESKeySpec keySpec = new DESKeySpec(merged);
        final SecretKey key = ((SecretKeyFactory)cachedEntries[1]).generateSecret(keySpec);
        ((Cipher)cachedEntries[0]).init(2, key, (IvParameterSpec)cachedEntries[2]);
        // ISO-8859-1 maps each char from 0 to 255 to one byte, so the stored string carries the
        // ciphertext byte for byte.
        final byte[] decodeBytes = StringDecoder.encryptedStrings[j].getBytes("ISO-8859-1");
        // Caches the decoded text so that later calls for this slot skip the cipher work.
        StringDecoder.decryptedStrings[j] = decodeUtf8(((Cipher)cachedEntries[0]).doFinal(decodeBytes));
      }
      return StringDecoder.decryptedStrings[j];
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
  
  /**
   * The unchecked cast lets a checked Throwable leave a method that declares no checked
   * exceptions. The RuntimeException return type lets callers write throw rethrow(ex), which
   * satisfies the compiler's flow checks.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  static {
    try {
      // The bootstrap key differs from decryptionKey by a fixed XOR. It is split into bytes the
      // same way as in decryptEntry.
      long key = StringDecoder.decryptionKey ^ 0x5A6264001FEEL;
      setTable(null);
      int j = 0;
      final String[] data = new String[18];
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
      byte[] merged = new byte[8];
      merged[0] = (byte)(key >>> 56);
      for (int i = 1; i < 8; ++i) {
        merged[i] = (byte)(key << i * 8 >>> 56);
      }
      final DESKeySpec keySpec = new DESKeySpec(merged);
      final SecretKey key3 = skf.generateSecret(keySpec);
      cipher.init(2, key3, new IvParameterSpec(new byte[8]));
      // each following chunk is preceded by a char holding its length
      final String s2 = "";
      final int length = s2.length();
      int maxLength = 40;
      // Starting at -1 lets ++offset skip each length char. The first chunk has no length prefix,
      // so it starts at index 0 with the fixed length 40.
      int offset = -1;
      while (length > 0) {
        ++offset;
        final String entry = decodeUtf8(cipher.doFinal(s2.substring(offset, offset + maxLength).getBytes("ISO-8859-1"))).intern();
        data[j++] = entry;
        // After a chunk, offset points at the next length char. For example, after the 40-char
        // first chunk, charAt(40) gives the next length and the next chunk starts at 41.
        if ((offset += maxLength) >= length) {
          break;
        }
        maxLength = s2.charAt(offset);
      }
      final String s4 = "";
      final int length2 = s4.length();
      // The second stream follows the same scheme, with a first chunk of 32 chars, and continues
      // filling data from the index j where the first stream stopped.
      int maxLength2 = 32;
      int offset2 = -1;
      while (length2 > 0) {
        ++offset2;
        final String entry2 = decodeUtf8(cipher.doFinal(s4.substring(offset2, offset2 + maxLength2).getBytes("ISO-8859-1"))).intern();
        data[j++] = entry2;
        if ((offset2 += maxLength2) >= length2) {
          break;
        }
        maxLength2 = s4.charAt(offset2);
      }
      // The three finals are assigned only after every chunk has decrypted. A failure anywhere
      // propagates through rethrow and aborts class initialization.
      encryptedStrings = data;
      decryptedStrings = new String[18];
      threadCiphers = new HashMap(13);
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
}
