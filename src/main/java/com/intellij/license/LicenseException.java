package com.intellij.license;

import app.layout.LayoutException;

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

    public static int getCheckState() {
        return getCode();
    }

    public static void setCheckState(int value) {
        setCode(value);
    }

    public static int getParseMode() {
        return checkCode();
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
