// Stand-in for the barcode library's scanner options: the formats asked for.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    public final int formats;

    BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
