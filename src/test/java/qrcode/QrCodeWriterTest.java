/*
 * Encodes "hello" with QrCodeWriter into a 100x100 BitMatrix and checks that the finder-pattern
 * corners land at the scaled, centred offsets with blank pixels outside them. It then paints the
 * matrix into pixels and decodes them with ZXing's QRCodeReader to get the text back.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

public class QrCodeWriterTest {

    @Test
    public void rendersTextAsScaledCentredCodeThatReadsBack() throws Exception {
        // "hello" fits a 21-module code: 100x100 gives scale 3 and padding (100 - 63) / 2 = 18.
        BitMatrix matrix = new QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 100, 100);

        assertEquals(100, matrix.getWidth());
        assertEquals(100, matrix.getHeight());
        // Corners of the top-left and top-right finder patterns, with blank quiet zone around them.
        assertTrue(matrix.get(18, 18));
        // 18 + 21 * 3 = 81, so x = 80 is the last pixel of the top-right finder and y = 20 is
        // still in its top module row.
        assertTrue(matrix.get(80, 20));
        assertFalse(matrix.get(17, 18));
        assertFalse(matrix.get(81, 20));

        int[] pixels = new int[100 * 100];
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                // Set modules become opaque black and clear ones opaque white.
                pixels[y * 100 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // HybridBinarizer turns the luminance back into black and white modules for the reader.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(100, 100, pixels)));
        assertEquals("hello", new QRCodeReader().decode(bitmap).getText());
    }
}
