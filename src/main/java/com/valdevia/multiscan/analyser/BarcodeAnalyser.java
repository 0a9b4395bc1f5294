/*
 * Runs ML Kit barcode detection on each CameraX analysis frame and reports the first frame that
 * yields at least one barcode. analyze converts the frame to a Bitmap, wraps the frame's media
 * image and rotation in an InputImage, and submits it to the shared scanner. The success listener
 * passes that bitmap and the barcode list to resultCallback, and the complete listener closes the
 * frame. The volatile isScanning flag is cleared on the first hit, so later hits are dropped until
 * setScanning(true) is called again.
 */
package com.valdevia.multiscan.analyser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import unnamed.ErrorLogger;
import unnamed.ImageProxyUtils;
import unnamed.ScanResultCallback;

// 用于检测图片中的二维码
public class BarcodeAnalyser implements ImageAnalysis.Analyzer {
    // 二维码扫描实例
    public final BarcodeScanner scanner;
    /**
     * Receives the bitmap and barcodes of the first successful frame; when null, a hit is still
     * consumed because isScanning is cleared anyway.
     */
    public ScanResultCallback resultCallback;
    // 是否进行扫码标志
    public volatile boolean isScanning = true;

    public BarcodeAnalyser() {

        // 构建用于扫描二维码的选项，指定所有支持的条码格式
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .build();

        // The client is built once here and reused for each analysed frame.
        scanner = BarcodeScanning.getClient(options);
    }

    public void setPreviewView(PreviewView previewView) {
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(@NonNull ImageProxy imageProxy) {
        Bitmap currentBitmap = null;
        try {
            // The bitmap is taken from the same frame that is scanned, so the callback image
            // matches the detected barcodes; conversion errors are swallowed and leave it null.
            currentBitmap = ImageProxyUtils.toBitmap(imageProxy);
        } catch (Exception e) {
            // 转换失败时不进行识别
        }
        // Effectively final copy so the anonymous success listener can capture it.
        final Bitmap bitmapCopy = currentBitmap;
        if (currentBitmap == null) {
            // The frame must be closed before returning, since CameraX delivers no further frames
            // to the analyzer until this one is released.
            imageProxy.close();
            return;
        }

        try {
            // 获取图像媒体对象
            Image mediaImage = imageProxy.getImage();
            if (mediaImage == null) {
                imageProxy.close();
                return;
            }

            // 创建输入图像对象InputImage，包括图像数据和旋转角度
            InputImage image = InputImage.fromMediaImage(
                    mediaImage, imageProxy.getImageInfo().getRotationDegrees());

            // 设置成功回调和任务完成回调
            scanner.process(image)
                    // 当任务成功结束时，返回当前 Barcode 列表
                    .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                        @Override
                        public void onSuccess(@NonNull List<Barcode> barcodes) {
                            // Task completed successfully
                            if (barcodes.size() == 0 || !isScanning) {
                                return;
                            }
                            // Cleared before the callback so that only one frame is reported even
                            // when several detection tasks finish close together.
                            isScanning = false;
                            if (resultCallback != null) {
                                resultCallback.onScanResult(bitmapCopy, barcodes);
                            }
                        }
                    })
                    // 无论任务成功还是失败结束时都会调用
                    // Task任务结束之后再关闭图像
                    .addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                        @Override
                        public void onComplete(@NonNull Task<List<Barcode>> task) {
                            // Closing waits for task completion because the InputImage wraps this
                            // frame's media image, which must stay open while the scanner reads
                            // it.
                            imageProxy.close();
                        }
                    });
        } catch (Exception e) {
            // Errors from building or submitting the input image are logged and the frame is closed;
            // no callback is made.
            ErrorLogger.logError(e);
            imageProxy.close();
        }
    }

    public void setResultCallback(ScanResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setScanning(boolean scanning) {
        // Pass true to resume reporting after a result has been delivered.
        isScanning = scanning;
    }
}
