/*
 * Calls the fight's rule methods directly on a newly opened game, with no key presses, and checks
 * the fields they set. Each test sets the inputs a rule reads (damage, pace, positions, tiles,
 * meter, a seeded Random) and then calls that one method. The expected values give worked examples
 * of how each rule gets its result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * The fight's rules that the jobs rest on: damage, round marks, standing, separation, tiles and the
 * opponent's choices.
 */
public class GameRulesTest extends Phone {

    @Test
    public void damageIsCappedAndTheBarsCloseInWithoutOvershooting() {
        Hero one = game.playerOne;
        // Damage is capped at 97. Each call moves the left bar 2 px and the right bar 1 px toward
        // 97 minus damage, so after one call from full they read 95 and 96.
        one.damage = 120;
        one.clampDamage();
        assertEquals(97, one.damage);
        assertEquals(95, one.leftBarWidth);
        assertEquals(96, one.rightBarWidth);

        Hero two = game.playerTwo;
        two.damage = 9;
        // With damage 9 the target is 88. After five calls the left bar has reached it (it would
        // go to 87 but stops at 88), while the right bar is at 92. By 20 calls both rest at 88.
        for (int i = 0; i < 20; i++) {
            two.clampDamage();
            if (i == 4) {
                assertEquals(88, two.leftBarWidth);
                assertEquals(92, two.rightBarWidth);
            }
        }
        assertEquals(88, two.leftBarWidth);
        assertEquals(88, two.rightBarWidth);
    }

    @Test
    public void knockOutsMarkEveryWinnerAndFillTheSecondMarkNext() {
        // Both fighters at 97 damage means a double knock-out, so each call marks both. The first
        // call fills each first mark and the second call fills each second mark.
        game.playerOne.damage = 97;
        game.playerTwo.damage = 97;
        game.setRoundResult();
        game.setRoundResult();
        Renderer marks = game.resources;
        assertEquals(1, marks.playerOneWin1);
        assertEquals(1, marks.playerOneWin2);
        assertEquals(1, marks.playerTwoWin1);
        assertEquals(1, marks.playerTwoWin2);
    }

    @Test
    public void timeOverMarksTheOneWithLessDamageOrBothOnADraw() {
        // With the finished flag set, the rule compares damage instead of checking for a
        // knock-out.
        game.background.finished = true;
        game.playerOne.damage = 40;
        game.playerTwo.damage = 10;
        // 40 against 10 gives the round to the opponent. The 40-40 draw then marks both, filling
        // the opponent's second mark and player one's first.
        game.setRoundResult();
        assertEquals(1, game.resources.playerTwoWin1);
        assertEquals(0, game.resources.playerOneWin1);
        game.playerTwo.damage = 40;
        game.setRoundResult();
        assertEquals(1, game.resources.playerTwoWin2);
        assertEquals(1, game.resources.playerOneWin1);
        game.playerOne.damage = 0;
        game.setRoundResult();
        assertEquals(1, game.resources.playerOneWin2);
    }

    @Test
    public void standingComparesThePaceOfTheTwoFighters() {
        // Paces 5 against 3 give 0, 5 against 10 give 5, and equal paces give 3.
        game.playerOne.pace = 5;
        game.playerTwo.pace = 3;
        assertEquals(0, game.compareStanding());
        game.playerTwo.pace = 10;
        assertEquals(5, game.compareStanding());
        game.playerTwo.pace = 5;
        assertEquals(3, game.compareStanding());
    }

    @Test
    public void overlappingFightersAtTheEdgeArePinnedAndTheOtherPushed() {
        Hero one = game.playerOne;
        Hero two = game.playerTwo;
        one.setupCharacter0Frames();
        two.setupCharacter0Frames();
        one.posY = two.posY = 464;
        // Player one is pinned at the left edge (0), so all of the separation falls on the other
        // fighter, which moves one moveStep.
        one.posX = 2;
        two.posX = 10;
        game.separatePlayers();
        assertEquals(0, one.posX);
        assertEquals(10 + game.moveStep, two.posX);

        // Away from the edges, with facing 2, both fighters move apart by the same 10 px.
        two.facing = 2;
        one.posX = 200;
        two.posX = 190;
        game.separatePlayers();
        assertEquals(210, one.posX);
        assertEquals(180, two.posX);
    }

    @Test
    public void platformsAreSolidTilesInsideTheStageMap() {
        // The stage-1 map is loaded so that hitsPlatform can test points against its tiles.
        game.background.loadLevelAssets(1);
        Hero one = game.playerOne;
        one.facing = 3;
        // A hit sets groundY to the top of the tile hit: 456 for the floor and 408 for the
        // platform near x 100.
        assertTrue(one.hitsPlatform(200, 470));
        assertEquals(456, one.groundY);
        assertTrue(one.hitsPlatform(100, 410));
        assertEquals(408, one.groundY);
        // A gap at x 250, a point below the floor and a point left of the map all miss.
        assertFalse(one.hitsPlatform(250, 410));
        assertFalse(one.hitsPlatform(200, 490));
        assertFalse(one.hitsPlatform(-40, 470));
    }

    @Test
    public void opponentChargesPursuesOrDashesByDistance() {
        Hero one = game.playerOne;
        Hunter two = game.playerTwo;
        one.setupCharacter0Frames();
        two.character = 3;
        two.setupCharacter3Frames();
        game.stageMode = 2;
        one.posX = 100;
        one.posY = two.posY = 464;
        // Each gap is measured from the far side of player one's first frame.
        int reach = one.frameRects[0][2];
        int[] gaps = {50, 120, 200};
        // At 50 px the opponent goes to state 8 and keeps facing 3. At 120 px only the turn to
        // facing 2 is checked. At 200 px it goes to state 8 with facing 2.
        int[][] expected = {{8, 3}, {-1, 2}, {8, 2}};
        for (int i = 0; i < 3; i++) {
            two.state = 0;
            two.facing = 3;
            two.posX = one.posX + reach + gaps[i];
            two.decideAttack();
            if (expected[i][0] >= 0) {
                assertEquals("gap " + gaps[i], expected[i][0], two.state);
            }
            assertEquals("gap " + gaps[i], expected[i][1], two.facing);
        }
    }

    @Test
    public void aWoundedOpponentWithAFullMeterHoldsItsAttack() {
        Hunter two = game.playerTwo;
        two.setupCharacter0Frames();
        game.playerOne.setupCharacter0Frames();
        two.posX = game.playerOne.posX + 10;
        two.meter = two.maxMeter;
        // A fixed seed makes the 50 attempts repeatable.
        two.random = new Random(3);
        for (int health : new int[] {30, 97}) {
            two.leftBarWidth = health;
            int attacks = 0;
            for (int i = 0; i < 50; i++) {
                two.state = 0;
                two.tryAttack(10);
                attacks += two.state == 6 ? 1 : 0;
            }
            // With a full meter and health 30 the opponent never attacks, while with full health
            // (97) at least one attempt gives state 6.
            assertEquals(health == 30, attacks == 0);
        }
    }

    @Test
    public void randomLadderNeverRepeatsPlayerOnesFighter() {
        game.playerOne.character = 2;
        game.modeChoice = 0;
        Hunter two = game.playerTwo;
        two.side = 1;
        // Across 12 seeds the drawn fighter is never player one's (2) and always in range. The
        // draw clears player one's first win mark and loads the new fighter's frames and the round
        // images.
        for (int seed = 0; seed < 12; seed++) {
            two.random = new Random(seed);
            game.resources.playerOneWin1 = 1;
            game.resources.playerOneWin2 = 1;
            two.chooseCharacter();
            assertTrue(two.character != 2 && two.character >= 0 && two.character < 6);
            assertEquals(0, game.resources.playerOneWin1);
            assertNotNull(two.bodyFrames);
            assertNotNull(game.roundImages);
        }
    }
}
