/*
 * Holds the marker style for the scan screens, filled through the chained Builder, whose setters
 * each write one field and return the builder. Fields that are never set keep Java defaults: 0 for
 * sizes, null for colours and false for the mask.
 */
package unnamed;

/**
 * Style of the scan screens: marker sizes in dp and colours as "#RRGGBB" strings. Zero sizes and
 * empty colours leave the choice to the view's fallbacks.
 */
public class ScanConfig {
    public int cornerRadius;
    public int pointSize;
    public int strokeWidth;
    public String fillColor;
    public String strokeColor;
    public boolean transparentMask;

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getPointSize() {
        return pointSize;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getFillColor() {
        return fillColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public boolean isTransparentMask() {
        return transparentMask;
    }

    public static class Builder {
        /**
         * The builder writes straight into this one instance rather than collecting values first.
         */
        public final ScanConfig config = new ScanConfig();

        public Builder setCornerRadius(int dp) {
            config.cornerRadius = dp;
            return this;
        }

        public Builder setPointSize(int dp) {
            config.pointSize = dp;
            return this;
        }

        public Builder setStrokeWidth(int dp) {
            config.strokeWidth = dp;
            return this;
        }

        public Builder setFillColor(String color) {
            config.fillColor = color;
            return this;
        }

        public Builder setStrokeColor(String color) {
            config.strokeColor = color;
            return this;
        }

        public Builder setTransparentMask(boolean transparent) {
            config.transparentMask = transparent;
            return this;
        }

        /**
         * Returns the builder's own instance, so setter calls made on the same builder after build
         * still change the returned config; use a new Builder for each config.
         */
        public ScanConfig build() {
            return config;
        }
    }
}
