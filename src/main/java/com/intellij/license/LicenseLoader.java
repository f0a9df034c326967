package com.intellij.license;

/**
 * Loads licenses from a license key and password.
 */
public class LicenseLoader
{
  static
  {
    if(getFlag() != 0)
      setFlag(76);
  }

  /**
   * Loads the license for the given key and password.
   * The key is checked with one set of parameters first,
   * then with a second set; an exception is thrown only
   * if both attempts fail.
   */
  public static LicenseInfo loadLicense
    (String key, String password)
    throws LicenseException
    {
      byte [] data;
      LicenseInfo info = new LicenseInfo();

      data = LicenseDecoder.decodeBytes(key, info);

      try
      {
        LicenseDecoder.verifyChecksum
          (data, info, password, 14);
        LicenseDecoder.parseFields
          (data, info, password, 0xffffffff);
      }
      catch(LicenseException _le1)
      {
        try
        {
          LicenseDecoder.verifyChecksum
            (data, info, password, 12);
          LicenseDecoder.parseFields
            (data, info, password, 365);
        }
        catch(LicenseException _le2)
        { throw new LicenseException(); }
      }

      return info;
    }

  public static void setFlag(int flag)
    { LicenseLoader.flag = flag;
    }

  public static int getFlag()
    { return flag;
    }

  public static int computeStatus()
    {
      int fia_value = getFlag();

      return ((fia_value == 0)) ? 119 : 0;
    }

  // ----- Private Data -----

  private static int flag;
}
