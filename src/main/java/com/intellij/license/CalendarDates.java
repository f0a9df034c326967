package com.intellij.license;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CalendarDates {
    private static com.intellij.ide.registry.Entry[] entries;
    private static final long seed = com.jetbrains.python.psi.BitMaskNode.create(7372856107374579426L, -1906843214824203731L, null)
            .value(273124341594153L);
    private static final String timeZoneId;

    static {
        try {
            long seed1 = seed ^ 0x1e63224045e7L;
            setEntries(null);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) ((seed1) >>> 56);
            for (int i = 1; i < 8; i++)
                keyBytes[i] = (byte) ((seed1 << (8 * i)) >>> 56);
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            byte[] et = cipher.doFinal("".getBytes("ISO-8859-1"));
            timeZoneId = decodeModifiedUtf8(et).intern();
        } catch (Throwable t) {
            throw rethrow (t);
        }
    }

    public static Date createDate(int VALUE_YEAR, int VALUE_MONTH, int VALUE_DATE, long seedPrime) {
        long checkSeed = seed ^ seedPrime;
        return toDate(VALUE_YEAR, VALUE_MONTH, VALUE_DATE, Calendar.getInstance(TimeZone.getTimeZone(timeZoneId),Locale.US));
    }

    public static Date toDate(int VALUE_YEAR, int VALUE_MONTH, int VALUE_DATE, Calendar cal) {
        cal.clear();
        cal.set(VALUE_YEAR, VALUE_MONTH, VALUE_DATE);
        return cal.getTime();
    }

    public static void setEntries(com.intellij.ide.registry.Entry[] entries) {
        CalendarDates.entries = entries;
    }

    public static com.intellij.ide.registry.Entry[] getEntries() {
        return entries;
    }


    private static String decodeModifiedUtf8(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int n = 0;
        for (int i = 0, l = chars.length; i < l; ) {
            int c = 0xFF & bytes[i];
            if (c < 0xC0)
                chars[n++] = (char) c;
            else if (c < 0xE0)
                chars[n++] = (char) (((c & 0x1F) << 6) | (bytes[++i] & 0x3F));
            else if (i < l - 2)
                chars[n++] = (char) (leadingBits(c) | ((bytes[++i] & 0x3F) << 6) | (bytes[++i] & 0x3F));
            ++i;
        }
        return new String(chars, 0, n);
    }

    private static char leadingBits(int c) {
        return (char) ((c & 0xf) << 12);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
