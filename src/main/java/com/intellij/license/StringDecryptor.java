/*
 * Recovers strings stored as DES ciphertext and decrypts each one on demand. Each key is built
 * from seed XORed with a caller key and a per-string constant, and each result is cached. select
 * maps a case number to one stored string, and indexOfKey does the reverse by comparing key with
 * each candidate in turn. The static block first fills encryptedStrings from packed tables, and
 * decrypt then reuses a Cipher kept per thread in cipherCache. The enabled flag starts false and
 * can be changed with setEnabled.
 */
package com.intellij.license;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.jetbrains.python.psi.BitMaskNode;

public class StringDecryptor
{
	private static boolean enabled;
	/**
	 * XORed with each caller's indexKey to form per-call keys, and with a fixed constant in the
	 * static block to form the table key; it must be set before that block runs, which textual
	 * order ensures.
	 */
	private static final long seed = BitMaskNode.makeNode(621048628720481721L, 575870319228130518L, null).mixIn(66616193822586L);
	private static final String[] encryptedStrings;
	/**
	 * Plaintext cache indexed like encryptedStrings; any index that decrypt computes outside 0..19
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] decryptedStrings = new String[20];
	/**
	 * Maps a thread id to an array holding a Cipher, a SecretKeyFactory and an IvParameterSpec, in
	 * that order.
	 */
	private static final Map cipherCache;

	/**
	 * Each case pairs a fixed index seed with a constant that is XORed with the key; any stringNo
	 * without a case, such as 0, 2 or 3, reaches the throw at the end.
	 */
	public static String select(int stringNo, long indexKey)
	{
		long key = StringDecryptor.seed ^ indexKey;
		try
		{
			switch(stringNo)
			{
				case 1:
					return decrypt(22425, 0x3a03576753e5c362L ^ key);
				case 4:
					return decrypt(20834, 0x732d26541ae7c582L ^ key);
				case 5:
					return decrypt(10630, 0x502a6ce6ed18bd61L ^ key);
				case 6:
					return decrypt(30563, 0x246ed8d588a8e38cL ^ key);
				case 7:
					return decrypt(22155, 0x18e8011c3fa2c26eL ^ key);
				case 8:
					return decrypt(17467, 0x7789dcc0ed350d1L ^ key);
				case 9:
					return decrypt(10120, 0x2c97b4d20686b36cL ^ key);
				case 10:
					return decrypt(13885, 0x2b84f6fbd65aa2c4L ^ key);
				case 11:
					return decrypt(4334, 0x906be96b04a8407L ^ key);
			}
		} catch (IllegalArgumentException iae) { throw passThrough(iae); }
		// The message is a decrypted prefix followed by the rejected number.
		throw new IllegalArgumentException(decrypt(26901, 0x2e3b6c4260b6fdedL ^ key) + stringNo);
	}

	/**
	 * With status zero, candidates are compared in order, and the first match returns 1, 4, 5 and
	 * so on up to 11. No match throws with key appended.
	 */
	public static int indexOfKey(String key, long indexKey)
	{
		long k = StringDecryptor.seed ^ indexKey;
		int status = LicenseException.checkCode();
		int result;
		check1: {
			check2: {
				try
				{
					result = decrypt(30585, 0x261e5bcfbae916d7L ^ k).equals(key) ? 1 : 0;
					// A nonzero status breaks out of every labelled block, skipping all later
					// comparisons and returns, so the method returns the first comparison alone,
					// as 1 or 0.
					if (status != 0)
						break check1;
					if (result == 0)
						break check2;
					return 1;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			// Reached only when the previous candidate did not match, and this overwrites result
			// for the next block's test.
			result = decrypt(7967, 0x73ce0154b822feb3L ^ k).equals(key) ? 1 : 0;
		}
		check3: {
			check4: {
				try
				{
					if (status != 0)
						break check3;
					if (result == 0)
						break check4;
					return 4;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			result = decrypt(19188, 0x6cdb40bb5337ab55L ^ k).equals(key) ? 1 : 0;
		}
		check5: {
			check6: {
				try
				{
					if (status != 0)
						break check5;
					if (result == 0)
						break check6;
					return 5;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			result = decrypt(21229, 0x17f1c7a68327b346L ^ k).equals(key) ? 1 : 0;
		}
		check7: {
			check8: {
				try
				{
					if (status != 0)
						break check7;
					if (result == 0)
						break check8;
					return 6;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			result = decrypt(23798, 0x743167214daf3d59L ^ k).equals(key) ? 1 : 0;
		}
		check9: {
			check10: {
				try
				{
					if (status != 0)
						break check9;
					if (result == 0)
						break check10;
					return 7;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			result = decrypt(26360, 0x48e151a99cea075eL ^ k).equals(key) ? 1 : 0;
		}
		check11: {
			check12: {
				try
				{
					if (status != 0)
						break check11;
					if (result == 0)
						break check12;
					return 8;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			result = decrypt(25782, 0x5c2b5bd0ec980513L ^ k).equals(key) ? 1 : 0;
		}
		check13: {
			check14: {
				try
				{
					if (status != 0)
						break check13;
					if (result == 0)
						break check14;
					return 9;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			result = decrypt(6601, 0x147412d33aad787eL ^ k).equals(key) ? 1 : 0;
		}
		check15: {
			check16: {
				try
				{
					if (status != 0)
						break check15;
					if (result == 0)
						break check16;
					return 10;
				} catch (IllegalArgumentException iae) { throw passThrough(iae); }
			}
			result = decrypt(18451, 0x70d95f9fe88729b0L ^ k).equals(key) ? 1 : 0;
		}
		try
		{
			// Nonzero status ends here, returning the first comparison's 0 or 1.
			if (status != 0)
				return result;
			if (result != 0)
				return 11;
		} catch (IllegalArgumentException iae) { throw passThrough(iae); }
		throw new IllegalArgumentException(decrypt(2211, 0x35ef47d953f1e903L ^ k) + key);
	}

	public static void setEnabled(boolean enabled)
	{
		StringDecryptor.enabled = enabled;
	}

	public static boolean isEnabled()
	{
		return StringDecryptor.enabled;
	}

	public static boolean isActive()
	{
		// With the class-init default of false, this returns true.
		boolean isEnabled = isEnabled();
		try
		{
			return !isEnabled;
		} catch (IllegalArgumentException iae) { throw passThrough(iae); }
	}

	private static IllegalArgumentException passThrough(IllegalArgumentException e)
	{
		return e;
	}

	/**
	 * Builds one char from each one-, two- or three-byte group, so cPos never exceeds bytes.length
	 * and buf is large enough.
	 */
	private static String decodeUtf8(byte[] bytes)
	{
		int cPos = 0;
		int len = 0;
		int c = 0;
		len = bytes.length;
		char[] buf = new char[len];
		int i = 0;
		while (i < len)
		{
			char char1;
			c = 0xFF & bytes[i];
			// Bytes below 192, including lone continuation bytes, become chars of the same value.
			if (c < 192)
				char1 = (char) c;
			else if (c < 224)
				char1 = (char) (((char) ((c & 0x1F) << 6)) | ((char) (bytes[++i] & 0x3F)));
			else if (i < len - 2)
				char1 = (char) (((char) ((c & 0x0F) << 12)) | (((char) (bytes[++i] & 0x3F)) << 6) | ((char) (bytes[++i] & 0x3F)));
			else
			{
				// A truncated three-byte sequence is skipped
				i++;
				continue;
			}
			buf[cPos++] = char1;
			i++;
		}
		return new String(buf, 0, cPos);
	}

	// Decrypts the string at the index derived from the key and caches it
	private static String decrypt(int i, long indexKey)
	{
		try
		{
			// The caller's constant is folded with the low 15 bits of indexKey and 0x15E1 to pick
			// the table slot.
			i = i ^ (int) (indexKey & 32767L) ^ 0x15E1;

			if (decryptedStrings[i] == null)
			{
				Object[] cipherParams = null;
				try
				{
					Cipher cipher;
					SecretKeyFactory secretKeyFactory;
					IvParameterSpec algorithmParams;
					// Keying by thread id gives each thread its own Cipher, whose init and doFinal
					// calls keep state between them.
					Long currentThreadId = Thread.currentThread().getId();
					cipherParams = (Object[]) cipherCache.get(currentThreadId);
					if (cipherParams == null)
					{
						cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
						secretKeyFactory = SecretKeyFactory.getInstance("DES");
						algorithmParams = new IvParameterSpec(new byte[8]);
						cipherParams = new Object[]{cipher, secretKeyFactory, algorithmParams};
						cipherCache.put(currentThreadId, cipherParams);
					}
				} catch (Exception e) {
					// Algorithm lookup failures are wrapped in an unchecked exception.
					throw new RuntimeException("com/intellij/a/d/p", e);
				}

				// Packs indexKey big-endian, so 0x0102030405060708L gives key bytes 1 to 8.
				byte[] keyData = new byte[8];
				keyData[0] = (byte) (indexKey >>> 56);
				for(int t = 1; t < 8; t++)
				{
					int tt = t * 8;
					keyData[t] = (byte) (indexKey << tt >>> 56);
				}

				DESKeySpec keySpec = new DESKeySpec(keyData);
				SecretKey key = ((SecretKeyFactory) cipherParams[1]).generateSecret(keySpec);
				((Cipher) cipherParams[0]).init(2, (java.security.Key) key, (IvParameterSpec) cipherParams[2]);
				// ISO-8859-1 turns each char 0 to 255 into exactly one byte, so the string carries
				// the raw ciphertext.
				byte[] encrypted = encryptedStrings[i].getBytes("ISO-8859-1");
				decryptedStrings[i] = decodeUtf8(((Cipher) cipherParams[0]).doFinal(encrypted));
			}
			return decryptedStrings[i];
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Throws any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets a checked throwable leave without a throws clause, and the
		// RuntimeException return type lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	static
	{
		try
		{
			setEnabled(false);
			// Must exist before any decrypt call, which reads it on every cache miss.
			cipherCache = new HashMap(13);
			long cipherKey = StringDecryptor.seed ^ 0x17e68f9e202L;
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			byte[] keyData = new byte[8];
			keyData[0] = (byte) (cipherKey >>> 56);
			for(int t = 1; t < 8; t++)
			{
				int tt = t * 8;
				keyData[t] = (byte) (cipherKey << tt >>> 56);
			}

			DESKeySpec keySpec = new DESKeySpec(keyData);
			SecretKey key = secretKeyFactory.generateSecret(keySpec);
			IvParameterSpec algorithmParams = new IvParameterSpec(new byte[8]);
			cipher.init(2, (java.security.Key) key, algorithmParams);

			// Each packed table holds chunks, each preceded by its length
			String[] strings = new String[20];
			int stringsIndex = 0;
			String packed = "";
			int packedLength = "".length();
			// The first chunk is always 16 chars; after that, the char at each chunk's end gives
			// the next length, and pos++ skips over it.
			char chunkLength = '\u0010';
			int pos = -1;
			// An empty table skips the loop, leaving stringsIndex unchanged.
			while (packedLength > 0)
			{
				pos++;
				// Example: with a first length of 16, chars 0 to 15 are decrypted, the next length
				// is read at 16, and the next chunk starts at 17.
				String chunk = decodeUtf8(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
				strings[stringsIndex++] = chunk;
				if ((pos += chunkLength) >= packedLength)
					break;
				chunkLength = packed.charAt(pos);
			}
			// The second table is appended after the first, because stringsIndex is not reset.
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0010';
			pos = -1;
			while (packedLength > 0)
			{
				pos++;
				String chunk = decodeUtf8(cipher.doFinal(packed.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
				strings[stringsIndex++] = chunk;
				if ((pos += chunkLength) >= packedLength)
					break;
				chunkLength = packed.charAt(pos);
			}
			// Slots that no chunk filled stay null.
			encryptedStrings = strings;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}
}
