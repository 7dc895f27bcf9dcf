/*
 * Full-screen canvas that drives the game: a thread started in the constructor asks for a repaint
 * every frameDelay milliseconds. Each paint runs the GameScreen's state update, scene drawing and
 * power check, in that order. Key presses and releases go to the engine, and hiding the canvas
 * pauses it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    public HunterMIDlet midlet; // 主类
    public GameScreen engine; // 游戏引擎
    public Thread thread; // 线程
    
    // 延时时间
    public int frameDelay = 80;

    public GameCanvas(HunterMIDlet m) {
        midlet = m;
        setFullScreenMode(true);
        // The engine is built before the thread starts, so run and paint never see it unset.
        engine = new GameScreen(this);
        thread = new Thread(this);
        thread.start();
    }

    protected final void paint(Graphics g) {
    	
    	engine.updateState();
    	engine.paintScene(g);
    	engine.checkPowerLimit();
    }

    // 线程
    public final void run() {
        while (true) {
            try {
                Thread.sleep(frameDelay);
            } catch (Exception e) {
            	engine.resources.log("线程休息出错!" + e);
            }

            repaint();
        }
    }

    // 游戏暂停
    public final void hideNotify() {
        engine.pauseGame();
    }

    public final void showNotify() { }

    public final void keyPressed(int keyval) {
    	engine.handleKey(keyval);
    }

    public final void keyReleased(int keyval) {
    	engine.forwardKey(keyval);
    }
}
