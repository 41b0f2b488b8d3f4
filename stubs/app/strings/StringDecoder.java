// Stand-in for the obfuscating build's string table, which is not part of this source.
// Each id reads as its own decimal text: one distinct, stable string per id.
package app.strings;

public class StringDecoder {
    public static String decode(long id) {
        return Long.toString(id);
    }
}
