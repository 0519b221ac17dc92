/*
 * encrypt and decrypt are a matched pair that share the hex layout and the salt-seeded
 * java.util.Random stream. The check byte is computed over the plain bytes, so decrypt verifies
 * the content after unscrambling it. A result is 2 + 2n + 2 hex characters for n UTF-8 bytes.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Scrambles a short save string with a random salt and guards it with a checksum, so a changed
 * string no longer reads back.
 */
public class Codec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Hex text: one salt byte, the bytes XORed with a stream seeded by the salt, one check byte. */
    public static String encrypt(String plain, Random random) {
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        // The salt is both the first output byte and the seed, so decrypt can rebuild the same
        // stream; a Random with the same seed always gives the same sequence.
        int salt = random.nextInt(256);
        Random stream = new Random(salt);
        StringBuilder out = new StringBuilder();
        appendHex(out, salt);
        int check = salt;
        for (byte b : data) {
            appendHex(out, (b ^ stream.nextInt(256)) & 0xff);
            // A rolling hash kept to one byte: with salt 0 and the plain text "A" (65), check is
            // 65.
            check = (check * 31 + (b & 0xff)) & 0xff;
        }
        appendHex(out, check);
        return out.toString();
    }

    /** Returns null when the text is not one that encrypt made. */
    public static String decrypt(String coded) {
        // Needs at least the salt and check bytes and whole hex pairs; empty or odd-length text
        // fails here.
        if (coded == null || coded.length() < 4 || coded.length() % 2 != 0) return null;
        try {
            int salt = Integer.parseInt(coded.substring(0, 2), 16);
            Random stream = new Random(salt);
            // The pairs between salt and check: 10 characters hold 3 data bytes.
            int count = coded.length() / 2 - 2;
            byte[] data = new byte[count];
            int check = salt;
            for (int i = 0; i < count; i++) {
                int b = Integer.parseInt(coded.substring(2 + i * 2, 4 + i * 2), 16) ^ stream.nextInt(256);
                data[i] = (byte) b;
                check = (check * 31 + (b & 0xff)) & 0xff;
            }
            if (check != Integer.parseInt(coded.substring(coded.length() - 2), 16)) return null;
            return new String(data, StandardCharsets.UTF_8);
        } catch (NumberFormatException e) {
            // Non-hex characters give null instead of an exception.
            return null;
        }
    }

    private static void appendHex(StringBuilder out, int value) {
        out.append(HEX[(value >> 4) & 0xf]).append(HEX[value & 0xf]);
    }
}
