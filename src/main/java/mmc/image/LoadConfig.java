/*
 * Immutable options that ImageLoader.load reads for one request. The fields are package-private,
 * so only code in this package reads them.
 */
package mmc.image;

/** How one load shapes its image: centre-cropped, and with rounded corners when radius > 0. */
public class LoadConfig {

    final boolean centerCrop;
    final int cornerRadiusDp;

    public LoadConfig(boolean centerCrop, int cornerRadiusDp) {
        this.centerCrop = centerCrop;
        this.cornerRadiusDp = cornerRadiusDp;
    }

    public static LoadConfig getCornerCenterCropConfig() {
        return new LoadConfig(true, 6);
    }
}
