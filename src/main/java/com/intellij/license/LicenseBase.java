/*
 * Holds one set of license fields (customer name, status, type, level, seats, mode and a start and
 * end date) and a shared default `instance` that the static initializer fills in. Label and name
 * strings come from `decryptString`, which maps an index and seed to a slot in `encryptedStrings`
 * and DES-decrypts it once into `decryptedCache`, using a cipher kept per thread in
 * `threadCiphers`. Both tables are built with nine empty slots because the chunk loops read from
 * empty strings, so every lookup gives null. `equals`, `hashCode` and `toString` branch on flags
 * read from `FlowFlags`, and a static switch, `checkDisabled`, is reset to false during class
 * setup.
 */
package com.intellij.license;

import com.intellij.ide.guard.FlowGuard;
import com.intellij.license.LicenseException;
import com.jetbrains.python.psi.BitMaskNode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LicenseBase implements Cloneable {
    public static LicenseBase instance;

    public String customerName;
    public int status;
    public int type;
    public int level;
    public int seats;
    public int mode;

    public Date startDate;
    public Date endDate;

    private static boolean checkDisabled;

    /**
     * Computed once during class setup; every key below is this value XORed with a per-use
     * constant.
     */
    private static final long KEY_SEED;
    private static final String[] encryptedStrings;
    private static final String[] decryptedCache;
    private static final Map threadCiphers;

    static {
        KEY_SEED = BitMaskNode.makeNode(3590321965202224678L, 4271901726215177449L, null).mixIn(132701546773232L);

        try {
            // decrypt strings
            {
                long key = KEY_SEED ^ 0x1b33695ee3a8L;
                String enc;

                checkDisabled = false;
                threadCiphers = new HashMap(13);

                // pre-decrypt all strings
                Cipher cipher;
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
                // Splits the long into eight bytes, most significant first: 0x0102030405060708
                // gives bytes 01 through 08.
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (key >>> 56);
                for (int i=1; i<8; i++) {
                    keyBytes[i] = (byte) (key << (8*i) >>> 56);
                }
                SecretKey secretKey = secretKeyFactory.generateSecret(new DESKeySpec(keyBytes));
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[8]));

                enc = "";
                encryptedStrings = new String[9];
                int j = 0;
                // Each chunk's length comes from the char that follows the previous chunk,
                // starting at 16. With `enc` empty, `len` is 0 and the loop never runs.
                int len = enc.length();
                int inc = 0x10;
                int i = -1;
                while (len > 0) {
                    i++;
                    encryptedStrings[j++] = decodeBytes(cipher.doFinal(enc.substring(i, i + inc).getBytes("ISO-8859-1"))).intern();
                    if ((i += inc) >= len) {
                        break;
                    }
                    inc = enc.charAt(i);
                }
                enc = "";
                len = enc.length();
                inc = 0x18;
                i = -1;
                while (len > 0) {
                    i++;
                    encryptedStrings[j++] = decodeBytes(cipher.doFinal(enc.substring(i, i + inc).getBytes("ISO-8859-1"))).intern();
                    if ((i += inc) >= len) {
                        break;
                    }
                    inc = enc.charAt(i);
                }
                // The cache has the same nine slots as `encryptedStrings`, so a slot index that is
                // valid for one is valid for the other.
                decryptedCache = new String[9];
            }

            // default instance
            {
                // The constructor sets `status` to -1, and none of the steps below change it.
                instance = new LicenseBase();
                long key = KEY_SEED ^ 0x1b33695ee3a8L;
                long dateKey = key ^ 0x87b8ade602fL;

                instance.customerName = decryptString(15760, 0x1fa2b1cfe946c878L ^ key);
                instance.type = 0;
                instance.level = 1;
                instance.seats = 1;
                instance.mode = 0;
                // The start date is one day before the end date, and both are built from the same
                // `dateKey`.
                instance.startDate = CalendarDates.createDate(1995,1,1, dateKey);
                instance.endDate = CalendarDates.createDate(1995,1,2, dateKey);
            }
        }
        catch (Throwable t) {
            // A throwable raised while the class is being set up makes class initialization fail,
            // so later uses of the class fail too.
            throw sneakyThrow(t);
        }
    }

    public LicenseBase() {
        status = -1;
    }

    /**
     * `Object.clone` makes a shallow copy, so the copy shares its `Date` objects with the
     * original. Because the class implements `Cloneable`, the catch branch that returns null is
     * not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean equals(Object obj) {
        int flag = FlowFlags.compareFlag();
        // with the flag cleared only the customer name is looked at
        if (flag == 0) return customerName == null;

        Object obj2 = this;
        if (obj2 == obj) return true;
        if (! (obj instanceof LicenseBase) ) return false;

        LicenseBase licenseInfo = (LicenseBase)obj;
        // Compares the int fields first. The dates and name follow with null-aware checks, so two
        // null values count as equal.
        if (status != licenseInfo.status ||
                level != licenseInfo.level ||
                seats != licenseInfo.seats ||
                mode != licenseInfo.mode ||
                type != licenseInfo.type ) return false;

        if (endDate != null ? (!endDate.equals(licenseInfo.endDate)) : licenseInfo.endDate != null) return false;
        if (startDate != null ? (!startDate.equals(licenseInfo.startDate)) : licenseInfo.startDate != null) return false;
        if (customerName != null ? !customerName.equals(licenseInfo.customerName) : licenseInfo.customerName != null) return false;

        return true;
    }

    public int hashCode() {
        // When the flag is zero, a null name hashes to 0. When it is non-zero, the name is
        // dereferenced directly.
        int flag = FlowFlags.stateFlag();
        Object obj = customerName;
        if (flag != 0) return customerName.hashCode();
        return obj == null ? 0 : customerName.hashCode();
    }

    public String toString() {
        long key = KEY_SEED ^ 0x404b77930b12L;
        long dateKey = key ^ 0x76cacad97dbeL;
        long typeKey = key ^ 0x75de1f0175c6L;
        // Each line is a label from `decryptString`, then the value and a newline. While the table
        // is empty, each label is null, which string concatenation prints as "null".
        StringBuffer s = new StringBuffer();
        int flag = FlowFlags.stateFlag();
        s.append("\n");
        s.append(decryptString(20987, 0x4cbbf4d2301ccaaL ^ key) + customerName + "\n");
        s.append(decryptString(13922, 0x454d7af317b52b38L ^ key) + status + "\n");
        s.append(decryptString(3376, 0x19a049b9e2471066L ^ key) + StringDecryptor.select(type, typeKey) + "\n");
        s.append(decryptString(14967, 0x78b9f33c01ec2723L ^ key) + StringDecoder.decodeString(level, dateKey) + "\n");
        s.append(decryptString(8307, 0x29d94c757fa43d20L ^ key) + seats + "\n");
        s.append(decryptString(28114, 0x7c1c3f25476df085L ^ key) + mode + "\n");
        s.append(decryptString(27650, 0x1f80bd528296f152L ^ key) + startDate + "\n");
        s.append(decryptString(14145, 0x379266999de92a14L ^ key) + endDate + "\n");
        String result = s.toString();
        // The `FlowGuard` call runs only after the text is fully built, so it does not change the
        // returned string.
        if (flag != 0) {
            FlowGuard.record(new int[3]);
        }
        return result;
    }

    public static void setCheckDisabled(boolean disabled) {
        LicenseBase.checkDisabled = disabled;
    }

    public static boolean getCheckDisabled() {
        return checkDisabled;
    }

    /**
     * Reads the same static flag that `setCheckDisabled` writes; there is no per-instance state.
     */
    public static boolean isCheckEnabled() {
        return !getCheckDisabled();
    }

    /**
     * Decodes bytes in a UTF-8–like way. Bytes below 0xC0 become chars directly, 0xC0–0xDF start
     * two-byte forms, and higher bytes start three-byte forms only if two more bytes follow. For
     * example, C3 A9 gives (3<<6)|0x29 = 0xE9.
     */
    private static String decodeBytes(byte[] bytes) {
        int length = bytes.length;
        char[] chars = new char[length];
        int pos = 0;
        int i = 0;
        while (i < length) {
            int c = 0xff & bytes[i];
            if (c < 0xc0) {
                chars[pos++] = (char)c;
            }
            else if (c < 0xe0) {
                chars[pos++] = (char)((c & 0x1f) << 6 | (bytes[++i] & 0x3f));
            }
            else if (i < length - 2) {
                chars[pos++] = (char)((c & 0x0f) << 12 | (bytes[++i] & 0x3f) << 6 | (bytes[++i] & 0x3f));
            }
            i++;
        }
        return new String(chars, 0, pos);
    }

    private static String decryptString(int index, long seed) {
        try {
            // Builds the slot index from the low 15 bits of the seed, the index and a fixed mask.
            // For example, low bits 0 and index 0x10A0 give 0x0F = 15, which is past the nine
            // slots, so null is returned.
            int key = (int)(0x7fffL & seed) ^ index ^ 0x10af;
            // an entry the (empty) table doesn't hold gives null
            if (key >= encryptedStrings.length || encryptedStrings[key] == null) return null;
            // Decrypts each slot at most once; later calls return the cached string.
            if (decryptedCache[key] == null) {
                Object[] objs;
                try {
                    // Keys the map by thread id, so each thread gets its own cipher, key factory
                    // and zero IV.
                    Long someLong = new Long(Thread.currentThread().getId());
                    objs = (Object[])threadCiphers.get(someLong);
                    if (objs == null) {
                        objs = new Object[3];
                        objs[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        objs[1] = SecretKeyFactory.getInstance("DES");
                        objs[2] = new IvParameterSpec(new byte[8]);
                        threadCiphers.put(someLong, objs);
                    }
                }
                catch (Exception e) {
                    // Any failure in getting the cipher or key factory is wrapped, with the cause
                    // kept.
                    throw new RuntimeException("com/intellij/a/d/i", e);
                }
                // Builds the DES key from the seed with the same byte split used in the static
                // block.
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (seed >>> 56);
                for (int i=1; i<8; i++) {
                    keyBytes[i] = (byte) (seed << (8*i) >>> 56);
                }
                DESKeySpec keySpec = new DESKeySpec(keyBytes);
                SecretKey secretKey = ((SecretKeyFactory)objs[1]).generateSecret(keySpec);
                ((Cipher)objs[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec)objs[2]);
                byte[] bytes = encryptedStrings[key].getBytes("ISO-8859-1");
                decryptedCache[key] = decodeBytes(((Cipher)objs[0]).doFinal(bytes));
            }
            return decryptedCache[key];
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is erased, so the throwable is rethrown as is. Callers write `throw
        // sneakyThrow(t)`, which makes the compiler treat the call as a throw; the method never
        // returns.
        throw (T) thrown;
    }
}
