/*
 * Stand-in for a camera being set up by a QR code (not the real device): it reads the codes the phone shows, joins
 * the Wi-Fi they name and registers with the camera cloud under the set-up id they carry. It streams nothing.
 */
package hosts;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class CameraUnit {

    public final String mac;
    /** The code's lines, as read: one code, or part 1 then part 2 of a code shown in two. */
    private String[] whole;
    private String[] part2;
    public boolean registered;

    public CameraUnit(String mac) {
        this.mac = mac;
    }

    /** The camera reads the code the phone shows (one image of it). */
    public void scan(Bitmap shown) {
        String[] lines;
        try {
            lines = unscramble(read(shown)).split("\n", -1);
        } catch (Exception e) {
            return; // not a code it can read
        }
        if (lines[0].startsWith("2")) {
            part2 = lines;
        } else if (!lines[0].startsWith("1")) {
            whole = lines;
        }
    }

    /** It has what it needs: the Wi-Fi and the set-up line. */
    public boolean hasRead() {
        return whole != null || part2 != null;
    }

    /**
     * The camera joins the Wi-Fi the code named and registers with the cloud under the code's set-up line. One code:
     * key, user, password, Wi-Fi, its password, the set-up line; part 2 of two: key, Wi-Fi, its password, the set-up line.
     */
    public void join() {
        if (whole != null) {
            registered = CameraCloud.register(mac, whole[3], whole[5]);
        } else if (part2 != null) {
            registered = CameraCloud.register(mac, part2[1], part2[3]);
        }
    }

    /** The code's text (a white margin added round it, as a camera sees it on a screen). */
    private static String read(Bitmap shown) throws Exception {
        int w = shown.getWidth(), h = shown.getHeight(), m = 16;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        java.util.Arrays.fill(pixels, 0xffffffff);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            shown.getPixels(row, 0, w, 0, y, w, 1);
            System.arraycopy(row, 0, pixels, (y + m) * (w + 2 * m) + m, w);
        }
        RGBLuminanceSource source = new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The code's text is scrambled by the app's QR form; the camera undoes it with that form's own reverse step. */
    private static String unscramble(String text) throws Exception {
        Method step = Class.forName("com.v3.smartlinkopt.model.QRCodeInfoBase")
                .getDeclaredMethod("byteEncrytp", byte.class, int.class, int.class, int.class, boolean.class);
        step.setAccessible(true);
        int key = text.charAt(text.length() - 1) - 33;
        byte[] b = text.substring(0, text.length() - 1).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) step.invoke(null, b[i], key, i, b.length, false);
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}
