// Stand-in of the app's server (in-memory, for tests and the start command): small PNG images made
// without AWT - the image captcha (its digits drawn with a 3x5 pixel font) and plain placeholder
// art for seed posters, tags and avatars.
package partyserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
    private Png() {}

    // rows of 3 bits, top to bottom, for 0..9
    private static final int[][] FONT = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The captcha text (digits) in dark blue on a light ground with a little noise. */
    static byte[] captcha(String text, Random rnd) {
        int scale = 6, gap = 6, margin = 8;
        int w = margin * 2 + text.length() * 3 * scale + (text.length() - 1) * gap, h = margin * 2 + 5 * scale;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xF2F4F8);
        for (int i = 0; i < w * h / 25; i++) px[rnd.nextInt(w * h)] = 0xB0B8C8;
        for (int c = 0; c < text.length(); c++) {
            int[] glyph = FONT[text.charAt(c) - '0'];
            int x0 = margin + c * (3 * scale + gap), y0 = margin + rnd.nextInt(3) - 1;
            for (int row = 0; row < 5; row++) for (int col = 0; col < 3; col++) if ((glyph[row] >> (2 - col) & 1) == 1)
                for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) {
                    int y = y0 + row * scale + dy, x = x0 + col * scale + dx;
                    if (y >= 0 && y < h) px[y * w + x] = 0x1F2D6D;
                }
        }
        return encode(w, h, px);
    }

    /** A plain two-tone placeholder whose colour follows the name. */
    static byte[] placeholder(int w, int h, String name) {
        int hue = Math.abs(name.hashCode());
        int base = 0x404040 + ((hue & 0x7F) << 16) + (((hue >> 7) & 0x7F) << 8) + ((hue >> 14) & 0x7F);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) px[y * w + x] = y > h * 2 / 3 ? darker(base) : base;
        return encode(w, h, px);
    }
    private static int darker(int rgb) { return ((rgb >> 17 & 0x7F) << 16) | ((rgb >> 9 & 0x7F) << 8) | (rgb >> 1 & 0x7F); }

    static byte[] encode(int w, int h, int[] rgb) {
        byte[] raw = new byte[h * (w * 3 + 1)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;   // filter: none
            for (int x = 0; x < w; x++) { int p = rgb[y * w + x]; raw[i++] = (byte) (p >> 16); raw[i++] = (byte) (p >> 8); raw[i++] = (byte) p; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
