package com.valdevia.multiscan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.minimap.common.R;

import unnamed.ScanConfig;

/**
 * Draws a scan-line image that sweeps from frameTop down to the view height minus frameBottom,
 * restarting every 3 seconds.
 */
public final class ViewfinderView extends View {
    public ValueAnimator scanAnimator;
    public int scanLineY = 0; // Y coordinate of the scanning line
    public int viewWidth = 0; // Width of the view
    public int viewHeight = 0; // Height of the view
    public int frameTop = 0; // Top boundary of the scanning frame
    public int frameBottom = 0; // Bottom offset of the scanning frame
    public Rect frameRect; // Scanning frame rectangle
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // Paint for the mask
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // Paint for the scanning line
    public ScanConfig scanConfig;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 停止扫码区域的动画
     */
    public void stopAnimation() {
        if (scanAnimator == null) {
            return;
        }
        // Removing the listeners first stops a last update from invalidating after the stop.
        // Nulling the animator lets the next onDraw create a fresh one with the current bounds.
        scanAnimator.removeAllUpdateListeners();
        scanAnimator.cancel();
        scanAnimator.end();
        scanAnimator = null;
    }

    /**
     * 设置实时预览View的高度信息，用于区分哪部分区域为判断有效区域
     *
     * @param top    预览控件上边界
     * @param bottom 预览控件距底部的距离
     */
    public void setFrameBounds(int top, int bottom) {
        // The new bounds reach frameRect on the next draw. A running animator keeps its old range
        // until stopAnimation is called.
        frameTop = top;
        frameBottom = bottom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Set frameRect based on frameTop and frameBottom in onDraw()
        frameRect.top = frameTop;
        // frameBottom is a distance from the bottom edge, not a coordinate: a height of 1600 with
        // frameBottom 200 gives a bottom of 1400.
        frameRect.bottom = viewHeight - frameBottom;
        frameRect.left = 0;
        frameRect.right = viewWidth;
        if (scanConfig != null && scanConfig.isTransparentMask()) {
            maskPaint.setColor(Color.TRANSPARENT); // Set mask color to transparent
            canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint); // Draw the mask
        }

        // A value of 0 or less counts as unset.
        if (scanLineY <= 0) {
            scanLineY = frameRect.top; // Initialize scanLineY if not yet set
        }

        // Draw scanning line
        drawScanBitmap(canvas);
        // This is called on every draw, but it returns at once while an animator exists.
        startAnimation(); // Start animation to move the scanning line
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w; // Set view width
        viewHeight = h; // Set view height
        // onDraw writes into this rectangle, so it must exist before the first draw. Layout
        // delivers a size change before that happens.
        frameRect = new Rect(0, 0, w, h); // Initialize frameRect
    }

    public final void drawScanBitmap(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_scan);
        // 计算缩放因子，将图片宽度缩放至控件宽度
        float scaleX = (float) viewWidth / bitmap.getWidth();
        // 高度不缩放
        float scaleY = (float) bitmap.getHeight() / bitmap.getHeight(); // 仍旧是1
        // 创建一个新的Matrix对象，用于设置新的缩放、旋转、平移等变换信息
        Matrix matrix = new Matrix();
        // 设置新的缩放因子
        matrix.postScale(scaleX, scaleY);
        // 创建一个新的Bitmap对象，将原始Bitmap按照新的缩放比例绘制到新的Bitmap上
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The image is drawn at full view width with its top edge at scanLineY.
        canvas.drawBitmap(resizedBitmap, 0, scanLineY, linePaint);
    }

    public void startAnimation() {
        if (scanAnimator != null) {
            return;
        }

        scanAnimator = ValueAnimator.ofInt(frameTop, viewHeight - frameBottom);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置循环播放
        scanAnimator.setRepeatMode(ValueAnimator.RESTART); // 设置播放模式为从头开始
        scanAnimator.setDuration(3000); // 设置动画持续时间
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanLineY = (int) animation.getAnimatedValue(); // 更新扫描线的Y坐标
                try {
                    // Only the frame region is redrawn. If that call throws, the whole view is
                    // invalidated instead.
                    postInvalidate(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom); // 重绘视图以显示扫描线的新位置
                } catch (Exception e) {
                    postInvalidate(); // 使用 postInvalidate() 方法可以在 UI 线程上安全地进行异步重绘
                }
            }
        });
        scanAnimator.start();
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

}
