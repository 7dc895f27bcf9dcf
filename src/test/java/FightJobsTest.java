/*
 * Drives the game through the headless phone from mode select to the end of a fight and checks its
 * state after each key press or painted frame. Each test first reaches the main menu, and most
 * then call toFight to pick a mode, a stage and a fighter. Some tests then set fields such as
 * damage, positions, states or the clock directly, so an outcome comes within a few frames. Each
 * check reads public fields of the game and its fighters after a given number of frames, so it
 * depends on how many frames each step takes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.media.Player;

import org.junit.Test;

/** Jobs 8 to 18 of the game: from mode select through the fight and its rounds to the battle menu. */
public class FightJobsTest extends Phone {

    @Test
    public void modeSelectPicksTheModeAndTheStage() {
        toMenu(SOFT_RIGHT);
        press(FIRE);
        frames(1);
        assertEquals(17, game.screen);
        // RIGHT moves the mode cursor to 1, and the LEFT below brings it back to 0, which FIRE
        // confirms as modeChoice 0.
        press(RIGHT);
        assertEquals(1, game.selectedIndex);
        // DOWN sets selectorFlag to 1, and after that LEFT and RIGHT change stageMode instead of
        // the mode.
        press(LEFT, DOWN);
        assertEquals(1, game.selectorFlag);
        press(LEFT);
        assertEquals(3, game.stageMode);
        press(LEFT);
        assertEquals(2, game.stageMode);
        press(LEFT);
        assertEquals(1, game.stageMode);
        // After the three LEFT presses stageMode is 1, so RIGHT raises it back to 2 before FIRE
        // confirms and opens fighter select, screen 18.
        press(RIGHT, FIRE);
        assertEquals(18, game.screen);
        assertEquals(0, game.modeChoice);
        assertEquals(2, game.stageMode);
    }

    @Test
    public void fighterSelectSetsPlayerOneAndTheOpponent() throws Exception {
        toMenu(SOFT_RIGHT);
        press(FIRE, FIRE);
        frames(1);
        assertEquals(18, game.screen);
        // The cursor wraps in both directions over six fighters: LEFT from 0 gives 5, and two
        // RIGHT presses go 5, 0, 1.
        press(LEFT);
        assertEquals(5, game.selectedIndex);
        press(RIGHT, RIGHT);
        assertEquals(1, game.selectedIndex);
        press(FIRE);
        assertEquals(12, game.screen);
        assertEquals(1, game.playerOne.character);
        byte opponent = game.playerTwo.character;
        // In mode 0 the opponent is drawn at random but never matches player one's fighter.
        assertTrue(opponent >= 0 && opponent < 6 && opponent != 1);

        open();
        toMenu(SOFT_RIGHT);
        // This time RIGHT chooses mode 1. Four steps right end on 1, so the cursor started at 3 in
        // this mode, and the opponent is fixed at 3.
        press(FIRE, RIGHT, FIRE);
        frames(1);
        press(RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(1, game.selectedIndex);
        press(FIRE);
        assertEquals(1, game.playerOne.character);
        assertEquals(3, game.playerTwo.character);
    }

    @Test
    public void loadingCountsThirteenLoadsThenCountsDownToTheFight() {
        toMenu(SOFT_RIGHT);
        press(FIRE, FIRE);
        frames(1);
        press(FIRE);
        // Loading is screen 19 and must come within 40 frames. By then all 13 loads are done,
        // loadedCount is back to 0 and every image set the fight uses is present.
        until(19, 40);
        assertEquals(13, game.totalLoad);
        assertEquals(0, game.loadedCount);
        assertNotNull(game.playerOne.bodyFrames);
        assertNotNull(game.playerTwo.bodyFrames);
        assertNotNull(game.player1HeadImages);
        assertNotNull(game.player2HeadImages);
        assertNotNull(game.roundImages);
        assertNotNull(game.resultImages);
        assertNotNull(game.background.tiles);
        until(13, 30);
    }

    @Test
    public void playerOneWalksRunsJumpsAndDropsThroughAPlatform() {
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 0);
        // The opponent is moved far to the right so that it cannot block or hit player one.
        game.playerTwo.posX = 400;
        Hero2 one = game.playerOne;
        int x = one.posX;
        canvas.keyPressed(RIGHT);
        // Holding RIGHT for four frames walks 5 px a frame, 20 px in all. Letting go returns the
        // fighter to standing at once.
        frames(4);
        assertEquals(1, one.state);
        assertEquals(x + 20, one.posX);
        canvas.keyReleased(RIGHT);
        assertEquals(0, one.state);
        // A tap followed straight away by a second press of RIGHT gives state 8 instead of a walk.
        press(RIGHT);
        canvas.keyPressed(RIGHT);
        assertEquals(8, one.state);
        canvas.keyReleased(RIGHT);

        press(UP);
        frames(4);
        // Four frames into a jump the fighter is more than 50 px above the floor, and 15 frames
        // later it has landed and is standing again.
        assertTrue(one.posY < one.floorY - 50);
        frames(15);
        assertEquals(one.floorY, one.posY);
        assertEquals(0, one.state);

        one.posX = 100;
        // Standing at the height of the platform near x 100 keeps posY unchanged, so the platform
        // holds the fighter. DOWN then drops it through to the floor within 8 frames.
        one.posY = 408 + one.platformOffset;
        frames(2);
        assertEquals(408 + one.platformOffset, one.posY);
        press(DOWN);
        frames(8);
        assertEquals(one.floorY, one.posY);
    }

    @Test
    public void eachFighterHasItsOwnAttackThatAddsDamage() throws Exception {
        for (int fighter = 0; fighter < 6; fighter++) {
            open();
            toMenu(SOFT_RIGHT);
            toFight(0, 0, fighter);
            Hero2 one = game.playerOne;
            Hunter two = game.playerTwo;
            // Fighters 0 and 3 attack from range, so their opponent stands 100 px away. Fighter 4
            // starts at 70 px and the rest at 45.
            boolean ranged = fighter == 0 || fighter == 3;
            two.posX = one.posX + (ranged ? 100 : fighter == 4 ? 70 : 45);
            two.state = 0;
            boolean shot = false;
            int step = 0;
            // FIRE is pressed up to 30 times until damage lands. The loop records the largest
            // one-frame step forward and whether a shot effect started.
            for (int i = 0; i < 30 && two.damage == 0; i++) {
                int x = one.posX;
                press(FIRE);
                frames(1);
                step = Math.max(step, one.posX - x);
                shot |= one.effectsA[0][0] == 1 || one.effectsB[0][0] == 1;
                // The opponent is kept at least 20 px ahead so that a lunging fighter cannot pass
                // it.
                two.posX = Math.max(two.posX, one.posX + 20);
            }
            assertTrue("fighter " + fighter + " never hit", two.damage > 0);
            frames(2);
            // Two frames after a hit the left bar has begun to close in from its full width of 97.
            assertTrue(two.leftBarWidth < 97);
            assertEquals("fighter " + fighter, ranged, shot);
            // the rush leaps pushSpeed (40) px in one frame, the lunge stepBig (20), a walk 5
            assertEquals("fighter " + fighter, fighter == 4, step >= one.pushSpeed);
            assertEquals("fighter " + fighter, fighter >= 4, step >= one.stepBig);
        }
        // fighter 1 ends a whole combo with a swing that sets a trap, which holds the opponent
        open();
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 1);
        Hero2 one = game.playerOne;
        // With the opponent in state 7, fighter 1 keeps pressing FIRE until its combo reaches the
        // swing, state 9.
        game.playerTwo.state = 7;
        for (int i = 0; i < 30 && one.state != 9; i++) {
            press(FIRE);
            frames(1);
        }
        assertEquals(9, one.state);
        frames(6);
        assertTrue(one.showingEffect);
        game.playerTwo.state = 0;
        // Putting the opponent where the trap effect is drawn makes the next frame hold it in
        // state 13.
        game.playerTwo.posX = one.effectX - game.playerTwo.offsetX;
        frames(1);
        assertEquals(13, game.playerTwo.state);
    }

    @Test
    public void computerOpponentChasesJumpsDashesAndAttacks() throws Exception {
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 2);
        // Player one waits on the platform at x 100, so the seeded opponent has to walk, dash,
        // jump and attack to reach it. The run stops early if the fight screen ends.
        game.playerOne.posX = 100;
        game.playerOne.posY = 408 + game.playerOne.platformOffset;
        Set<Integer> states = new HashSet<Integer>();
        for (int i = 0; i < 300 && game.screen == 13; i++) {
            frames(1);
            states.add(game.playerTwo.state);
        }
        // 1 walks, 8 dashes, 3 rises in a jump, 6 attacks
        assertTrue(states.toString(), states.contains(1) && states.contains(8) && states.contains(3)
                && states.contains(6));
        assertTrue(game.playerOne.damage > 0);

        // walking or dashing, it pushes player one flush against the right edge
        open();
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 0);
        Hero2 one = game.playerOne;
        Hunter two = game.playerTwo;
        two.posY = one.posY;
        for (int state : new int[] {1, 8}) {
            // Player one's right edge is put at 478. The opponent, to its left, overlaps it by 8
            // px and moves toward it in state 1 and then in state 8.
            one.posX = 478 - one.offsetX - one.frameRects[one.frame][2];
            two.posX = one.posX + one.offsetX - two.offsetX - two.frameRects[two.frame][2] + 8;
            two.state = (byte) state;
            two.facing = 3;
            frames(1);
            // The push moves player one 2 px, to the 480 edge, and no further.
            assertEquals("state " + state, 480, one.posX + one.offsetX + one.frameRects[one.frame][2]);
        }
    }

    @Test
    public void knockOutLeapsBannersScoresAndStartsTheNextRound() {
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 0);
        // Damage of 97 knocks the opponent out in one frame (state 14). Screen 16 then marks
        // player one's first win.
        game.playerTwo.damage = 97;
        frames(1);
        assertEquals(14, game.playerTwo.state);
        until(16, 20);
        assertEquals(1, game.resources.playerOneWin1);
        assertEquals(0, game.resources.playerTwoWin1);
        // Between rounds the screens go 23, 20, 21 and 19. The opponent's damage and bar are
        // reset, and player one's win mark is kept.
        until(23, 20);
        until(20, 10);
        until(21, 40);
        until(19, 10);
        assertEquals(0, game.playerTwo.damage);
        assertEquals(97, game.playerTwo.leftBarWidth);
        until(13, 30);
        assertEquals(1, game.resources.playerOneWin1);

        // a knock-out of the opponent leaves player one's own leap going on
        game.playerOne.damage = 97;
        frames(2);
        game.playerTwo.damage = 97;
        frames(1);
        assertEquals(14, game.playerTwo.state);
        assertEquals(2, game.playerOne.leapStep);
    }

    @Test
    public void timeOverGivesTheRoundByDamage() {
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 0);
        // With one tick left the clock runs out. The round goes to player one because it has less
        // damage (10 against 20). Setting the opponent to state 7 keeps the damage from changing.
        game.background.clock = 1;
        game.playerOne.damage = 10;
        game.playerTwo.damage = 20;
        game.playerTwo.state = 7;
        until(22, 40);
        assertTrue(game.background.finished);
        assertEquals(1, game.resources.playerOneWin1);
        assertEquals(0, game.resources.playerTwoWin1);
        until(23, 10);
        until(20, 10);
        // At the next round the clock is back at 60 and the finished flag is cleared.
        until(19, 50);
        assertFalse(game.background.finished);
        assertEquals(60, game.background.clock);
    }

    @Test
    public void ladderBringsTheNextFighterAndEndsAfterTheLast() {
        toMenu(SOFT_RIGHT);
        // Mode 1 sets fighters against each other in turn, starting with opponent 3.
        toFight(1, 0, 0);
        assertEquals(3, game.playerTwo.character);
        for (int next = 4; next <= 6; next++) {
            // Because a first win is already marked, each knock-out wins the match. Fighters 4 and
            // 5 follow, and each time player one's first mark is cleared.
            game.resources.playerOneWin1 = 1;
            game.playerTwo.damage = 97;
            until(21, 80);
            frames(5);
            if (next <= 5) {
                assertEquals(19, game.screen);
                assertEquals(next, game.playerTwo.character);
                assertEquals(0, game.resources.playerOneWin1);
                until(13, 30);
            }
        }
        // Once fighter 5 is beaten the ladder ends on screen 24, and FIRE returns to the main
        // menu.
        assertEquals(24, game.screen);
        frames(1);
        press(FIRE);
        assertEquals(14, game.screen);
    }

    @Test
    public void gameOverReturnsToTheMenuAndANewGameReachesTheFight() {
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 0);
        // The opponent already has one win, so this knock-out ends the game. Screen 11 follows,
        // and the fight images are released.
        game.resources.playerTwoWin1 = 1;
        game.playerOne.damage = 97;
        until(21, 80);
        until(11, 10);
        assertNull(game.playerOne.bodyFrames);
        frames(13);
        // After 13 frames gameOverFrame has reached 10.
        assertEquals(10, game.gameOverFrame);
        press(FIRE);
        assertEquals(14, game.screen);
        frames(1);
        // A new game loads its images again and reaches the fight within 20 frames.
        toFight(0, 1, 2);
        assertNotNull(game.winSignImages);
        assertNotNull(game.player1HeadImages);
        frames(20);
        assertEquals(13, game.screen);
    }

    @Test
    public void pauseStopsTheMusicAndResumesTheFight() {
        // The left soft key answers the music prompt, so music is playing when the fight starts.
        toMenu(SOFT_LEFT);
        toFight(0, 0, 0);
        press(SOFT_RIGHT);
        assertEquals(8, game.screen);
        assertTrue(game.music.getState() != Player.STARTED);
        frames(3);
        press(SOFT_RIGHT);
        assertEquals(13, game.screen);
        assertEquals(Player.STARTED, game.music.getState());
        // hideNotify pauses the fight just as the right soft key does. pauseApp, called after the
        // game resumes, pauses it again and stops the music.
        canvas.hideNotify();
        assertEquals(8, game.screen);
        press(SOFT_RIGHT);
        midlet.pauseApp();
        assertEquals(8, game.screen);
        assertTrue(game.music.getState() != Player.STARTED);
    }

    @Test
    public void battleMenuOpensSettingsHelpResumeAndQuit() {
        toMenu(SOFT_RIGHT);
        toFight(0, 0, 0);
        // The left soft key opens the battle menu: screen 15, then screen 9 within 10 frames.
        press(SOFT_LEFT);
        assertEquals(15, game.screen);
        until(9, 10);
        // From the battle menu, DOWN opens help (screen 5) and UP opens settings (screen 4). The
        // right soft key returns from each of them to the menu.
        press(DOWN, FIRE);
        assertEquals(5, game.screen);
        frames(1);
        press(SOFT_RIGHT);
        assertEquals(9, game.screen);
        press(UP, FIRE);
        assertEquals(4, game.screen);
        frames(1);
        press(SOFT_RIGHT);
        assertEquals(9, game.screen);
        // From settings, two steps down lead to resume, which goes back to the fight, screen 13.
        press(DOWN, DOWN, FIRE);
        assertEquals(13, game.screen);
        frames(1);
        press(SOFT_LEFT);
        until(9, 10);
        // One step up from the first item leads to quit. Quitting returns to the main menu and
        // releases the fight's images, and a new game afterwards still reaches the fight.
        press(UP, FIRE);
        assertEquals(14, game.screen);
        assertNull(game.playerOne.bodyFrames);
        assertNull(game.roundImages);
        frames(1);
        toFight(0, 2, 4);
        assertNotNull(game.koImages);
        frames(20);
        assertEquals(13, game.screen);
    }
}
