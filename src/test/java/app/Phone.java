package app;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs StartMidlet in MicroEmulator's headless host and presses its keys. */
final class Phone {

    /**
     * Key codes as keyPressed receives them; the tests use LEFT for Yes, Options and Continue and
     * RIGHT for No and Back.
     */
    static final int LEFT = -6, RIGHT = -7, OK = -5, UP = -1, DOWN = -2;

    final StartMidlet midlet;
    final MainMenuCanvas mainMenu;

    /** Starts the MIDlet and waits for the main menu behind the splash. */
    Phone() {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "240", "320", "app.StartMidlet"});
        // getMIDletAccess() is null until the MIDlet is up, so it is checked before display()
        // dereferences it.
        waitUntil("the splash", () -> MIDletBridge.getMIDletAccess() != null
                && display().getCurrent() instanceof SplashCanvas);
        midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
        // Kept so tests can check with assertSame that going back shows this same menu object.
        mainMenu = waitFor(MainMenuCanvas.class);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    Displayable current() {
        return midlet.display.getCurrent();
    }

    /** Presses a key and waits until the phone has handled it. */
    void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            settle();
        }
    }

    /** Waits until every event queued before this call, paints and a new screen included, is done. */
    void settle() {
        for (int round = 0; round < 2; round++) { // a new screen is shown by an event of its own
            CountDownLatch done = new CountDownLatch(1);
            // callSerially runs after every event queued before it, so the latch opens only once
            // they are done.
            midlet.display.callSerially(done::countDown);
            try {
                // The 10 s cap turns a stuck event thread into a failure instead of a hang.
                assertTrue("events handled", done.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    <T> T waitFor(Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(current()));
        return screen.cast(current());
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        // Polls every 20 ms for at most 15 s; the failure message names what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads a private field of one of the game's objects. */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField searches only the object's own class, so a field declared in a
            // superclass fails here with an AssertionError.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the screen shown so that its timers stop. */
    void close() {
        // After Exit the MIDlet is gone and its display would not run the events settle waits for.
        if (MIDletBridge.getCurrentMIDlet() != midlet) {
            return;
        }
        midlet.display.setCurrent(new javax.microedition.lcdui.Form("closed"));
        settle();
    }
}
