package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;

/**
 * Entry point of the quiz game. This MIDlet manages the application lifecycle
 * and shows the initial splash screen.
 */
public class StartMidlet extends MIDlet  {
    /** Display responsible for rendering the current screen. */
    public Display display;


        /** Splash screen displayed when the MIDlet starts. */
        private SplashCanvas splash;
    /**
     * Creates a new instance of StartMidlet.
     */
    public StartMidlet() {
        super();
        System.gc();

        splash = new SplashCanvas(this);
        System.out.println("Welcome pageeeeeeeee=" + splash);
        // display must be set before showScreen, which the next step calls.
        display = Display.getDisplay(this);

        showScreen(splash);

    }


    /**
     * Initialize the ad banner when the application starts.
     */
    public void startApp() {
        // startApp runs again on every resume from pause, so a new AdBanner is created each time.
        try {
            System.gc();
            new AdBanner(this);

            // Layout assumes a 240x320 screen with y at 300. MenuCanvas repeats the setup with the
            // real size when it paints.
            AdBanner.setup(240, 320, 2, 300);
            AdBanner.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        try {
            System.gc();
            // Tells the platform that the MIDlet has finished; any exception is ignored.
            notifyDestroyed();
        } catch (Exception e) {
        }
    }

	public final void showScreen(Displayable screen) {
		display.setCurrent(screen);
	}
}
