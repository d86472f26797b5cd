/*
 * Plain mutable holder of screen measurements. Every value stays 0 until its setter runs, so a
 * reader that comes before the measuring sees zeros.
 */
package display;

/**
 * The screen's size in pixels, its density and the status bar's height, as MainActivity measured
 * them.
 */
public class ScreenMetrics {
    /**
     * Width and height are in pixels; dividing by density gives dp, so 1080 px at density 3 is 360
     * dp.
     */
    private float width;
    private float height;
    private float density;
    private int statusBarHeight;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
