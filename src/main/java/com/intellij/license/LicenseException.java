package com.intellij.license;

import base.layout.LayoutException;

public class LicenseException extends Exception {
    private static int code;
    static {
        if (checkCode() !=0)
            setCode(79);
    }

    public static void setCode(int value) {
        code = value;
    }

    public static int getCode() {
        return code;
    }

    public static int checkCode(){
        int cd=getCode();
        try {
            if (cd==0)
                return 56;
        } catch (LayoutException e) {
            throw unwrap(e);
        }
        return 0;
    }

    private static LayoutException unwrap(LayoutException e) {
        return e;
    }
}
