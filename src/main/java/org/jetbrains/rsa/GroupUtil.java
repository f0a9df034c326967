package org.jetbrains.rsa;

/** Base of the licence package's checksum helper; it holds nothing of its own. */
public class GroupUtil {
}
