package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

    // Base64-decodes the input, then XORs every byte with 0x29.
    public static String decode(String str) {
        // URL_SAFE: the input uses '-' and '_' instead of '+' and '/'.
        byte[] bytesBase64 = decodeBase64(str.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE);
        int i = 0;
        while (i < bytesBase64.length) {
            bytesBase64[i] = (byte) (bytesBase64[i] ^ 41);
            i++;
        }
        // Bytes that are not valid UTF-8 become replacement characters.
        return new String(bytesBase64, StandardCharsets.UTF_8);
    }

    public static byte[] decodeBase64(byte[] bytes, int flags) {
        return Base64.decode(bytes, flags);
    }
}
