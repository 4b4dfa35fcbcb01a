/*
 * Loads third_sdk.properties from the classpath root on the first getString call, then answers
 * later keys from that cached copy, giving null for a missing key.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the channel settings of the third-party SDKs, read once from third_sdk.properties.
 */
public class ThirdSDKManager {

    private static Properties settings;

    public static synchronized String getString(String key) {
        if (settings == null) {
            Properties loaded = new Properties();
            try (InputStream in = ThirdSDKManager.class.getResourceAsStream("/third_sdk.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("third_sdk.properties can't be read", e);
            }
            // Assigned only after a full load, so a failed read leaves settings null and the next
            // call reads the file again.
            settings = loaded;
        }
        return settings.getProperty(key);
    }
}
