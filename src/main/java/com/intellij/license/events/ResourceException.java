package com.intellij.license.events;

public class ResourceException extends Exception
{
  private static int[] errorCodes;

  static {
    if (getErrorCodes() == null)
      setErrorCodes(new int[1]);
  }

  public ResourceException()
  {
  }

  public ResourceException(Throwable cause)
  {
    super(cause);
  }

  public static void setErrorCodes(int[] codes)
  {
    errorCodes = codes;
  }

  public static int[] getErrorCodes()
  {
    return errorCodes;
  }
}
