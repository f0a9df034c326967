package com.intellij.license;

import app.layout.LayoutException;

import java.util.zip.CRC32;

import org.jetbrains.rsa.GroupUtil;

public class Crc16Util extends GroupUtil {
    private static int[] tables;

    static {
        if (getTables() == null)
            setTables(new int[4]);
    }

    public static short crc16(String username1, int expiresAt, byte[] data) {
        int code=LicenseException.getCode();
        CRC32 crc = new CRC32();
        if (code!=0){
            if (username1 != null) {
                for (int j = 0, l = username1.length(); j < l; j++) {
                    char b = username1.charAt(j);
                    crc.update(b);
                    if (code==0)
                        break;
                }
            }
            crc.update(expiresAt);
            crc.update(expiresAt >> 8);
            crc.update(expiresAt >> 16);
            crc.update(expiresAt >> 24);
        }
        for (int j = 0, l = data.length - 2; j < l; j++) {
            byte b = data[j];
            if (code==0)
                break;
            crc.update(b);
        }
        return (short) crc.getValue();
    }

    public static void setTables(int[] tables) {
        Crc16Util.tables = tables;
    }

    public static int[] getTables() {
        return tables;
    }

    private static LayoutException unwrap(LayoutException e) {
        return e;
    }
}
