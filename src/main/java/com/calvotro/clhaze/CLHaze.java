/*
 * Two independent tools for payloads: a symmetric keyed XOR transform, where encode and decode are
 * the same function, and zlib compression over in-memory buffers. No state is kept between calls.
 * Inflate's error on a wrong key means decoding has to come before Inflate.
 */
package com.calvotro.clhaze;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The app's payload codec: zlib (Deflate/Inflate) plus a keyed transform. encode and decode XOR the
 * bytes with a SHA-256 stream of key, salt and block number, so decode(encode(x)) == x for the same
 * key and salt. The salt of an API reply comes from its time header (getApiSalt).
 */
public class CLHaze {

    /**
     * The salt is the decimal text of the seconds, so 42 gives "42".
     */
    public static String getApiSalt(int seconds) {
        return String.valueOf(seconds);
    }

    /**
     * XOR is its own inverse, so encoding again with the same key and salt restores the input.
     */
    public static byte[] encode(String key, byte[] data, String salt) {
        return transform(key, data, salt);
    }

    /**
     * Same body as encode: running the same key stream over the bytes a second time cancels the
     * first XOR.
     */
    public static byte[] decode(String key, byte[] data, String salt) {
        return transform(key, data, salt);
    }

    private static byte[] transform(String key, byte[] data, String salt) {
        try {
            // Each call gets its own digest, so concurrent calls share no state, and digest()
            // resets it after every block.
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // The output is as long as the input; an empty input gives an empty array and computes
            // no digest.
            byte[] out = new byte[data.length];
            byte[] block = null;
            for (int i = 0; i < data.length; i++) {
                // A new 32-byte block is made every 32 bytes, the size of a SHA-256 digest. For
                // example, byte 70 uses block 2 (70 / 32) at offset 6 (70 % 32).
                if (i % 32 == 0) {
                    // The block input is key, salt and block index joined by "|" and encoded as
                    // UTF-8, so changing any of the three changes the whole stream. String
                    // concatenation turns a null key or salt into the text "null".
                    block = sha.digest((key + "|" + salt + "|" + i / 32).getBytes(StandardCharsets.UTF_8));
                }
                out[i] = (byte) (data[i] ^ block[i % 32]);
            }
            return out;
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] Deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish() marks the end of the input, so deflate drains everything and finished() becomes
        // true once the last bytes are out.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            // deflate returns how many bytes it wrote this round, which may be fewer than 4096,
            // and only that many are copied.
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // Releases zlib's native memory, which garbage collection alone would not free promptly.
        deflater.end();
        return out.toByteArray();
    }

    /** Throws DataFormatException when the bytes are not a whole zlib stream (a wrong key or salt). */
    public static byte[] Inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // A zero-byte result while the inflater needs more input or a preset dictionary
                // means the stream stopped before its end marker. Without this check the loop
                // would spin forever on cut-off data.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("truncated zlib stream");
                }
                out.write(buffer, 0, n);
            }
        } finally {
            // Runs on the error path too, so native memory is released even when the stream is
            // bad.
            inflater.end();
        }
        return out.toByteArray();
    }
}
