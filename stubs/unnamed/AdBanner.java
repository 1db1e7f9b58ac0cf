/*
 * Keeps a single static visibility flag, changed by show, hide and setVisible and read by
 * isVisible; every other member does nothing or returns a fixed value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the third-party ad SDK, which can't be had here. It never has
 * an ad: the has* calls answer false, the banner is 0 pixels high and the
 * paint calls draw nothing. Only the members the game calls are present.
 */
public final class AdBanner {

    private static boolean visible = false;

    public AdBanner(MIDlet midlet) {
    }

    public static void setup(int width, int height, int position, int top) {
    }

    public static void show() {
        visible = true;
    }

    public static void hide() {
        visible = false;
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setVisible(boolean value) {
        visible = value;
    }

    public static void setFocus(boolean focused) {
    }

    public static int getHeight() {
        return 0;
    }

    public static void setColor(int color) {
    }

    public static void setBackgroundColor(int color) {
    }

    public static void setArea(int width, int height, int top, int bottom) {
    }

    public static void layout(int width, int height, int top, int bottom) {
    }

    public static void paint(Graphics g) {
    }

    public static void paintTop(Graphics g) {
    }

    public static void paintBottom(Graphics g) {
    }

    public static void paintAd(Graphics g) {
    }

    public static void paintPlaceholder(Graphics g) {
    }

    public static void setTopFocused(boolean focused) {
    }

    public static void setBottomFocused(boolean focused) {
    }

    public static boolean hasTopAd() {
        return false;
    }

    public static boolean hasBottomAd() {
        return false;
    }

    public static boolean hasAd() {
        return false;
    }

    public static boolean hasPlaceholder() {
        return false;
    }

    public static void openTopAd() {
    }

    public static void openBottomAd() {
    }

    public static void requestAds() {
    }

    public static void setBorderVisible(boolean value) {
    }

    public static void setTitleVisible(boolean value) {
    }

    public static void dismissAd() {
    }

    public static void expandAd() {
    }
}
