/*
 * Renders text into a QR code bitmap using ZXing. The public method requests a square code. The
 * private overload encodes the text, trims the blank margin with deleteWhite, turns set modules
 * into black pixels and the rest into white ARGB pixels, and can overlay a logo through addLogo.
 * Because the margin is trimmed, the bitmap's size is that of the enclosing rectangle of set
 * modules rather than the size requested.
 */
package com.brilavel.smartknorns.util.privarex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {

    /**
     * @param url 二维码内容
     * @param qSize 二维码边长
     * @return 生成的二维码图片
     */
    public static Bitmap createQRCode(String url, int qSize, boolean isBlack) {
        // Width and height both take qSize and no logo is passed, so the addLogo branch is skipped
        // on this path.
        Bitmap bm = createQRCode(url, qSize, qSize, null);
        return bm;
    }

    /**
     *
     * @param url 二维码内容
     * @param widthPix 二维码宽
     * @param heightPix 二维码高
     * @param logoBitmap logo图片
     * @return 二维码图片
     */
    private static Bitmap createQRCode(String url, int widthPix, int heightPix,
                                       Bitmap logoBitmap) {
        try {
            // Null or empty text yields null, with no encoding attempted.
            if (url == null || "".equals(url)) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            QRCodeWriter writer = new QRCodeWriter();

            // ZXing scales the modules to fit the requested size and pads them with a quiet zone.
            // A WriterException from encode is caught below and turned into a null return.
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            bitMatrix = deleteWhite(bitMatrix);
            // The sizes are re-read because deleteWhite returns a matrix sized to the set modules,
            // not to the requested dimensions.
            widthPix = bitMatrix.getWidth();
            heightPix = bitMatrix.getHeight();

            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // The layout is row-major, so pixel (x, y) sits at index y * width + x;
                        // with width 260, pixel (5, 2) lands at index 525.
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bm = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if (logoBitmap != null) {
                bm = addLogo(bm, logoBitmap);
            }

            return bm;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除白边
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // rec holds left, top, width and height of the set modules. For left 20, top 20 and width
        // 260, the result spans 260 columns.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        // Each module is copied with the left and top offsets subtracted, which shifts the code to
        // the origin.
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap initmap, Bitmap logoBitmap) {

        Bitmap bitmap = null;

        if (initmap == null) {
            return null;
        }

        if (logoBitmap == null) {
            return initmap;
        }

        int initmapWidth = initmap.getWidth();
        int initmapHeight = initmap.getHeight();

        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();

        // A zero-sized code yields null, while a zero-sized logo returns the code unchanged.
        if (initmapWidth == 0 || initmapHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return initmap;
        }

        // The scale makes the logo's width one fifth of the code's width. For example, a 260-pixel
        // code with a 104-pixel logo gives 260 / 5 / 104 = 0.5.
        float sx = 1.0f * initmapWidth / 5 / logoWidth;

        bitmap = Bitmap.createBitmap(initmapWidth, initmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(initmap, 0, 0, (Paint) null);

            // Scaling is about the bitmap's centre. The logo's centre, at the offsets used below,
            // equals that pivot, so the scaled logo stays in the middle.
            canvas.scale(sx, sx, initmapWidth / 2, initmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (initmapWidth - logoWidth) / 2,
                    (initmapHeight - logoHeight) / 2, (Paint) null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any failure while drawing returns null rather than a partly drawn image.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

}
