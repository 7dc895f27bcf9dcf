/*
 * Shows the canvas, built when the MIDlet is constructed, on startApp and pauses its engine on
 * pauseApp; destroyApp does nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class HunterMIDlet extends MIDlet {

    public GameCanvas canvas = new GameCanvas(this);

    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    protected final void pauseApp() {
        this.canvas.engine.pauseGame();
    }

    protected final void startApp() throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(this.canvas);
    }
}
