package unnamed;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Receives the frame's bitmap and the barcodes found in it.
 */
public interface ScanResultCallback {
    void onScanResult(Bitmap bitmap, List<Barcode> barcodes);
}
