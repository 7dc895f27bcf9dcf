/*
 * Drives the game from launch through the main menu and each of its screens, pressing keys and
 * painting frames on the headless phone. Each test answers the music prompt and then walks the
 * menu by its selectedIndex, which wraps over five items. The music test alone presses a handset
 * button through the emulator's input method. The exit test alone uses reflection, to read whether
 * the MIDlet has ended.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Jobs 1 to 7 of the game: start, music prompt, main menu, help, settings, about and exit. */
public class MenuJobsTest extends Phone {

    @Test
    public void startShowsTwoLogosThenTheMusicPrompt() {
        // The first logo appears after one frame and a different one 20 frames later. Screen 0
        // lasts until frame 40, and frame 41 opens the music prompt.
        frames(1);
        Image first = game.logoImage;
        assertNotNull(first);
        frames(20);
        assertNotSame(first, game.logoImage);
        assertNotNull(game.logoImage);
        frames(19);
        assertEquals(0, game.screen);
        frames(1);
        assertEquals(2, game.screen);
    }

    @Test
    public void musicPromptStartsOrDeclinesTheLoopingMusic() throws Exception {
        until(2, 45);
        // the left soft key, pressed on the handset as a person does
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object button : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) button).getName().equals("SOFT1")) {
                input.buttonPressed((J2SEButton) button, '\0');
                input.buttonReleased((J2SEButton) button, '\0');
            }
        }
        // The loop polls for up to 2 s, for as long as the prompt is still showing.
        for (int i = 0; i < 40 && game.screen == 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(14, game.screen);
        assertTrue(game.musicEnabled);
        assertEquals(Player.STARTED, game.music.getState());
        // A media time above 0 after 300 ms shows that the track is advancing.
        Thread.sleep(300);
        assertTrue("the track does not play", game.music.getMediaTime() > 0);

        open();
        toMenu(SOFT_RIGHT);
        assertEquals(14, game.screen);
        assertFalse(game.musicEnabled);
        assertTrue(game.music.getState() != Player.STARTED);
    }

    @Test
    public void mainMenuCyclesFiveItemsAndOpensModeSelect() {
        toMenu(SOFT_RIGHT);
        press(LEFT);
        // LEFT from item 0 wraps to 4. Each press sets a pulse flag for its arrow, and the next
        // frame clears it.
        assertEquals(4, game.selectedIndex);
        assertTrue(game.leftArrowPulse);
        frames(1);
        assertFalse(game.leftArrowPulse);
        press(RIGHT, RIGHT);
        assertEquals(1, game.selectedIndex);
        assertTrue(game.rightArrowPulse);
        frames(1);
        press(LEFT, FIRE);
        assertEquals(17, game.screen);
        assertEquals(0, game.selectedIndex);
    }

    @Test
    public void helpPagesNineScreensWithoutWrapping() {
        toMenu(SOFT_RIGHT);
        press(RIGHT, FIRE);
        assertEquals(5, game.screen);
        frames(1);
        // Help does not wrap: LEFT on page 0 stays there, and twelve RIGHT presses stop on the
        // last of nine pages, 8.
        press(LEFT);
        assertEquals(0, game.selectedIndex);
        for (int i = 0; i < 12; i++) {
            press(RIGHT);
            frames(1);
        }
        assertEquals(8, game.selectedIndex);
        press(SOFT_LEFT);
        assertEquals(14, game.screen);
        // Leaving a screen restores the menu cursor to the item that opened it.
        assertEquals(1, game.selectedIndex);
    }

    @Test
    public void settingsSwitchMusicOnAndOff() {
        toMenu(SOFT_RIGHT);
        press(RIGHT, RIGHT, FIRE);
        assertEquals(4, game.screen);
        frames(1);
        // FIRE on the first settings row turns the music on and returns to the menu.
        press(FIRE);
        assertEquals(14, game.screen);
        assertEquals(Player.STARTED, game.music.getState());
        assertTrue(game.musicEnabled);

        press(FIRE);
        frames(1);
        // Moving down and leaving with the right soft key leaves the music playing. Moving up and
        // taking the left soft key turns it off and returns to the menu.
        press(DOWN, SOFT_RIGHT);
        assertEquals(Player.STARTED, game.music.getState());
        press(FIRE);
        frames(1);
        press(UP, SOFT_LEFT);
        assertEquals(14, game.screen);
        assertFalse(game.musicEnabled);
        assertTrue(game.music.getState() != Player.STARTED);
    }

    @Test
    public void aboutReturnsOnASoftKey() {
        toMenu(SOFT_RIGHT);
        press(LEFT, LEFT, FIRE);
        assertEquals(6, game.screen);
        frames(1);
        press(SOFT_RIGHT);
        assertEquals(14, game.screen);
        assertEquals(3, game.selectedIndex);
    }

    @Test
    public void exitThanksForFifteenFramesThenEndsTheMidlet() throws Exception {
        toMenu(SOFT_RIGHT);
        // Exit is item 4. Its screen lasts 15 frames, and the 16th frame ends the MIDlet.
        press(LEFT, FIRE);
        assertEquals(7, game.screen);
        frames(15);
        assertFalse(destroyed());
        frames(1);
        assertTrue(destroyed());
    }

    /** The phone's own record that the MIDlet called notifyDestroyed. */
    boolean destroyed() throws Exception {
        // Reads the private destroyed field of the phone's MIDlet class.
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        return destroyed.getBoolean(midlet);
    }
}
