/*
 * Encodes a string as an Aztec barcode with ZXing's Encoder and scales the symbol into a BitMatrix
 * of the requested size. The encode that takes hints works out the charset, error correction and
 * layer count. encodeAztec turns the text into bytes and then into a symbol, and renderMatrix
 * enlarges each module by a whole-number factor and centres the result.
 */
package barcode.aztec;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {

    private static BitMatrix encodeAztec(String contents,
                                          BarcodeFormat format,
                                          int width,
                                          int height,
                                          Charset charset,
                                          int eccPercent,
                                          int layers) {
        // Any format other than AZTEC is refused with IllegalArgumentException before any encoding
        // work is done.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
        return renderMatrix(aztec, width, height);
    }

    private static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
        BitMatrix matrix = aztec.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }

        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // The output is never smaller than the symbol: asking for 10x10 with a 15x15 symbol gives
        // a 15x15 output at scale 1 with no padding.
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        // The scale is the largest whole factor that fits in both directions. For a 15x15 symbol
        // in 100x80 that is min(6, 5) = 5, giving a 75x75 image with left padding (100-75)/2 = 12
        // and top padding (80-75)/2 = 2.
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        // Each set module becomes a multiple-by-multiple block at its scaled position, and unset
        // modules stay clear in the new matrix.
        for (int matrixY = 0, outputY = topPadding; matrixY < matrixHeight; matrixY++, outputY += multiple) {
            for (int matrixX = 0, outputX = leftPadding; matrixX < matrixWidth; matrixX++, outputX += multiple) {
                if (matrix.get(matrixX, matrixY)) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }


    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                                   BarcodeFormat format,
                                   int width,
                                   int height,
                                   Map<EncodeHintType, ?> hints) {
        // These defaults hold when hints is null or lacks a key: ISO-8859-1 text, an error
        // correction value of 33 and layers 0, Encoder's own defaults.
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = Encoder.DEFAULT_EC_PERCENT;
        int layers = Encoder.DEFAULT_AZTEC_LAYERS;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Hint values are read through toString, so either a Charset object or a charset
                // name works; an unknown name makes Charset.forName throw.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // A non-numeric value here, or in the layers hint, makes Integer.parseInt throw
                // NumberFormatException.
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
    }

}
