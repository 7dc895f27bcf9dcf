/*
 * Calls Renderer's pack loader, rectangle test, number drawing and text drawing directly on the
 * game's resources. The tests check sizes, pixels and the exceptions these methods throw for bad
 * input. One test loads a second copy of Renderer through a class loader whose resource streams
 * return at most 7 bytes per read. The loader therefore has to keep reading until each image's
 * bytes are complete.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The drawing and loading rules of Renderer that every screen rests on. */
public class RendererTest extends Phone {

    @Test
    public void packLoaderReadsEveryImageOfAPackAndNullForAMissingOne() throws Exception {
        Image[] portraits = game.resources.loadImages("/chooseplayer");
        // The pack holds twelve images. Image 10 is 30 px wide and image 11 is 176 px wide, and a
        // missing pack gives null.
        assertEquals(12, portraits.length);
        assertEquals(30, portraits[10].getWidth());
        assertEquals(176, portraits[11].getWidth());
        assertNull(game.resources.loadImages("/nosuchpack"));

        // the same pack from a resource stream that hands over at most 7 bytes a read
        URL classes = Renderer.class.getProtectionDomain().getCodeSource().getLocation();
        // Only Renderer is defined by this loader, so its resource reads go through the capped
        // stream below. Every other class comes from the parent, so GameScreen matches the
        // constructor's parameter type.
        ClassLoader shortReads = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                return name.equals("Renderer") && findLoadedClass(name) == null ? findClass(name)
                        : super.loadClass(name, resolve);
            }

            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(super.getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        return super.read(b, off, Math.min(len, 7));
                    }
                };
            }
        };
        Class<?> renderer = shortReads.loadClass("Renderer");
        Object resources = renderer.getConstructor(GameScreen.class).newInstance(game);
        portraits = (Image[]) renderer.getMethod("loadImages", String.class).invoke(resources, "/chooseplayer");
        assertEquals(30, portraits[10].getWidth());
        assertEquals(176, portraits[11].getWidth());
    }

    @Test
    public void rectanglesThatOnlyTouchIntersect() {
        Renderer r = game.resources;
        // Rectangles that share only an edge count as overlapping, while a gap of 1 px, at x 11 or
        // at y from -6 to -1, does not.
        assertTrue(r.intersects(0, 0, 10, 10, 10, 0, 5, 5));
        assertTrue(r.intersects(0, 0, 10, 10, 0, 10, 5, 5));
        assertTrue(r.intersects(10, 10, 5, 5, 0, 0, 10, 10));
        assertFalse(r.intersects(0, 0, 10, 10, 11, 0, 5, 5));
        assertFalse(r.intersects(0, 0, 10, 10, 0, -6, 5, 5));
    }

    @Test
    public void numbersAreAnchoredLeftCentreOrRight() {
        Image digits = game.resources.loadImages("/num")[0];
        // Each digit takes a tenth of the strip's width.
        int cell = digits.getWidth() / 10;
        assertEquals(88, leftEdge(digits, 4));
        // The three digits of 305 span three cells, so anchor 1 centres them, starting 1.5 cells
        // left of 88, and anchor 8 ends them at 88.
        assertEquals(88 - 3 * cell / 2, leftEdge(digits, 1));
        assertEquals(88 - 3 * cell, leftEdge(digits, 8));
    }

    /** Draws 305 at x 88 on black and returns the first x the digits cover. */
    int leftEdge(Image digits, int anchor) {
        Image screen = Image.createImage(176, 204);
        Graphics sg = screen.getGraphics();
        // The screen is filled black first, so the first non-black pixel on row 4 marks where the
        // digits begin.
        game.resources.fillScreen(sg, 0);
        game.resources.drawNumber(sg, digits, 305, 88, 0, anchor, 0);
        int[] row = new int[176];
        screen.getRGB(row, 0, 176, 0, 4, 176, 1);
        for (int x = 0; x < 176; x++) {
            if ((row[x] & 0xffffff) != 0) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void numbersRefuseANegativeValueABadAnchorAndNoImage() {
        Image digits = game.resources.loadImages("/num")[0];
        try {
            // A negative value and anchor 2 throw IllegalArgumentException, and a null image
            // throws NullPointerException.
            game.resources.drawNumber(g, digits, -1, 0, 0, 4, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            game.resources.drawNumber(g, digits, 5, 0, 0, 2, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            game.resources.drawNumber(g, null, 5, 0, 0, 4, 0);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void textRefusesASizeItDoesNotKnow() {
        // Size 3 draws without an error, while size 4 is refused with IllegalArgumentException.
        game.resources.drawText(g, "5", 0, 3, 0, 0, 20);
        try {
            game.resources.drawText(g, "5", 0, 4, 0, 0, 20);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
