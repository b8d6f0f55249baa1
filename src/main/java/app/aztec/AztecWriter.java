/*
 * Turns text into a scaled Aztec barcode bit matrix. The two Writer entry points read optional
 * hints for charset, error-correction percent and layer count, with defaults of ISO-8859-1, 33 and
 * 0, and pass them to encodeWithCharset. That method checks the format, encodes the string's bytes
 * with ZXing's Encoder, and hands the symbol to renderMatrix. renderMatrix enlarges each module by
 * one whole-number factor and centres the result in the requested area.
 */
package app.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.Writer;

public final class AztecWriter implements Writer {

    // Scales the encoded symbol up to the requested size and centres it.
    public static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
        BitMatrix encoded = aztec.getMatrix();
        if (encoded == null) {
            throw new IllegalStateException();
        }
        int codeWidth = encoded.getWidth();
        int codeHeight = encoded.getHeight();
        // The output is never smaller than the symbol, so a requested width or height of 0 still
        // gives an unscaled symbol and multiple is at least 1.
        int outputWidth = Math.max(width, codeWidth);
        int outputHeight = Math.max(height, codeHeight);

        // Using one factor for both axes keeps modules square. For a 15x15 symbol in 100x80,
        // multiple is min(6, 5) = 5, left padding is (100-75)/2 = 12 and top padding is (80-75)/2
        // = 2.
        int multiple = Math.min(outputWidth / codeWidth, outputHeight / codeHeight);
        int leftPadding = (outputWidth - (codeWidth * multiple)) / 2;
        int topPadding = (outputHeight - (codeHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int yOutput = topPadding;
        for (int y = 0; y < codeHeight; y++) {
            int xOutput = leftPadding;
            for (int x = 0; x < codeWidth; x++) {
                if (encoded.get(x, y)) {
                    output.setRegion(xOutput, yOutput, multiple, multiple);
                }
                xOutput += multiple;
            }
            yOutput += multiple;
        }
        return output;
    }

    public static BitMatrix encodeWithCharset(String contents, BarcodeFormat format, int width, int height, Charset encoding, int eccPercent, int layers) {
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got ".concat(String.valueOf(format)));
        }
        // Characters the charset cannot map become that charset's replacement bytes before
        // encoding.
        AztecCode aztec = Encoder.encode(contents.getBytes(encoding), eccPercent, layers);
        return renderMatrix(aztec, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        Charset encoding = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            // Hint values are read through toString, so either a Charset or Integer or its string
            // form works; an unknown charset name or a non-numeric number throws.
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeWithCharset(contents, format, width, height, encoding, eccPercent, layers);
    }

}
