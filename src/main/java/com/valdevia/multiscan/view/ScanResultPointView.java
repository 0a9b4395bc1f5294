/*
 * Shows a captured frame with one tappable marker over the centre of each detected barcode.
 * setResults stores the barcodes, bitmap and target size, then calls showResults, which draws the
 * bitmap, removes old markers, tells the listener whether results exist and inflates a marker per
 * barcode. Each marker position is the barcode's bounding-box centre scaled from bitmap pixels
 * into imageSize. Marker size, radius, stroke and colours are pixel values produced by
 * applyScanConfig, which showResults runs with a default ScanConfig if none was set. Tapping a
 * marker passes that barcode's display value to the listener.
 */
package com.valdevia.multiscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.minimap.common.R;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.ScanConfig;

public class ScanResultPointView extends FrameLayout {

    public List<Barcode> barcodes;
    public Bitmap bitmap;
    public Size imageSize;
    public ImageView resultImage;
    public FrameLayout pointContainer;
    public ScanResultPointListener resultPointListener;
    /**
     * Pixel values filled in by applyScanConfig; they stay zero until a config has been applied.
     */
    public int cornerRadius;
    public int strokeWidth;
    public int pointSize;
    public int fillColor;
    public int strokeColor;
    public ScanConfig scanConfig;

    public ScanResultPointView(Context context) {
        this(context, null);
    }

    public ScanResultPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanResultPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void applyScanConfig() {
        // Without a config the style fields keep whatever values they already had.
        if (scanConfig == null) {
            return;
        }
        cornerRadius = DisplayUtils.dpToPx(getContext(), scanConfig.getCornerRadius());
        pointSize = DisplayUtils.dpToPx(getContext(), scanConfig.getPointSize());
        strokeWidth = DisplayUtils.dpToPx(getContext(), scanConfig.getStrokeWidth());
        String fillColorStr = scanConfig.getFillColor();
        String strokeColorStr = scanConfig.getStrokeColor();
        // A size that comes out as zero falls back to a 40 dp marker; radius and stroke get their
        // own fallbacks below.
        if (pointSize == 0) {
            pointSize = DisplayUtils.dpToPx(getContext(), 40);
        }
        if (cornerRadius == 0) {
            cornerRadius = DisplayUtils.dpToPx(getContext(), 40);
        }
        if (strokeWidth == 0) {
            strokeWidth = DisplayUtils.dpToPx(getContext(), 2);
        }

        if (!TextUtils.isEmpty(fillColorStr)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // that exception leaves this method.
            fillColor = Color.parseColor(fillColorStr);
        } else {
            // Null or empty colour strings use a fixed default instead.
            fillColor = Color.parseColor("#176AF0");
        }

        if (!TextUtils.isEmpty(strokeColorStr)) {
            strokeColor = Color.parseColor(strokeColorStr);
        } else {
            strokeColor = Color.parseColor("#FFFFFF");
        }
    }

    public final void showResults() {
        // The frame is displayed even when there are no barcodes.
        resultImage.setImageBitmap(bitmap);
        // Old markers are removed first so repeated calls do not stack them.
        clearPoints();

        // A null or empty list reports onNoResults and adds no markers.
        if (barcodes == null || barcodes.isEmpty()) {
            if (resultPointListener != null) {
                resultPointListener.onNoResults();
            }
            return;
        }

        if (resultPointListener != null) {
            resultPointListener.onResultsFound();
        }

        // Only builds defaults when no config exists; an existing config is not reapplied here.
        if (this.scanConfig == null) {
            this.scanConfig = new ScanConfig.Builder().build();
            applyScanConfig();
        }

        // From here bitmap and imageSize must be non-null.
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        float scaleX = 1;
        float scaleY = 1;

        // Maps bitmap pixels into imageSize, e.g. a 1080x1920 bitmap with imageSize 540x960 gives
        // 0.5 on both axes, so a box centred at (400,800) places the marker centre at (200,400);
        // zero dimensions keep scale 1 and avoid dividing by zero.
        if (imageWidth > 0) {
            scaleX = imageSize.getWidth() * 1.0f / imageWidth;
        }

        if (imageHeight > 0) {
            scaleY = imageSize.getHeight() * 1.0f / imageHeight;
        }

        for (int i = 0; i < barcodes.size(); i++) {
            Barcode barcode = barcodes.get(i);
            int left = 0;
            int top = 0;
            Rect boundingBox = barcode.getBoundingBox();
            // A barcode without a bounding box gets its marker centred on (0,0).
            if (boundingBox != null) {
                left = (int) (boundingBox.centerX() * scaleX);
                top = (int) (boundingBox.centerY() * scaleY);
            }
            View pointItemView = LayoutInflater.from(getContext()).inflate(R.layout.multi_scan_result_point_item_view, null);
            RelativeLayout rlPoint = pointItemView.findViewById(R.id.rl_root);
            ImageView ivPointBg = pointItemView.findViewById(R.id.iv_point_bg);
            ImageView ivPointArrow = pointItemView.findViewById(R.id.iv_point_arrow);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pointSize, pointSize);
            rlPoint.setLayoutParams(layoutParams);
            // Subtracting half the size centres the square on the point: with pointSize 80 and
            // centre (200,400) the marker's top-left lands at (160,360).
            rlPoint.setX(left - pointSize / 2f);
            rlPoint.setY(top - pointSize / 2f);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(cornerRadius);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(strokeWidth, strokeColor);
            drawable.setColor(fillColor);

            ivPointBg.setImageDrawable(drawable);
            ViewGroup.LayoutParams params = ivPointBg.getLayoutParams();
            params.width = pointSize;
            params.height = pointSize;
            ivPointBg.setLayoutParams(params);
            // The arrow, at half the marker size, appears only when several barcodes are shown; a
            // single result gets a plain marker.
            if (barcodes.size() > 1) {
                ViewGroup.LayoutParams arrowParams = ivPointArrow.getLayoutParams();
                arrowParams.width = pointSize / 2;
                arrowParams.height = pointSize / 2;
                ivPointArrow.setLayoutParams(arrowParams);
                ivPointArrow.setVisibility(VISIBLE);
            } else {
                ivPointArrow.setVisibility(GONE);
            }

            ivPointBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultPointListener == null) {
                        return;
                    }
                    // The captured barcode belongs to this iteration, so each marker reports its
                    // own value.
                    resultPointListener.onPointClick(barcode.getDisplayValue());
                }
            });
            pointContainer.addView(pointItemView);
        }
        if (pointContainer.getChildCount() <= 0) {
            if (resultPointListener == null) {
                return;
            }
            resultPointListener.onNoResults();
        }
    }

    public void clearPoints() {
        pointContainer.removeAllViews();
    }

    public final void initViews() {
        // Inflated with this view as parent during construction, so resultImage and pointContainer
        // exist before any results are shown.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.multi_scan_result_point_view, this);
        resultImage = rootView.findViewById(R.id.iv_show_result);
        pointContainer = rootView.findViewById(R.id.fl_result_point_root);
    }

    /**
     * Replaces all three inputs and redraws at once; imageSize is the coordinate space the markers
     * are placed in.
     */
    public void setResults(List<Barcode> barcodes, Bitmap bitmap, Size imageSize) {
        this.barcodes = barcodes;
        this.bitmap = bitmap;
        this.imageSize = imageSize;
        showResults();
    }

    public void setOnResultPointClickListener(ScanResultPointListener listener) {
        this.resultPointListener = listener;
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
        // Pixel values are recomputed now, but markers already shown keep their old style until
        // showResults runs again.
        applyScanConfig();
    }

    public interface ScanResultPointListener {
        void onResultsFound(); // Callback when results are found

        void onNoResults(); // Callback when no results are found

        void onPointClick(String displayText); // Callback when a point is clicked
    }
}
