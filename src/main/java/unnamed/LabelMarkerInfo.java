/*
 * Mutable data holder for one label marker. Each setter stores its value as given, with no checks
 * or conversion, and each getter returns it; unset fields read as 0 or null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * A text or icon marker from updateMarkers. Sizes are in standard units.
 */
public class LabelMarkerInfo {
    private int id;
    private LatLng position;
    /**
     * Kept by reference, not copied, so changes made later to this bitmap show through getIcon.
     */
    private Bitmap icon;
    private String text;
    private int textFontSize;
    private int direction;
    /**
     * The colour stays as the text it was given; nothing here parses it.
     */
    private String textColor;
    private int textWidthLimit;
    private int textPadding;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextFontSize() { return textFontSize; }
    public void setTextFontSize(int textFontSize) { this.textFontSize = textFontSize; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public int getTextWidthLimit() { return textWidthLimit; }
    public void setTextWidthLimit(int textWidthLimit) { this.textWidthLimit = textWidthLimit; }
    public int getTextPadding() { return textPadding; }
    public void setTextPadding(int textPadding) { this.textPadding = textPadding; }
}
