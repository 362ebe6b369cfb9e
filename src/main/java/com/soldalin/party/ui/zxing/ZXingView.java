/*
 * Implements QRCodeView's frame decoding with a ZXing MultiFormatReader limited to QR codes and
 * UTF-8 text; each call decodes the full preview frame and resets the reader afterwards.
 */
package com.soldalin.party.ui.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.soldalin.party.ui.zxing.core.QRCodeView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 使用 zxing 解析预览帧中的二维码
 */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
    }

    /**
     * The frame is decoded whole: a QR code is found at any rotation, so the landscape camera
     * data needs no turning for the portrait screen.
     */
    @Override
    protected String processData(byte[] data, int width, int height) {
        // The crop covers the whole frame, from 0,0 at full width and height, and false leaves the
        // image unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // decodeWithState reuses the hints set in the constructor instead of setting them
            // again for every frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            // A frame with no code gives null, which QRCodeView treats as a request for the next
            // frame.
            return null;
        } finally {
            reader.reset();
        }
    }
}
