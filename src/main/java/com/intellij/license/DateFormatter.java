package com.intellij.license;

import app.layout.LayoutException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFormatter {
    private static final String pattern;
    private static int mode;
    private static final long seed = com.jetbrains.python.psi.BitMaskNode.create(-8659617697627825145L, -504962624750809267L, null)
            .value(111955494624173L);

    static {
        try {
            setMode(106);
            long seed1 = seed ^ 0xc25bb6a3dc6L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) ((seed1) >>> 56);
            for (int i = 1; i < 8; i++)
                keyBytes[i] = (byte) ((seed1 << (8 * i)) >>> 56);
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            byte[] pp = cipher.doFinal("".getBytes("ISO-8859-1"));
            pattern = decodeModifiedUtf8(pp).intern();
        } catch (Throwable t) {
            throw rethrow (t);
        }
    }

    public static int formatDate(Date date, long seedPrime) {
        long checkSeed = seed ^ seedPrime;
        return Integer.valueOf(new SimpleDateFormat(pattern, Locale.US).format(date));
    }

    public static void setMode(int mode) {
        DateFormatter.mode = mode;
    }

    public static int getMode() {
        return mode;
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

    public static int checkMode() {
        int md=getMode();
        try {
            if (md==0)
                return 10;
        } catch (LayoutException e) {
            throw unwrap(e);
        }
        return 0;
    }

    private static LayoutException unwrap(LayoutException e) {
        return e;
    }
}
