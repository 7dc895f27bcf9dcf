import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Opens the suite in MicroEmulator's headless phone once. Each test then starts a new HunterMIDlet
 * on it, as the phone does, stops its canvas thread and paints its frames one by one.
 */
public abstract class Phone {

    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, SOFT_LEFT = -21, SOFT_RIGHT = -22;

    static {
        Headless.main(new String[] {"--device", "handset/device.xml", "--appclassloader", "system",
                "--rms", "memory", "HunterMIDlet"});
        ((HunterMIDlet) MIDletBridge.getCurrentMIDlet()).canvas.frameDelay = Integer.MAX_VALUE;
    }

    HunterMIDlet midlet;
    GameCanvas canvas;
    GameScreen game;
    final Graphics g = Image.createImage(176, 204).getGraphics();

    @Before
    public void open() throws Exception {
        midlet = new HunterMIDlet();
        canvas = midlet.canvas;
        canvas.frameDelay = Integer.MAX_VALUE;
        // the canvas thread's first 80 ms sleep ends before the canvas is shown; then it sleeps for good
        Thread.sleep(200);
        midlet.startApp();
        game = canvas.engine;
    }

    /** Paints n frames, as the phone does after each repaint. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.paint(g);
        }
    }

    void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
            canvas.keyReleased(key);
        }
    }

    /** Paints until the screen shows, failing after max frames. */
    void until(int screen, int max) {
        for (int i = 0; game.screen != screen; i++) {
            assertTrue("screen " + screen + " not reached, still on " + game.screen, i < max);
            frames(1);
        }
    }

    /** Splash, then the music prompt answered with the given soft key, then the main menu. */
    void toMenu(int answer) {
        until(2, 45);
        press(answer);
        frames(1);
    }

    /**
     * From the main menu through mode select (mode, stage steps to the left) and fighter select to
     * the fight. The opponent's draws are seeded, so its choice and moves repeat from run to run.
     */
    void toFight(int mode, int stageSteps, int fighter) {
        game.playerTwo.random = new Random(fighter);
        press(FIRE);
        frames(1);
        for (int i = 0; i < mode; i++) {
            press(RIGHT);
        }
        press(DOWN);
        for (int i = 0; i < stageSteps; i++) {
            press(LEFT);
        }
        press(FIRE);
        frames(1);
        for (int i = 0; i < fighter; i++) {
            press(RIGHT);
        }
        press(FIRE);
        until(13, 80);
        frames(1);
    }
}
