/*
 * Pixel arrays of 0xRRGGBB values are filled either with one colour by solid or with 3x5 digit
 * glyphs, scaled five times, plus seeded grey noise by digits. encode writes each row as a zero
 * filter byte followed by RGB bytes, deflates all rows into one IDAT chunk, and frames it with the
 * signature, IHDR and IEND. chunk writes a big-endian length, the type, the data and a CRC-32 of
 * type and data.
 */
package contentserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the content server stand-in: writes plain RGB PNG images (placeholder art and the
 * captcha's digits) without java.awt, so it runs the same on any JVM.
 */
final class Png {

    /** 3x5 pixel digits, one string of 15 cells per digit, row by row. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010",
            "111101111101111", "111101111001111"};

    private Png() {
    }

    /** A w x h image of one colour (0xRRGGBB). */
    static byte[] solid(int w, int h, int rgb) {
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, rgb);
        return encode(w, h, pixels);
    }

    /** The digits of code drawn dark on a light ground, with a few stray dots as noise. */
    static byte[] digits(String code, long seed) {
        int scale = 5;
        int w = (code.length() * 4 + 1) * scale;
        int h = 7 * scale;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xEEEEE0);
        for (int i = 0; i < code.length(); i++) {
            String cells = DIGITS[code.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if (cells.charAt(cell) != '1') {
                    continue;
                }
                int x0 = (1 + i * 4 + cell % 3) * scale;
                int y0 = (1 + cell / 3) * scale;
                for (int y = y0; y < y0 + scale; y++) {
                    for (int x = x0; x < x0 + scale; x++) {
                        pixels[y * w + x] = 0x203040;
                    }
                }
            }
        }
        java.util.Random random = new java.util.Random(seed);
        for (int n = 0; n < w * h / 40; n++) {
            pixels[random.nextInt(w * h)] = 0x808080;
        }
        return encode(w, h, pixels);
    }

    private static byte[] encode(int w, int h, int[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + w * 3];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = pixels[y * w + x];
                    row[1 + x * 3] = (byte) (p >> 16);
                    row[2 + x * 3] = (byte) (p >> 8);
                    row[3 + x * 3] = (byte) p;
                }
                deflater.write(row);
            }
            deflater.finish();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = new byte[13];
            putInt(header, 0, w);
            putInt(header, 4, h);
            header[8] = 8; // bit depth
            header[9] = 2; // RGB
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
