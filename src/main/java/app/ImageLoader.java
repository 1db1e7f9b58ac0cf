/*
 * Loads every GUI image and ten animation frames into static fields when an instance is
 * constructed, so other screens can read them as ImageLoader.background and so on without holding
 * a reference. A load failure is only printed. Images loaded before the failure stay set, and the
 * rest keep their earlier value, which is null the first time.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

    /** GUI images */
    protected static Image menuBar1, menuBar, background, transparent, lskrskImage, ball;

    protected static Image selectedButton;

    protected static Image unselectedButton;

    /**
     * Slot i-1 holds /animation/i.png, so the array covers files 1 to 10.
     */
    protected static Image[] animationFrames;

    protected ImageLoader() {
        try {
            System.out.println("Testing ...");
            menuBar1 = Image.createImage("/menubar1.png");
            menuBar = Image.createImage("/menubar.png");
            background = Image.createImage("/background.png");
            lskrskImage = Image.createImage("/Lskrsk.png");
            transparent = Image.createImage("/trans.png");
            ball = Image.createImage("/ball.png");
            selectedButton = Image.createImage("/Sel.png");
            unselectedButton = Image.createImage("/UnSel.png");
            System.out.println("Testing 000");
            System.out.println("Testing 111");
            int frameCount = 10;
            animationFrames = new Image[frameCount];
            // The loop counts from 1 because the file names start at 1. Frame 1 lands in slot 0
            // and frame 10 in slot 9.
            for (int i = 1; i <= frameCount; i++) {
                animationFrames[i - 1] = Image.createImage("/animation/" + i
                        + ".png");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
