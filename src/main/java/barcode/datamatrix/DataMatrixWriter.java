/*
 * Encodes a string as a Data Matrix ECC200 symbol using the ZXing encoder classes and returns it
 * as a BitMatrix. encode first checks its inputs and reads the shape and size hints. It then runs
 * four steps in order: high-level encoding into codewords, symbol size lookup with error
 * correction, placement of codeword bits in the data area, and framing each data region with its
 * solid and alternating edges. The framed symbol is finally scaled to the requested size.
 */
package barcode.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.util.Map;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class DataMatrixWriter implements Writer {

  /**
   * Scales the symbol by the largest whole factor that fits both requested dimensions and centres
   * it with padding. Example: a 10x10 symbol asked for at 45x30 gets factor min(4, 3) = 3, left
   * padding (45 - 30) / 2 = 7 and top padding 0.
   */
  private static BitMatrix scaleMatrix(ByteMatrix input, int outputWidth, int outputHeight) {
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();

    int scaledInputWidth = Math.max(outputWidth, inputWidth);
    int scaledInputHeight = Math.max(outputHeight, inputHeight);

    int multiple = Math.min(scaledInputWidth / inputWidth, scaledInputHeight / inputHeight);
    int leftPadding = (scaledInputWidth - (inputWidth * multiple)) / 2;
    int topPadding  = (scaledInputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output;

    // If either requested dimension is smaller than the symbol, the output is the symbol at factor
    // 1 with no padding; zero dimensions also end up here.
    if (outputHeight < inputHeight || outputWidth < inputWidth) {
      output = new BitMatrix(inputWidth, inputHeight);
      leftPadding = 0;
      topPadding = 0;
    } else {
      output = new BitMatrix(outputWidth, outputHeight);
    }

    output.clear();
    for (int inputY = 0; inputY < inputHeight; ++inputY) {
      // Write the contents of this row of the barcode
      int outputX = leftPadding;
      for (int inputX = 0; inputX < inputWidth; ++inputX) {
        if (input.get(inputX, inputY) == 1) {
          output.setRegion(outputX, topPadding, multiple, multiple);
        }
        outputX += multiple;
      }
      // topPadding doubles as the current output row, moving down one scaled module for each input
      // row.
      topPadding += multiple;
    }

    return output;
  }

  /**
   * Builds the full symbol from the placed data bits. Every data region of matrixWidth by
   * matrixHeight gets an alternating top row and right column, plus a solid left column and bottom
   * row. Example: a 10x10 symbol with one 8x8 region has 1 top row, 8 data rows of 1 + 8 + 1
   * modules, and 1 bottom row.
   */
  private static BitMatrix placeModules(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
    int symbolWidth = symbolInfo.getSymbolDataWidth();
    int symbolHeight = symbolInfo.getSymbolDataHeight();
    ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

    int matrixY = 0;

    for (int y = 0; y < symbolHeight; y++) {
      // Fill the top edge with alternate 0 / 1
      int matrixX;
      if ((y % symbolInfo.matrixHeight) == 0) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          matrix.set(matrixX, matrixY, (x % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      for (int x = 0; x < symbolWidth; x++) {
        // Fill the left edge with full 1
        if ((x % symbolInfo.matrixWidth) == 0) {
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrix.set(matrixX, matrixY, placement.getBit(x, y));
        matrixX++;
        // Fill the right edge with alternate 0 / 1
        if ((x % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
          matrix.set(matrixX, matrixY, (y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1
      if ((y % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrixY++;
      }
    }

    return DataMatrixWriter.scaleMatrix(matrix, width, height);
  }

  /**
   * Without hints, the shape is FORCE_NONE and there are no size limits.
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                                          BarcodeFormat format,
                                          int width,
                                          int height,
                                          Map<EncodeHintType,?> hints) {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero is allowed and yields the symbol at its natural size.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' +
          height);
    }

    // Try to get force shape & min / max size
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    if (hints != null) {
      // Hint values are cast directly, so a value of the wrong type throws ClassCastException.
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
    }

    // 1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The final true makes lookup throw rather than return null when no symbol size within the
    // hints can hold the encoded length.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

    // 2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    // 3. step: Module placement in Matrix
    DefaultPlacement placement = new DefaultPlacement(codewords,
                                                      symbolInfo.getSymbolDataWidth(),
                                                      symbolInfo.getSymbolDataHeight());
    // place must run before placeModules reads bits from the placement.
    placement.place();

    // 4. step: low-level encoding
    return DataMatrixWriter.placeModules(placement, symbolInfo, width, height);
  }

}
