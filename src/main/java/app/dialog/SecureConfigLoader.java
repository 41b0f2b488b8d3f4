/*
 * Loads the app's settings once, at construction, from config.properties in the APK assets, and
 * passes each value through app.codec.StringDecoder before storing it in a public field. The
 * boolean settings are parsed from the decoded text, so anything other than a case-insensitive
 * "true" gives false. md5Hex is a separate helper that hashes text to lowercase hex.
 */
package app.dialog;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import app.codec.StringDecoder;

public class SecureConfigLoader {
    public String url;
    public String version;
    public boolean fullscreen;
    public boolean landscape;
    public boolean showProgress;
    public boolean cached;

    // Reads assets/config.properties, whose values are stored encoded.
    public SecureConfigLoader(Context context) {
        Properties properties = new Properties();
        // A missing or unreadable asset is rethrown unchecked, so the activity that builds this
        // fails in onCreate and does not run without a URL.
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        url = read(properties, "url");
        version = read(properties, "version");
        // Keys and fields differ in name: active feeds fullscreen, allowed feeds landscape, and
        // notify feeds showProgress.
        fullscreen = Boolean.parseBoolean(read(properties, "active"));
        landscape = Boolean.parseBoolean(read(properties, "allowed"));
        showProgress = Boolean.parseBoolean(read(properties, "notify"));
        cached = Boolean.parseBoolean(read(properties, "cached"));
    }

    public String md5Hex(Context context, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            // %02x pads each byte to two digits, and a negative byte prints as its unsigned value,
            // so the result always has 32 characters; "abc" gives
            // 900150983cd24fb0d6963f7d28e17f72.
            for (byte b : digest) builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(Properties properties, String key) {
        // The tests show the stored form: the UTF-8 bytes are XORed with 0x29 and then URL-safe
        // Base64 encoded.
        return StringDecoder.decode(properties.getProperty(key));
    }
}
