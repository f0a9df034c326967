/*
 * Checks that seven license-handling entry points, each adapted to one shared call shape, throw
 * LicenseException for every sample key with product code "PC", and that they keep throwing when
 * the whole sweep runs a second time.
 */
package com.intellij.license;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertThrows;

class LicenseRefusalTest {
    /**
     * Common shape for the static methods under test, so method references taking a key and a
     * product can share one map.
     */
    interface EntryPoint {
        Object call(String key, String product) throws LicenseException;
    }

    @Test
    void everyEntryPointRefusesEveryKeyEveryTime() {
        Map<String, EntryPoint> entryPoints = Map.of(
                "LicenseDecoder", LicenseDecoder::decodeLicense,
                "FallbackLicenseDecoder", FallbackLicenseDecoder::decodeLicense,
                "RsaCodec", RsaCodec::decode,
                "RsaPartsCodec", RsaPartsCodec::decode,
                "KeyBuilder", KeyBuilder::createKey,
                "KeyLicenseLoader", KeyLicenseLoader::loadLicense,
                "LicenseLoader", LicenseLoader::loadLicense);
        // The samples are a dashed key with a line break, the empty string, a key with no line
        // break and a short dashed key with a line break.
        List<String> keys = List.of("12-ABCDEF\n0123456789abcdefXYZ+/", "", "no line break here", "v1-x\nABC");
        // A second round makes sure refusal does not depend on earlier calls: an entry point that
        // threw once must throw again.
        for (int round = 0; round < 2; round++) {
            for (Map.Entry<String, EntryPoint> entry : entryPoints.entrySet()) {
                for (String key : keys) {
                    assertThrows(LicenseException.class, () -> entry.getValue().call(key, "PC"),
                            entry.getKey() + " on " + key);
                }
            }
        }
    }
}
