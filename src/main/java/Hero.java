/*
 * Runs one fighter of a two-fighter match. handleKey turns input codes into a state number. update
 * advances that state each tick: it picks a frame from the character's sequence tables and moves
 * posX and posY. draw renders the frame and then calls postFrame, which applies the transitions
 * update queued in dropRequested, ceilingHit and the state 10 countdown. Six characters, numbered
 * 0 to 5, share this code, each with its own frameRects table, offsets and attack routine; side
 * picks the opponent (side 0 acts on game.playerTwo, side 1 on game.playerOne), and a hit changes
 * that fighter's state, damage, facing and sometimes position directly. Solid ground comes from
 * game.background's 24-pixel tile grid, and the camera offsets game.mapOffsetX and mapOffsetY are
 * shared state moved by shoves, resetState and clampCamera.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero {
	Random random;
	public byte stance = 0;
	/**
	 * -1 while no flash runs; once flashing is set, tickFlash steps it through 0 to 4 and back to
	 * -1.
	 */
	public byte flashStep = -1;
	public int groundY = 0;
	/**
	 * Counts presses of the same direction. handleKey clears it when the direction changes and
	 * switches to the fast run (state 8) on the second press.
	 */
	public byte tapCount = 0;
	public boolean moved = false;
	/**
	 * Image strips from game.resources; only element 0 is drawn, and frameRects rows are source
	 * rectangles in it.
	 */
	public Image[] bodyFrames = null;
	/**
	 * Mirrored sheet that characters 0 to 4 use when facing 2, so source x values are flipped when
	 * read. Character 5's loaders do not load it.
	 */
	public Image[] leftBodyFrames = null;
	public Image[] crabFrames = null;
	public Image[] blazeFrames = null;
	public Image[] leftCrabFrames = null;
	public GameScreen game;
	/**
	 * World position. posY is the foot line because frames are drawn bottom-anchored, so a frame's
	 * top is posY + offsetY - frame height.
	 */
	public int posX;
	public int posY;
	/**
	 * Width avoidOpponent uses to keep a facing 3 step inside the 480 right limit.
	 */
	public int bodyWidth = 57;
	/**
	 * Lowest foot line. setupPlayerOne and setupPlayerTwo set it to 456 + platformOffset, which is
	 * 464 with the default 8. A foot exactly on floorY counts as grounded in update even with no
	 * tile under it.
	 */
	public int floorY = 464;
	/**
	 * Added to groundY whenever a fall or a leap snaps onto a tile, so characters with larger
	 * values stand lower in the tile row.
	 */
	public int platformOffset = 8;
	/**
	 * Set at the top of a rise; postFrame turns it into state 4 at the next draw.
	 */
	public boolean dropRequested = false;
	/**
	 * Set when a fall reaches a tile; postFrame turns it into state 5, the landing recovery.
	 */
	public boolean ceilingHit = false;
	/**
	 * Pixel offsets from x of the left and right columns that the tile checks probe. updateHitbox,
	 * hitsWall and hitsPlatform overwrite them, so their value depends on whichever check ran
	 * last.
	 */
	public int hitboxLeft = 20;
	public int hitboxRight = 57;
	/**
	 * Per-frame draw shift added to posX and posY, chosen by the setOffset methods for each pose
	 * and facing. It is also part of every collision box.
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	/**
	 * 2 or 3: facing 2 moves toward smaller x and facing 3 toward larger x. With any other value
	 * most switches here do nothing.
	 */
	public int facing;
	/**
	 * Ticks left in character 1's combo. updateAttacks decrements it, and each attack press
	 * restores 3.
	 */
	public int comboTimer = 3;
	/**
	 * True on ticks where character 1's attack piece, row attackIndex, is out. drawExtra draws it
	 * once and clears the flag.
	 */
	public boolean attackActive = false;
	/**
	 * Position of the attack piece relative to posX and posY, set for each attackFrame by
	 * setAttackFlags.
	 */
	public byte attackDx = 63;
	public byte attackDy = -6;
	/**
	 * Character 0 to 5; it selects frame tables, offsets, probe columns and the attack routine
	 * throughout.
	 */
	public byte character = 0;
	public byte pace = 0;
	/**
	 * Filled by attacks and hit reactions, capped at maxMeter by addMeter.
	 */
	public int meter = 0;
	public int maxMeter = 64;
	/**
	 * Damage this fighter's hits add to the opponent; setHitPower replaces this default.
	 */
	public int hitPower = 10;
	/**
	 * Damage that each overlapping burst stage adds in drawBursts.
	 */
	public byte burstDamage = 3;
	/**
	 * Displayed health bar widths out of 97. clampDamage lowers them toward 97 - damage, the left
	 * one twice as fast.
	 */
	public int leftBarWidth = 97;
	public int rightBarWidth = 97;
	public byte jumpReach = 80;
	public byte pressedKey = -2;
	/**
	 * Current state number (see update). nextState keeps the last walk (1) or fast run (8) chosen
	 * by handleKey, or 3 after a rise, for carryMomentum.
	 */
	public int state = 0;
	public int nextState = 0;
	/**
	 * Direction of the previous walk press; handleKey compares it with the new one to restart
	 * tapCount.
	 */
	public int lastFacing = 3;
	/**
	 * Counts up 1 to 5 while rising and back down while falling; update chooses the fall distance
	 * per tick from it.
	 */
	public int jumpStep = 0;
	/**
	 * Set in the jump states. While it is set, handleKey rejects attack and jump presses, and
	 * direction presses only turn the fighter and set pushing.
	 */
	public boolean busy = false;
	public boolean hurt = false;
	public boolean pushing = false;
	/**
	 * Walk step in px; postFrame restores 5 after every draw.
	 */
	public int moveSpeed = 5;
	/**
	 * Distance fallen this tick, read by update's tile probe loop.
	 */
	public int jumpHeight = 5;
	public boolean flashing = false;
	/**
	 * Row of bodyRects or bodyRectsFlipped drawn as the attack piece; -1 when none is out.
	 */
	public byte attackIndex = 0;
	/**
	 * Rows are {x, y, w, h} source rectangles. bodyRects and bodyRectsFlipped hold the attack
	 * pieces of characters 1 and 5; frameRects holds the body poses.
	 */
	public int[][] bodyRects = null;
	public int[][] bodyRectsFlipped = null;
	public int[][] frameRects = null;
	/**
	 * Sequences are indices into frameRects, one entry per tick. Only character 5 fills the Left
	 * variants; the other characters use the mirrored sheet instead.
	 */
	public byte[] standSeq = null;
	public byte[] standSeqLeft = null;
	public byte[] hurtSeq = null;
	public byte[] hurtSeqLeft = null;
	public byte[] runSeq = null;
	public byte[] runSeqLeft = null;
	public byte[] chargeSeq = null;
	public byte[] jumpSeq = null;
	public byte[] jumpSeqLeft = null;
	public byte[] riseSeq = null;
	public byte[] riseSeqLeft = null;
	public byte[] fallSeq = null;
	public byte[] fallSeqLeft = null;
	public byte[] landSeq = null;
	public byte[] landSeqLeft = null;
	public byte[] spinSeq = null;
	public byte[] strikeSeq = null;
	public byte[] hitFrames = null;
	public byte[] attackFrames = null;
	public byte[] strikeSeqLeft = null;
	public byte[] leapSeqLeft = null;
	public byte[] leapSeq = null;
	public byte leapFrame = 0;
	public boolean dirty = true;
	public boolean inputLocked = false;
	/**
	 * Current row of frameRects. Drawing, offsets and every collision box read it, so it must be a
	 * valid row of the loaded table.
	 */
	public byte frame;
	/**
	 * Cursors into their matching sequences; resetCounters rewinds them all.
	 */
	public byte hurtFrame;
	public byte standFrame;
	public byte runFrame;
	public byte chargeFrame;
	public byte jumpFrame;
	public byte riseFrame;
	public byte fallFrame;
	public byte landFrame;
	public byte attackFrame = 0;
	/**
	 * -1 before a swing. animateSwing increments before reading, so the first swing tick shows
	 * spinSeq[0].
	 */
	public byte spinFrame = -1;
	/**
	 * Set when a character 1 piece scores; endAttack spawns the follow-up burst and clears it.
	 */
	public boolean hitLanded = false;
	/**
	 * postFrame's count of draws spent in state 10. Its parity also picks the direction of
	 * updateHurt's sway.
	 */
	public byte tick;
	/**
	 * Damage taken. clampDamage caps it at 97, and 97 or more ends the round when a leap finishes.
	 */
	public int damage;
	/**
	 * Slots are {active, x, y, kind}. bursts holds five of them, sparks five and shockwaves two.
	 */
	public int[][] bursts;
	public int[][] sparks;
	public int[][] shockwaves;
	/**
	 * Phase 0 to 11 of the state 14 leap.
	 */
	public byte leapStep;
	/**
	 * Latches once damage reaches 97 during a leap; resetState clears it.
	 */
	public boolean knockedOut;
	/**
	 * Sideways px per leap tick, signed by direction; each leap phase sets it again.
	 */
	public byte leapDx;
	/**
	 * Start position chosen by setupPlayerOne or setupPlayerTwo.
	 */
	public int homeX;
	public int homeY;
	/**
	 * Starting offsets that setupPlayerTwo copies into offsetX and offsetY.
	 */
	public int headOffsetX;
	public int headOffsetY;
	/**
	 * Projectile slots {active, x, y, direction}, five each: effectsA for character 3's shots,
	 * effectsB for character 0's.
	 */
	public int[][] effectsA;
	public int[][] effectsB;
	/**
	 * {x, y, w, h} of the effectsA shot in the body sheet; w and h also size its hit box.
	 */
	public int[][] sideHitbox;
	/**
	 * 0 makes game.playerTwo the opponent, 1 makes game.playerOne the opponent.
	 */
	public byte side;
	/**
	 * {x, y, w, h} of the effectsB shot in the body sheet, also its hit size.
	 */
	public int[][] projectileBox;
	/**
	 * px an effectsB shot moves per draw. drawEffectsB recomputes it: 30 while this fighter is in
	 * state 11, else 10.
	 */
	public byte shotStep;
	/**
	 * Lunge and shove distance of character 5's attack in lungeAndPush.
	 */
	public byte stepBig;
	/**
	 * Lunge and shove distance of character 4's attack in moveAndPush.
	 */
	public byte pushSpeed;
	/**
	 * Number of draws a state 10 reaction lasts. updateHurt sets 2, or 10 for a state 11 hit from
	 * character 1.
	 */
	public byte loopLength;
	/**
	 * px the hurt pose shakes each way, signed by the attacker's facing.
	 */
	public byte swayAmount;
	/**
	 * Trap effect that animateSwing starts and drawTrap plays for 40 draws at effectX, effectY.
	 */
	public boolean showingEffect;
	public byte effectFrame;
	public int effectX;
	public int effectY;
	public int effectOffsetX;
	public int effectOffsetY;
	public Image[] trapFrames;
	/**
	 * Trap frames {x, y, w, h, dx, dy}; drawTrap subtracts dx from the draw x and adds dy to the
	 * draw y.
	 */
	public int[][] effectFrameRects;
	/**
	 * This class only clears these, on falls and hits.
	 */
	public int[] dashOffsets;
	public int[] jumpOffsets;
	/**
	 * Narrow and shift the body box in every collision test: the width shrinks by hurtWidthInset
	 * and x moves left by hurtOffsetX. game.setHurtBoxes runs before each test.
	 */
	public int hurtWidthInset;
	public int hurtOffsetX;
	/**
	 * Zeroed at the end of every draw.
	 */
	public int[][] hitCells;
	/**
	 * Burst animation stages {x, y, w, h} in the blaze sheet; the number of stages sets how long a
	 * burst lives.
	 */
	public int[][] explosionRects;
	/**
	 * Burst slots {active, x, y, direction, stage}. drawBursts advances stage and frees the slot
	 * after the last one.
	 */
	public int[][] burstEffects;
	/**
	 * State 13 shake counter, cycling 0 to 40.
	 */
	public byte wobble;

	/**
	 * Allocates the fixed effect pools and per-instance tables. The fighter has no frames until
	 * loadImages or loadCharacterFrames runs, and no position until loadStage places it.
	 */
	public Hero(GameScreen g) {
		tick=0;damage=0;
		bursts=new int[][]{{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0}};
		sparks=new int[][]{{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0}};
		shockwaves=new int[][]{{0,0,0,0},{0,0,0,0}};
		leapStep=0;knockedOut=false;leapDx=10;homeX=0;homeY=0;headOffsetX=0;headOffsetY=0;
		effectsA=new int[][]{{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0}};
		effectsB=new int[][]{{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0}};
		sideHitbox=new int[][]{{57,113,12,8}};side=0;projectileBox=new int[][]{{96,46,22,9}};shotStep=10;stepBig=20;pushSpeed=40;
		loopLength=0;swayAmount=10;showingEffect=false;effectFrame=0;effectX=0;effectY=0;effectOffsetX=5;effectOffsetY=-5;
		trapFrames=null;
		effectFrameRects=new int[][]{{0,0,69,33,35,14},{69,1,62,32,16,12},{131,0,59,33,18,19},{190,0,65,33,30,22}};
		dashOffsets=new int[]{0,0,0,0};
		jumpOffsets=new int[]{0,0,0,0};
		hurtWidthInset=0;
		hurtOffsetX=0;
		hitCells=new int[][]{{0,0,0,0,0},{0,0,0,0,0},{0,0,0,0,0}};
		explosionRects=new int[][]{{0,64,36,12},{36,47,68,29},{104,0,70,76},{174,33,80,43},{254,0,46,76}};
		burstEffects=new int[][]{{0,0,0,0,0},{0,0,0,0,0},{0,0,0,0,0},{0,0,0,0,0},{0,0,0,0,0}};
		wobble=0;
		this.game = g;
		random=new Random();
	}

	/**
	 * Loads the current character's sheets once. The bodyFrames null check skips a character that
	 * is already loaded, so game.loadedCount counts only real loads, and releaseFrames must null
	 * bodyFrames before a new character can load. Extra strips (trap, crab) are kept when already
	 * present.
	 */
	public final void loadImages()
	{
		switch(character)
		{
		case 0:if(bodyFrames!=null) break;bodyFrames=game.resources.loadImages("player" + character);
		leftBodyFrames=game.resources.loadImages("player" + character + "l");
		setupCharacter0Frames();
		game.loadedCount++;
		break;
		case 1:if(bodyFrames!=null) break;bodyFrames=game.resources.loadImages("player" + character);
		leftBodyFrames=game.resources.loadImages("player" + character + "l");
		if(trapFrames==null)
		{
			trapFrames=game.resources.loadImages("trap");
		}
		setupCharacter1Frames();
		game.loadedCount++;
		break;
		case 2:if(bodyFrames!=null) break;bodyFrames=game.resources.loadImages("player" + character);
		leftBodyFrames=game.resources.loadImages("player" + character + "l");
		setupCharacter2Frames();
		game.loadedCount++;
		break;
		case 3:if(bodyFrames!=null) break;bodyFrames=game.resources.loadImages("player" + character);
		leftBodyFrames=game.resources.loadImages("player" + character + "l");
		setupCharacter3Frames();
		blazeFrames=game.resources.loadImages("blaze");
		game.loadedCount++;
		break;
		case 4:if(bodyFrames!=null) break;bodyFrames=game.resources.loadImages("player" + character);
		leftBodyFrames=game.resources.loadImages("player" + character + "l");
		setupCharacter4Frames();
		game.loadedCount++;
		break;
		case 5:if(bodyFrames!=null) break;bodyFrames=game.resources.loadImages("player" + character);
		if(crabFrames==null)
		{
			crabFrames=game.resources.loadImages("crablight");
		}
		if(leftCrabFrames==null)
		{
			leftCrabFrames=game.resources.loadImages("leftcrablight");
		}
		setupCharacter5Frames();
		game.loadedCount++;
		break;
		}
	}

	/**
	 * Draws the current frame with anchor 36 (BOTTOM | LEFT), so posY is the foot line.
	 * mapOffsetX and mapOffsetY are added to every world position this class draws. Every path
	 * runs drawExtra, clearCells and postFrame exactly once.
	 */
	public final void draw(Graphics g)
	{
		switch (facing) {
		case 2:
			switch(character)
			{
			// Character 5's left-facing poses are separate rows of its own sheet, so it reads
			// bodyFrames without flipping.
			case 5:
				game.resources.drawImageAnchored(g, bodyFrames[0], posX + game.mapOffsetX + offsetX, posY + game.mapOffsetY + offsetY,
						frameRects[frame][0], frameRects[frame][1],
						frameRects[frame][2], frameRects[frame][3], 36);
				drawExtra(g);
				clearCells();
				postFrame();
				return;
			default:
				// Mirrored source x is sheet width - x - w: with a 200 px sheet and a row at x 10,
				// width 30, the region starts at 160.
				game.resources.drawImageAnchored(g, leftBodyFrames[0], posX + game.mapOffsetX + offsetX, posY + offsetY + game.mapOffsetY,
						leftBodyFrames[0].getWidth() - frameRects[frame][0] - frameRects[frame][2], frameRects[frame][1],
						frameRects[frame][2], frameRects[frame][3], 36);
				drawExtra(g);
				clearCells();
				postFrame();
				return;
			}
		case 3:
			game.resources.drawImageAnchored(g, bodyFrames[0], posX + game.mapOffsetX + offsetX, posY + game.mapOffsetY + offsetY,
					frameRects[frame][0], frameRects[frame][1],
					frameRects[frame][2], frameRects[frame][3], 36);
			break;

		// Any other facing draws no body but still runs the shared tail.
		default:
			break;
		}

		drawExtra(g);
		clearCells();
		postFrame();
	}

	/**
	 * Saturates at maxMeter: meter 62 plus 5 becomes 64. A negative delta is applied as is.
	 */
	public final void addMeter(int delta) {
		if (meter + delta <= maxMeter)
			meter += delta;
		else
			meter = maxMeter;
	}

	/**
	 * One game tick. The states handled here are: 0 loops standSeq in place, 1 runs, 2 winds up a
	 * jump, 3 rises, 4 falls, 5 plays the landing recovery from landSeq, 6 attacks, 7 holds a
	 * pose, 8 runs fast, 9 swings, 10 reacts to a hit (markOpponentHit sets it on the opponent),
	 * 13 shakes and 14 leaps. States 11 and 12 are tested in this class but never assigned here.
	 */
	public void update()
	{
		switch (state) {
		case 0:
			animateStand();
			break;
		case 1:
			// Walking. animateRun moves posX by moveSpeed, then setOffsetForm picks the walk
			// offset. For side 0, game.playerOne also runs moveByState.
			animateRun();setOffsetForm();
			switch(side)
			{
			case 0:
				game.playerOne.moveByState();
				break;
			}
			break;
		// Jump wind-up. animateJumpStart moves on to state 3 when jumpSeq is done, which takes one
		// tick because every jumpSeq has one entry.
		case 2:busy=true;animateJumpStart();setOffsetJump();break;
		case 3:
			dropRequested=false;busy=true;
			animateRise();
			setOffsetRise();
			// The rise steps lift 50, 15, 10, 5 and 3 px, 83 in all. Step 5 queues the fall
			// through dropRequested and sets nextState 3, so carryMomentum adds no drift. jumpStep
			// stays 5, so the fall begins at step 4.
			jumpStep++;
			switch (jumpStep) {
			case 1:
				posY -= 50;
				break;
			case 2:
				posY -= 15;
				break;
			case 3:
				posY -= 10;
				break;
			case 4:
				posY -= 5;
				break;
			case 5:
				posY -= 3;
				nextState=3;
				riseFrame=0;
				dropRequested=true;
				break;
			}
			break;
		case 4:
			busy=true;
			animateFall();
			setOffsetFall();
			// Fall distance per tick, from jumpStep after the decrement: 5, 7, 13, 26, 44, then 65
			// for every step below 0. A fall from the top of a rise drops 5 px, then 7; walking
			// off a ledge with jumpStep 0 drops 65 px at once.
			jumpStep--;
			switch (jumpStep) {
			case 0:
				jumpHeight = 44;
				posY += jumpHeight;
				break;
			case 1:
				jumpHeight = 26;
				posY += jumpHeight;
				break;
			case 2:
				jumpHeight = 13;
				posY += jumpHeight;
				break;
			case 3:
				jumpHeight = 7;
				posY += jumpHeight;
				break;
			case 4:
				jumpHeight = 5;
				posY += jumpHeight;
				break;
			default:
				jumpHeight = 65;
				posY += jumpHeight;
				break;
			}
			carryMomentum();

			// probe every 24-pixel tile row passed during this fall step
			for (int j = 0; j < jumpHeight / 24 + 1; j++)
			{
				// Rows are probed from the foot position before this tick's drop. With jumpHeight
				// 65 the loop tests 65 / 24 + 1 = 3 rows, so a fast fall cannot skip a one-row
				// platform.
				if (hitsPlatformBelow(posX + offsetX, posY + offsetY - jumpHeight + j * 24) && state != 14) {
					// Puts the foot on the tile row's top plus platformOffset and ends the fall;
					// ceilingHit makes postFrame start the landing state at the next draw.
					posY = groundY + platformOffset;
					jumpStep = 0;
					fallFrame = 0;
					ceilingHit = true;
					break;
				}
			}
			break;
		// Plays landSeq once as landing recovery, then frees the fighter.
		case 5:animateLanding();setOffsetLanding();
			landFrame++;
			// Every landSeq has one entry, so the recovery lasts one tick.
			if(landFrame>=landSeq.length)
			{
				state=0;
				landFrame=0;
				busy=false;
				pushing=false;
			}
			break;
		case 6:
			// Meter gain per attack tick: 1 for characters 0 and 3; for the others, 5, but only
			// while the opponent is in its hit reaction (state 10).
			switch(character)
			{
			case 0:case 3:
				addMeter(1);
				break;
			default:
				switch(side)
				{
				case 0:if(game.playerTwo.state==10)
					addMeter(5);
					break;
				case 1:
					if(game.playerOne.state==10)
						addMeter(5);
					break;
				}
			}
			switch(character)
			{
			case 0:animateAttack0();break;
			case 1:updateAttacks();break;
			case 2:animateAttack2();break;
			case 3:animateAttack3();break;
			case 4:animateAttack4();break;
			case 5:animateAttack5();break;
			}
			break;
		case 7:
			// Fixed pose for characters 2, 3 and 4; the others keep whatever frame was set last.
			switch(character)
			{
			case 2:frame=23;break;
			case 3:frame=13;break;
			case 4:frame=17;break;
			}
			break;
		case 8:
			animateRunFast();setOffsetRunFast();
			switch(side)
			{
			case 0:
				game.playerOne.moveByState();
				break;
			}
			break;
		case 9:
			switch(character)
			{
			case 1:animateSwing();break;
			}
			break;
		case 10:updateHurt();break;
		// Shake. wobble counts 0 to 40 and posX moves +1 and -1 on alternate ticks, so the
		// position returns after each pair. It ends on an even tick once the opponent's
		// showingEffect is false.
		case 13:
			if (wobble < 40) {
				wobble++;
			} else
				wobble = 0;
			switch(wobble%2)
			{
			case 0:
				posX++;
				break;
			case 1:
				posX--;
				break;
			}

			switch(side)
			{
			case 0:
				if (!game.playerTwo.showingEffect && wobble % 2 == 0) {
					resetToIdle();
				}
				break;
			case 1:
				if (!game.playerOne.showingEffect && wobble % 2 == 0) {
					resetToIdle();
				}
				break;
			}
			break;
		case 14:
			// facing 2 calls leapRight, which carries the fighter toward larger x, the opposite of
			// the way facing 2 walks.
			switch(facing)
			{
			case 2:
				leapRight();
				break;
			case 3:
				leapLeft();
				break;
			}
			break;
		}
		// Shared tail for every state: push drift, flash timer, then the check for an unsupported
		// foot.
		applyPush();
		tickFlash();
		// Probes 2 px under the foot. A foot on floorY needs no tile, and states 3, 4, 5 and 14
		// move vertically on their own. With nothing underneath, the fighter drops 24 px into the
		// fall, which continues from the jumpStep left from before.
		if (!hitsPlatformBelow(posX + offsetX, posY + offsetY + 2)
				&& posY != floorY && state != 3 && state != 4 && state != 5 && state!=14) {
			state = 4;
			posY += 24;
			dirty=true;
			attackActive=false;attackIndex=-1;
			clearJumpOffsets();
			clearDashOffsets();
		}
	}

	/**
	 * Two layers at (3, 3) with anchor 20 (TOP | LEFT), each cut to its share of 97: layer 1 by
	 * rightBarWidth, then layer 0 by leftBarWidth on top. leftBarWidth falls faster, so layer 1
	 * shows past its end for a while. With a 97 px image and leftBarWidth 87, 87 px of layer 0
	 * remain.
	 */
	public final void drawBloodBarLeft(Graphics g) {
		game.resources.drawImageAnchored(g, game.player1BloodImages[1], 3, 3,
				0, 0, game.player1BloodImages[1].getWidth()*rightBarWidth/97, 14, 20);

		game.resources.drawImageAnchored(g, game.player1BloodImages[0], 3, 3,
				0, 0, game.player1BloodImages[0].getWidth()*leftBarWidth/97, 14, 20);
	}

	/**
	 * Mirror of the left bar with anchor 24 (TOP | RIGHT) at x 173. The source x skips the cut-off
	 * part, so each bar keeps its right end and shrinks toward it.
	 */
	public final void drawBloodBarRight(Graphics g) {
		game.resources.drawImageAnchored(g, game.player2BloodImages[1], 173, 3,
				game.player1BloodImages[1].getWidth()-game.player1BloodImages[1].getWidth()*rightBarWidth/97, 0, game.player1BloodImages[1].getWidth()*rightBarWidth/97, 14, 24);
		game.resources.drawImageAnchored(g, game.player2BloodImages[0], 173, 3,
				game.player1BloodImages[0].getWidth()-game.player1BloodImages[0].getWidth()*leftBarWidth/97, 0, game.player1BloodImages[0].getWidth()*leftBarWidth/97, 14, 24);
	}

	/**
	 * Sets the probe columns that hitsPlatformBelow uses for the current character and facing. For
	 * some characters the fall pose gets its own pair (frame 10 for characters 0 and 4, 21 for 2,
	 * 8 for 3). Character 1 subtracts offsetX, so x + hitboxLeft works out to posX + 13 or posX +
	 * 6 whatever its offset. Any facing other than 2 or 3 leaves the fields unchanged.
	 */
	public final void updateHitbox() {
		switch (character) {
		case 0:
			switch (facing) {
			case 2:
				switch(frame)
				{
				case 10:
					hitboxLeft = 2;
					hitboxRight = 10;
					return;
				default:
					hitboxLeft = 5;
					hitboxRight = 20;
					return;
				}
			case 3:
				switch(frame)
				{
				case 10:
					hitboxLeft = 2;
					hitboxRight = 10;
					return;
				default:
					hitboxLeft = 2;
					hitboxRight = 16;
					return;
				}
			}
			break;
		case 1:
			switch (facing) {
			case 2:
				hitboxLeft = -offsetX + 13;
				hitboxRight = hitboxLeft + 6;
				return;
			case 3:
				hitboxLeft = -offsetX + 6;
				hitboxRight = hitboxLeft + 6;
				return;
			}
			break;
		case 2:
			switch (facing) {
			case 2:
				switch(frame)
				{
				case 21:
					hitboxLeft = 10;
					hitboxRight = 18;
					return;
				default:
					hitboxLeft = 23;
					hitboxRight = 48;
					return;
				}
			case 3:
				switch(frame)
				{
				case 21:
					hitboxLeft = 5;
					hitboxRight = 11;
					return;
				default:
					hitboxLeft = 9;
					hitboxRight = 24;
					return;
				}
			}
			break;
		case 3:
			switch (facing) {
			case 2:
				switch(frame)
				{
				case 8:
					hitboxLeft = 8;
					hitboxRight = 38;
					return;
				default:
					hitboxLeft = 4;
					hitboxRight = 30;
					return;
				}
			case 3:
				switch(frame)
				{
				case 8:
					hitboxLeft = 5;
					hitboxRight = 34;
					return;
				default:
					hitboxLeft = 25;
					hitboxRight = 50;
					return;
				}
			}
			break;
		case 4:
			switch (facing) {
			case 2:
				switch(frame)
				{
				case 10:
					hitboxLeft = 8;
					hitboxRight = 38;
					return;
				default:
					hitboxLeft = 11;
					hitboxRight = 39;
					return;
				}
			case 3:
				switch(frame)
				{
				case 10:
					hitboxLeft = 4;
					hitboxRight = 33;
					return;
				default:
					hitboxLeft = 26;
					hitboxRight = 50;
					return;
				}
			}
			break;
		case 5:
			hitboxLeft = 10;
			hitboxRight = 38;
			return;
		}
	}

	/**
	 * Tile test at (x, y) with a per-character x shift and column pair. It returns true, with
	 * groundY set to that row's top, when the left or right column cell holds any id in tileIds.
	 * Both columns and the row must lie inside the grid, otherwise it returns false. x 100 with a
	 * column offset 10 gives column 110 / 24 = 4; Java's division truncates toward zero, so -23 to
	 * -1 also map to column 0.
	 */
	public final boolean hitsPlatform(int x, int y) {
		switch (character) {
		case 0:
			switch (facing) {
			case 2:
				x -= 7;
				break;
			case 3:
				x -= 3;
				break;
			}
			break;
		case 1:
			switch (facing) {
			case 2:
				x += 0;
				break;
			case 3:
				x += 0;
				break;
			}
			break;
		case 2:
			switch (facing) {
			case 2:
				x += 0;
				break;
			case 3:
				x -= 10;
				break;
			}
			break;
		case 3:
			switch (facing) {
			case 2:
				x += 0;
				break;
			case 3:
				x += 27;
				break;
			}
			break;
		case 4:
			switch (facing) {
			case 2:
				x -= 34;
				break;
			case 3:
				x += 15;
				break;
			}
			break;
		case 5:
			switch (facing) {
			case 2:
				x += 0;
				break;
			case 3:
				x += 0;
				break;
			}
			break;
		}
		int hitboxLeft = 0;
		int hitboxRight = 0;
		switch (character) {
		case 0:
			switch (facing) {
			case 2:
				hitboxLeft = 2;
				hitboxRight = 10;
				break;
			case 3:
				hitboxLeft = 2;
				hitboxRight = 10;
				break;
			}
			break;
		case 1:
			switch (facing) {
			case 2:
				hitboxLeft = -offsetX + 13;
				hitboxRight = hitboxLeft + 6;
				break;
			case 3:
				hitboxLeft = -offsetX + 6;
				hitboxRight = hitboxLeft + 6;
				break;
			}
			break;
		case 2:
			switch (facing) {
			case 2:
				hitboxLeft = 10;
				hitboxRight = 18;
				break;
			case 3:
				hitboxLeft = 5;
				hitboxRight = 11;
				break;
			}
			break;
		case 3:
			switch (facing) {
			case 2:
				hitboxLeft = 8;
				hitboxRight = 38;
				break;
			case 3:
				hitboxLeft = 5;
				hitboxRight = 34;
				break;
			}
			break;
		case 4:
			// this character updates the shared hitbox fields here
			switch (facing) {
			case 2:
				this.hitboxLeft = 8;
				this.hitboxRight = 38;
				break;
			case 3:
				this.hitboxLeft = 4;
				this.hitboxRight = 33;
				break;
			}
			break;
		case 5:
			hitboxLeft = 10;
			hitboxRight = 38;
			break;
		}

		int leftTile = (x + hitboxLeft) / 24;
		int rightTile = (x + hitboxRight) / 24;
		int row = y / 24;
		for(int f=0;f<game.background.tileIds.length;f++)
		{
			if (leftTile >= 0 && leftTile < game.background.tiles[0].length && row >= 0 && row < game.background.tiles.length ) {
				if(rightTile>=0&&rightTile<game.background.tiles[0].length)
				{
					if (game.background.tileIds[f] == game.background.tiles[row][leftTile]) {
						groundY = row * 24;
						return true;
					} else if (game.background.tileIds[f] == game.background.tiles[row][rightTile]) {
						groundY = row * 24;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same lookup as hitsPlatform, using the field columns updateHitbox has just refreshed and x
	 * as given. Both columns and the row must be in range before either cell is compared. A match
	 * sets groundY to row * 24 even when the caller ignores the result.
	 */
	public final boolean hitsPlatformBelow(int x, int y) {
		updateHitbox();
		int leftTile = (x + hitboxLeft) / 24;
		int rightTile = (x + hitboxRight) / 24;
		int row = y / 24;
		for(int f=0;f<game.background.tileIds.length;f++)
		{
			if ((leftTile >= 0 && leftTile < game.background.tiles[0].length && row >= 0 &&row < game.background.tiles.length )&&(rightTile>=0&&rightTile<game.background.tiles[0].length)) {
				if(game.background.tileIds[f] == game.background.tiles[row][leftTile]){
					groundY = row * 24;
					return true;
				}
				if(game.background.tileIds[f] == game.background.tiles[row][rightTile]){
					groundY = row * 24;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when both the left and the right column cells hold tile ids, which may
	 * differ, and sets groundY on a match. Character 1 resets its columns to 20 and 57; other
	 * characters use whatever columns the last tile check left. The leaps use it to find where to
	 * land.
	 */
	public final boolean hitsWall(int x, int y) {
		switch (character) {
		case 1:
			hitboxLeft = 20;
			hitboxRight = 57;
			break;
		}
		int leftTile = (x + hitboxLeft) / 24;
		int rightTile = (x + hitboxRight) / 24;
		int row = y / 24;
		for(int f=0;f<game.background.tileIds.length;f++)
		{
			if (leftTile >= 0 && leftTile < game.background.tiles[0].length && row >= 0 &&row < game.background.tiles.length )
			{
				if(rightTile>=0&&rightTile<game.background.tiles[0].length)
				{
					if (game.background.tileIds[f] == game.background.tiles[row][leftTile])
					{
						for (int p=0;p<game.background.tileIds.length;p++)
						{
							if (game.background.tileIds[p] == game.background.tiles[row][rightTile])
							{
								groundY = row * 24;
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Draws character 1's attack piece, row attackIndex; facing 2 reads it from the mirrored
	 * sheet. The offsetX and offsetY parameters shadow the fields, so the piece lands at posX +
	 * attackDx and posY + attackDy without the body's own offsets. attackIndex must be a valid row
	 * here; drawExtra calls this only while attackActive is set.
	 */
	public final void drawAt(Graphics g,int offsetX, int offsetY) {
		switch (facing) {
		case 2:
			game.resources.drawImageAnchored(g, leftBodyFrames[0], posX + game.mapOffsetX + offsetX, posY + game.mapOffsetY + offsetY,
					bodyRectsFlipped[attackIndex][0], bodyRectsFlipped[attackIndex][1],
					bodyRectsFlipped[attackIndex][2], bodyRectsFlipped[attackIndex][3], 36);
			return;
		case 3:
			game.resources.drawImageAnchored(g, bodyFrames[0], posX + game.mapOffsetX + offsetX, posY + game.mapOffsetY + offsetY,
					bodyRects[attackIndex][0], bodyRects[attackIndex][1],
					bodyRects[attackIndex][2], bodyRects[attackIndex][3], 36);
			break;
		}
	}

	/**
	 * Each action answers to two codes. States 10 to 14 block every action here. The pairs start
	 * an attack (state 6), drop through a platform, walk or fast-run in facing 3 or 2, or start a
	 * jump (state 2).
	 */
	public final void handleKey(int key) {
		switch (key)
		{
		case -20: case 53:
			// An attack is accepted even during state 6, because attacking never sets busy. Each
			// press therefore refreshes comboTimer to 3 and keeps character 1's combo going.
			if (!busy && state != 14 && state != 11 && state != 13 && state != 12 && state != 10)
			{state=6;comboTimer=3;}
			break;
		// Drop-through, only from standing, walking or fast running while above floorY. The foot
		// moves one 24 px row down past the current tile, and the fall starts at jumpStep 5, so it
		// follows the gentle 5, 7, 13 px curve.
		case -6: case 56:
			if(state==0||state==1||state==8)
			{
				if (posY != floorY && state != 13 && state!=10 &&state!=12 &&state!=14) {
					posY += 24;
					jumpStep = 5;
					state = 4;
					return;
				}
			}
			break;
		case -5: case 54:
			if ( state != 11 && state != 14
					&& state != 13&&state!=12&&state!=10) {
				// While busy (states 2 to 4), a direction press only turns the fighter and sets
				// pushing. applyPush turns pushing into a moveSpeed drift each tick.
				if (busy) {
					facing = 3;
					pushing = true;
					return;
				}
				else if(state!=6)
				{
					facing = 3;
					// A new direction restarts the count, so only two presses in the same
					// direction start the fast run: the first press gives state 1 with tapCount 1,
					// the second gives state 8 and resets tapCount to 0.
					if (lastFacing != facing) {
						tapCount = 0;
						lastFacing = facing;
					}
					moved = true;
					tapCount++;
					if (tapCount > 1) {
						state = 8;
						nextState=8;
						tapCount = 0;
						runFrame=0;
						return;
					}
					state = 1;
					nextState=1;
					runFrame=0;
					return;
				}
			}
			break;
		case -2: case 52:
			if ( state != 11 && state != 14
					&& state != 13&&state!=12&&state!=10) {
				if (busy) {
					facing = 2;
					pushing = true;
					return;
				}
				else if(state!=6)
				{
					facing = 2;
					if (lastFacing != facing) {
						tapCount = 0;
						lastFacing = facing;
					}
					moved = true;
					tapCount++;
					if (tapCount > 1) {
						state = 8;
						nextState=8;
						runFrame=0;
						tapCount = 0;
						return;
					}
					state = 1;runFrame=0;
					nextState=1;
					return;
				}
			}
			break;
		case -1: case 50:
			if ( !busy && state != 14
					&& state != 6&&state!=11&&state!=13&&state!=12&&state!=10) {
				// Jump start. flashing starts tickFlash's six-tick flash, and busy keeps attack
				// and jump presses out until the landing recovery clears it.
				state = 2;
				flashing = true;
				busy = true;
				return;
			}
			break;
		}
	}

	/**
	 * Caps damage at 97. Both bar widths move toward 97 - damage, never past it: leftBarWidth by
	 * 2 per call and rightBarWidth by 1. With damage 10 and full bars the left bar reaches 87 after
	 * 5 calls and the right after 10.
	 */
	public final void clampDamage() {
		if(damage>97)
		{
			damage=97;
		}
		if(97-leftBarWidth<damage)
		{
			leftBarWidth-=2;
			// Overshoot is snapped back: with damage 10 and leftBarWidth 88, one step gives 86,
			// which shows 11 damage, so the width becomes 87.
			if(97-leftBarWidth>damage)
			{
				leftBarWidth=97 - damage;
			}
		}
		if(97-rightBarWidth<damage)
		{
			rightBarWidth--;
			if(97 - rightBarWidth>damage)
			{
				rightBarWidth=97 - damage;
			}
		}
	}

	/**
	 * Fills the first free slot and stops; when all five slots are in use, the burst is dropped.
	 * The kind f goes to column 3.
	 */
	public final void spawnBurst(int x,int y,int f) {
		for(int p=0;p<bursts.length;p++)
		{
			if(bursts[p][0]==0)
			{
				bursts[p][0]=1;
				bursts[p][1]=x;
				bursts[p][2]=y;
				bursts[p][3]=f;
				return;
			}
		}
	}

	/**
	 * Same first-free-slot scheme as spawnBurst, over the sparks pool.
	 */
	public final void spawnSpark(int x, int y, int f) {
		for(int p=0;p<sparks.length;p++)
		{
			if(sparks[p][0]==0)
			{
				sparks[p][0]=1;
				sparks[p][1]=x;
				sparks[p][2]=y;
				sparks[p][3]=f;
				return;
			}
		}
	}

	/**
	 * Back to state 0 at the first walk entry, with offsets refreshed. Character 5 facing 2 takes
	 * its pose from standSeqLeft.
	 */
	public final void resetToIdle()
	{
		state=0;standFrame=0;
		switch(character)
		{
		case 5:
			switch(facing)
			{
			case 2:
				frame=standSeqLeft[standFrame];
				setFrameOffset();
				return;
			case 3:
				frame=standSeq[standFrame];
				setFrameOffset();
				return;
			}
			break;
		default:
			frame=standSeq[standFrame];
		}
		setFrameOffset();
	}

	/**
	 * Damage dealt per hit: 5 for characters 0 to 3, 25 for characters 4 and 5.
	 */
	public final void setHitPower() {
		switch(character)
		{
		case 0:
			hitPower=5;
			return;
		case 1:
			hitPower=5;
			return;
		case 2:
			hitPower=5;
			return;
		case 3:
			hitPower=5;
			return;
		case 4:
			hitPower=25;
			return;
		case 5:
			hitPower=25;
			return;
		}
	}

	/**
	 * Sets pace per character; a character outside 0 to 5 keeps the previous value.
	 */
	public final void setPace() {
		switch(character)
		{
		case 0:
			pace=3;
			return;
		case 1:
			pace=5;
			return;
		case 2:
			pace=5;
			return;
		case 3:
			pace=10;
			return;
		case 4:
			pace=10;
			return;
		case 5:
			pace=10;
			return;
		}
	}

	/**
	 * Takes the first free of the two shockwave slots; f is the facing that picks the strip when
	 * it is drawn.
	 */
	public final void spawnShockwave(int x, int y, int f) {
		for(int p=0;p<shockwaves.length;p++)
		{
			if(shockwaves[p][0]==0)
			{
				shockwaves[p][0]=1;
				shockwaves[p][1]=x;
				shockwaves[p][2]=y;
				shockwaves[p][3]=f;
				return;
			}
		}
	}

	/**
	 * Each live shockwave is drawn once, bottom-left anchored at its world position, and then
	 * freed, so it shows for a single frame.
	 */
	public final void drawShockwaves(Graphics g) {
		for(int i=0;i<shockwaves.length;i++)
		{
			if(shockwaves[i][0]==1)
			{
				switch(shockwaves[i][3])
				{
				case 2:
					g.drawImage(leftCrabFrames[0], shockwaves[i][1]+game.mapOffsetX, shockwaves[i][2]+game.mapOffsetY, 36);
					break;
				case 3:
					g.drawImage(crabFrames[0], shockwaves[i][1]+game.mapOffsetX, shockwaves[i][2]+game.mapOffsetY, 36);
					break;
				}
				shockwaves[i][0]=0;
			}
		}
	}

	/**
	 * One tick of the state 14 leap, moving leapDx px sideways each tick. Steps 0 to 2 rise 20,
	 * 12 and 4 px. Step 3 falls 10 px per tick and stays at step 3 until hitsWall finds solid
	 * tiles under both columns, then snaps onto them. Steps 4 to 7 repeat this with a 10, 6, 2 px
	 * hop. Steps 8 to 10 hold. Step 11 starts the round at damage 97 or more, otherwise returns
	 * to idle, and resets leapStep and leapFrame.
	 */
	public final void stepLeapRight() {
		// knockedOut latches here and is cleared only by resetState.
		if(damage>=97)
		{
			knockedOut=true;
		}
		switch(character)
		{
		case 5:
			frame=leapSeqLeft[leapFrame];
			break;
		default:
			frame=leapSeq[leapFrame];
			break;
		}
		switch(leapStep)
		{
		case 0: leapDx=10;posY-=20;
		leapStep=1;
		break;
		case 1: leapDx=6;posY-=12;
		leapStep=2;
		break;
		case 2: leapDx=2;posY-=4;
		leapStep=3;
		break;
		case 3: leapDx=1;posY+=10;
		if(hitsWall(posX + offsetX, posY + offsetY + 2))
		{
			posY=groundY+platformOffset;
			leapStep=4;
		}
		break;
		case 4: leapDx=6; posY-=10;
		leapStep=5;
		break;
		case 5: leapDx=3;posY-=6;
		leapStep=6;
		break;
		case 6: leapDx=2;posY-=2;
		leapStep=7;
		break;
		case 7: leapDx=1;posY+=10;
		if(hitsWall(posX + offsetX, posY + offsetY + 2))
		{
			posY=groundY+platformOffset;
			leapStep=8;
		}
		break;
		case 8: leapStep=9;
		break;
		case 9: leapStep=10;
		break;
		case 10: leapStep=11;break;
		case 11: if(damage>=97)
		{
			game.startRound();
			state=7;
		}
		else
		{
			resetToIdle();
		}
		leapStep=0; leapFrame=0;break;
		}
		// Past x 480, posX is pinned so the frame's right edge sits leapDx short of 480. Width
		// 50, offsetX 0 and leapDx 6 give posX 424 and a right edge at 474.
		if(posX + offsetX + frameRects[frame][2] + leapDx <= 480)
			posX+=leapDx;
		else
			posX=480-offsetX-frameRects[frame][2]-leapDx;
	}

	/**
	 * update calls this in state 14 for facing 2.
	 */
	public final void leapRight()
	{
		stepLeapRight();
	}

	/**
	 * Mirror of stepLeapRight with negative leapDx, limited at the left edge. On the idle exit
	 * it turns toward game.playerOne.
	 */
	public final void stepLeapLeft() {
		if(damage>=97)
		{
			knockedOut=true;
		}
		switch(character)
		{
		case 5:
			frame=leapSeq[leapFrame];
			break;
		default:
			frame=leapSeq[leapFrame];
			break;
		}
		switch(leapStep)
		{
		case 0: leapDx=-10;posY-=20;
		leapStep=1;
		break;
		case 1: leapDx=-6;posY-=12;
		leapStep=2;
		break;
		case 2: leapDx=-2;posY-=4;
		leapStep=3;
		break;
		case 3: leapDx=-1;posY+=10;
		if(hitsWall(posX + offsetX, posY + offsetY + 2))
		{
			posY=groundY+platformOffset;
			leapStep=4;
		}
		break;
		case 4: leapDx=-6; posY-=10;
		leapStep=5;
		break;
		case 5: leapDx=-3;posY-=6;
		leapStep=6;
		break;
		case 6: leapDx=-2;posY-=2;
		leapStep=7;
		break;
		case 7: leapDx=-1;posY+=10;
		if(hitsWall(posX + offsetX, posY + offsetY + 2))
		{
			posY=groundY+platformOffset;
			leapStep=8;
		}
		break;
		case 8: leapStep=9;
		break;
		case 9: leapStep=10;
		break;
		case 10: leapStep=11;break;
		case 11: if(damage>=97)
		{
			game.startRound();
			state=7;
		}
		else
		{
			resetToIdle();
			if(posX >=game.playerOne.posX)
			{
				facing = 2;
			}
			else
			{
				facing = 3;
			}
		}
		leapStep=0; leapFrame=0;break;
		}
		// Left limit: with offsetX 0, posX 3 and leapDx -6 the step would reach -3, so posX is
		// pinned at 0.
		if(posX + offsetX + leapDx >= 0)
			posX+=leapDx;
		else
			posX=-offsetX;
	}

	/**
	 * update calls this in state 14 for facing 3.
	 */
	public final void leapLeft()
	{
		stepLeapLeft();
	}

	/**
	 * Once game.resources reports both playerOneWin flags as 1, the side 1 fighter switches
	 * character. Mode 0 picks a random character other than game.playerOne's and a random level
	 * from 1 to 3. Mode 1 steps to the next character; past 5 it moves the game to screen 24,
	 * releases the images and zeroes the score. releaseFrames nulls bodyFrames so that loadStage
	 * fetches the new sheets. Unless screen 24 was reached, loadStage places the fighter and
	 * resetToIdle starts the stand loop.
	 */
	public final void chooseCharacter()
	{
		if (game.resources.playerOneWin1==1&&game.resources.playerOneWin2==1&&side==1)
		{
			switch(game.modeChoice)
			{
			case 0:
				do
				{
					character=(byte)(Math.abs(random.nextInt())%6);
				}while(character==game.playerOne.character);
				if(game.roundImages!=null)
					game.roundImages=null;
				int c=Math.abs(random.nextInt())%3+1;
				game.background.loadLevelAssets(c);
				game.releaseBattleImages();
				releaseFrames();
				break;
			case 1:
				character++;
				if(game.roundImages!=null)
					game.roundImages=null;
				if(character>5)
				{
					game.screen=24;game.releaseBattleImages();game.playerOne.releaseFrames();releaseFrames();game.releaseImages();
					game.background.score=0;
				}
				else{
					game.releaseBattleImages();
					releaseFrames();
					game.background.loadLevelAssets(character-2);}
				break;
			}

			game.resetRoundFlags();
			game.resetCounters();
		}
		if (game.screen != 24)
		{loadStage();resetToIdle();}
	}

	/**
	 * Frames load first, so frameRects exist before setupPlayerOne or setupPlayerTwo place the
	 * fighter. The head strip is loaded once per side and kept in game.player1HeadImages or
	 * game.player2HeadImages.
	 */
	public final void loadStage() {
		loadCharacterFrames();
		switch (side) {
		case 0:
			if(game.player1HeadImages==null)
				game.player1HeadImages=game.resources.loadImages("head" + character);
			setupPlayerOne();
			break;
		case 1:
			if(game.player2HeadImages==null)
				game.player2HeadImages=game.resources.loadImages("head" + character);
			setupPlayerTwo();
			break;
		}
		setPace();setHitPower();
	}

	/**
	 * Rewinds every animation cursor. spinFrame goes to -1 because animateSwing increments before
	 * reading.
	 */
	public final void resetCounters()
	{
		hurtFrame=0;leapFrame=0;
		standFrame=0;runFrame=0;chargeFrame=0;jumpFrame=0;riseFrame=0;
		fallFrame=0;landFrame=0;attackFrame=0;spinFrame=-1;
	}

	/**
	 * Places the side 0 fighter facing 3 at x 148 (128 for character 5) with the foot on floorY,
	 * which is 456 plus the character's platformOffset of 8, 12 or 16. Only character 2 sets
	 * offsetX here; the others keep the offsetX they had.
	 */
	public final void setupPlayerOne() {
		switch (character) {
		case 0:
			facing = 3;
			homeX = 148;
			platformOffset=8;
			floorY=456+platformOffset;
			homeY=floorY;
			break;
		case 1:
			facing = 3;
			homeX = 148;
			platformOffset=8;
			floorY=456+platformOffset;
			homeY=floorY;
			homeY = floorY;
			break;
		case 2:
			facing = 3;
			homeX = 148;
			platformOffset=8;floorY=456+platformOffset;
			homeY=floorY;
			offsetX = -12;
			break;
		case 3:
			facing = 3;
			homeX = 148;
			platformOffset=12;floorY=456+platformOffset;
			homeY=floorY;
			break;
		case 4:
			facing = 3;
			homeX = 148;
			platformOffset=12;floorY=456+platformOffset;
			homeY=floorY;
			break;
		case 5:
			facing = 3;
			homeX = 128;
			platformOffset=16;floorY=456+platformOffset;
			homeY=floorY;
			break;
		}
		posX = homeX;posY=homeY;
	}

	/**
	 * Places the side 1 fighter facing 2 at x 275 on floorY and copies headOffsetX and headOffsetY
	 * into the draw offsets. Character 1 keeps its previous headOffsetX, and character 5 starts on
	 * frame 22, the first entry of standSeqLeft.
	 */
	public final void setupPlayerTwo() {
		switch (character) {
		case 0:
			facing = 2;
			homeX = 275;
			platformOffset=8;floorY=456+platformOffset;
			homeY=floorY;
			headOffsetX = -17;
			headOffsetY = 0;
			break;
		case 1:
			facing = 2;
			homeX = 275;
			platformOffset=8;floorY=456+platformOffset;
			homeY=floorY;
			headOffsetY = 0;
			break;
		case 2:
			facing = 2;
			homeX = 275;
			platformOffset=8;floorY=456+platformOffset;
			homeY=floorY;
			headOffsetX = 0;
			headOffsetY = 0;
			break;
		case 3:
			facing = 2;
			homeX = 275;
			platformOffset=12;floorY=456+platformOffset;
			homeY=floorY;
			headOffsetX = 0;
			headOffsetY = 0;
			break;
		case 4:
			facing = 2;
			homeX = 275;
			platformOffset=12;floorY=456+platformOffset;
			homeY=floorY;
			headOffsetX = 0;
			headOffsetY = 0;
			break;
		case 5:
			facing = 2;
			frame=22;
			homeX = 275;
			platformOffset=16;floorY=456+platformOffset;
			homeY=floorY;
			headOffsetX = 0;
			headOffsetY = 0;
			break;
		}
		posX = homeX;posY=homeY;
		offsetX = headOffsetX;offsetY=headOffsetY;
	}

	/**
	 * Loads like loadImages but leaves game.loadedCount alone; a character whose bodyFrames is
	 * already set loads nothing.
	 */
	public final void loadCharacterFrames() {
		switch (character) {
		case 0:
			if (bodyFrames != null)
				break;
			bodyFrames=game.resources.loadImages("player" + character);
			leftBodyFrames=game.resources.loadImages("player" + character + "l");
			setupCharacter0Frames();
			break;
		case 1:
			if (bodyFrames != null)
				break;
			bodyFrames=game.resources.loadImages("player" + character);
			leftBodyFrames=game.resources.loadImages("player" + character + "l");
			if(trapFrames==null)
				trapFrames=game.resources.loadImages("trap");
			setupCharacter1Frames();
			break;
		case 2:
			if (bodyFrames != null)
				break;
			bodyFrames=game.resources.loadImages("player" + character);
			leftBodyFrames=game.resources.loadImages("player" + character + "l");
			setupCharacter2Frames();
			break;
		case 3:
			if (bodyFrames != null)
				break;
			bodyFrames=game.resources.loadImages("player" + character);
			leftBodyFrames=game.resources.loadImages("player" + character + "l");
			setupCharacter3Frames();
			blazeFrames=game.resources.loadImages("blaze");
			break;
		case 4:
			if (bodyFrames != null)
				break;
			bodyFrames=game.resources.loadImages("player" + character);
			leftBodyFrames=game.resources.loadImages("player" + character + "l");
			setupCharacter4Frames();
			break;
		case 5:
			if (bodyFrames != null)
				break;
			bodyFrames = game.resources.loadImages("player" + character);
			if(crabFrames==null)
				crabFrames=game.resources.loadImages("crablight");
			if(leftCrabFrames==null)
				leftCrabFrames=game.resources.loadImages("leftcrablight");
			setupCharacter5Frames();
			break;
		}
	}

	/**
	 * Keeps the drawn frame inside x 0 to 480. With offsetX -17, width 50 and posX 450 the right
	 * edge is 483, so posX becomes 480 + 17 - 50 = 447.
	 */
	public final void clampToScreen() {
		if (posX + offsetX < 0) {
			posX = -offsetX;
		} else if (posX + offsetX + frameRects[frame][2] > 480) {
			posX = 480 - offsetX - frameRects[frame][2];
		}
	}

	/**
	 * Starts a character 3 shot in the first free slot; d is the facing, which later picks the
	 * shot's sprite and direction of travel. When all five slots are in use, the shot is dropped.
	 */
	public final void addEffect(int x, int y, int d) {
		for(int i=0;i<effectsA.length;i++)
		{
			if(effectsA[i][0]==0)
			{
				effectsA[i][0]=1;
				effectsA[i][1]=x;
				effectsA[i][2]=y;
				effectsA[i][3]=d;
				return;
			}
		}
	}

	/**
	 * Frees every shot slot without zeroing its position; the next spawn overwrites it.
	 */
	public final void clearEffects() {
		for(int i=0;i<effectsA.length;i++)
		{
			if(effectsA[i][0]==1)
			{
				effectsA[i][0]=0;
			}
		}
	}

	/**
	 * effectsB version of addEffect, used for character 0's shots.
	 */
	public final void addEffectB(int x, int y, int d) {
		for(int i=0;i<effectsB.length;i++)
		{
			if(effectsB[i][0]==0)
			{
				effectsB[i][0]=1;
				effectsB[i][1]=x;
				effectsB[i][2]=y;
				effectsB[i][3]=d;
				return;
			}
		}
	}

	public final void clearEffectsB() {
		for(int i=0;i<effectsB.length;i++)
		{
			if(effectsB[i][0]==1)
			{
				effectsB[i][0]=0;
				effectsB[i][1]=0;
				effectsB[i][2]=0;
				effectsB[i][3]=0;
			}
		}
	}

	/**
	 * Applies a hit to game.playerOne. Its attack stops and its busy and pushing flags clear;
	 * since callers reach this only when side is 1, markOpponentHit and faceOpponent also act on
	 * game.playerOne. A burst spawns in this fighter's pool at the struck fighter's left edge
	 * (facing 2) or centre (facing 3). The caller adds the damage.
	 */
	public final void strikePlayerOne() {
		game.playerOne.attackFrame=0;game.playerOne.busy=false;game.playerOne.pushing=false;markOpponentHit();faceOpponent();game.playerOne.setOffsetRun();
		switch(game.playerOne.facing)
		{
		case 2:
			spawnBurst(game.playerOne.posX+game.playerOne.offsetX, game.playerOne.posY, 0);
			return;
		case 3:
			spawnBurst(game.playerOne.posX+game.playerOne.offsetX+game.playerOne.frameRects[game.playerOne.frame][2]/2, game.playerOne.posY, 0);
			break;
		}
	}

	/**
	 * Same as strikePlayerOne, for game.playerTwo; reached only when side is 0.
	 */
	public final void strikePlayerTwo() {
		game.playerTwo.attackFrame=0;game.playerTwo.busy=false;game.playerTwo.pushing=false;markOpponentHit();faceOpponent();game.playerTwo.setOffsetRun();
		switch(game.playerTwo.facing)
		{
		case 2:
			spawnBurst(game.playerTwo.posX+game.playerTwo.offsetX, game.playerTwo.posY, 0);
			return;
		case 3:
			spawnBurst(game.playerTwo.posX+game.playerTwo.offsetX+game.playerTwo.frameRects[game.playerTwo.frame][2]/2, game.playerTwo.posY, 0);
			break;
		}
	}

	/**
	 * Draws and moves character 3's shots. A facing 2 shot is dropped once its screen x passes
	 * -50, and a facing 3 shot once it passes 226. Shots move 10 px per draw only while
	 * game.screen is 13. The hit box has sideHitbox's size and stands on the shot's y, which is
	 * its bottom-anchored foot line.
	 */
	public final void drawEffectsA(Graphics g) {
		for(int i=0;i<effectsA.length;i++)
		{
			if(effectsA[i][0]==1)
			{
				switch(effectsA[i][3])
				{
				case 2:
					if(effectsA[i][1]+game.mapOffsetX<-50)
					{
						effectsA[i][0]=0;
					}
					else
					{
						game.resources.drawImageAnchored(g, leftBodyFrames[0], effectsA[i][1] + game.mapOffsetX, effectsA[i][2] + game.mapOffsetY,
								leftBodyFrames[0].getWidth()-sideHitbox[0][0]-sideHitbox[0][2], sideHitbox[0][1],
								sideHitbox[0][2], sideHitbox[0][3], 36);
						// The row is freed before damage, so one shot lands once. Opponents in
						// state 11, 7 or 14 take no damage.
						if(overlaps(effectsA[i][1], effectsA[i][2], sideHitbox[0][2], sideHitbox[0][3]))
						{
							effectsA[i][0]=0;
							switch(side)
							{
							case 0:
								if(game.playerTwo.state!=11 && game.playerTwo.state!=7&& game.playerTwo.state!=14){strikePlayerTwo();game.playerTwo.damage+=game.playerOne.hitPower;}break;
							case 1:
								if(game.playerOne.state!=11 && game.playerOne.state!=7&& game.playerOne.state!=14){strikePlayerOne();game.playerOne.damage+=game.playerTwo.hitPower;}break;
							}
						}
						if(game.screen==13)effectsA[i][1]-=10;
					}
					break;
				case 3:if(effectsA[i][1]+game.mapOffsetX>226)
					{
						effectsA[i][0]=0;
					}
					else{
						game.resources.drawImageRegion(g, bodyFrames[0], effectsA[i][1] + game.mapOffsetX, effectsA[i][2] + game.mapOffsetY,
								sideHitbox[0], 36);
						if(overlaps(effectsA[i][1], effectsA[i][2], sideHitbox[0][2], sideHitbox[0][3]))
						{
							effectsA[i][0]=0;
							switch(side)
							{
							case 0:
								if(game.playerTwo.state!=11 && game.playerTwo.state!=7&& game.playerTwo.state!=14){strikePlayerTwo();game.playerTwo.damage+=game.playerOne.hitPower;}break;
							case 1:
								if(game.playerOne.state!=11 && game.playerOne.state!=7&& game.playerOne.state!=14){strikePlayerOne();game.playerOne.damage+=game.playerTwo.hitPower;}break;
							}
						}
						if(game.screen==13)effectsA[i][1]+=10;}
					break;
				}
			}
		}
	}

	/**
	 * Character 0's shots, handled like drawEffectsA but sized by projectileBox. A shot passes
	 * through an opponent in state 11 without being used up, and shotStep sets its speed.
	 */
	public final void drawEffectsB(Graphics g) {
		for(int i=0;i<effectsB.length;i++)
		{
			if(effectsB[i][0]==1)
			{
				switch(effectsB[i][3])
				{
				case 2:
					if(effectsB[i][1]+game.mapOffsetX<-50)
					{
						effectsB[i][0]=0;
					}
					else{
						game.resources.drawImageAnchored(g, leftBodyFrames[0], effectsB[i][1] + game.mapOffsetX, effectsB[i][2] + game.mapOffsetY,
								leftBodyFrames[0].getWidth()-projectileBox[0][0]-projectileBox[0][2], projectileBox[0][1],
								projectileBox[0][2], projectileBox[0][3], 36);
						if(overlaps(effectsB[i][1], effectsB[i][2], projectileBox[0][2], projectileBox[0][3]) && !opponentDown())
						{
							effectsB[i][0]=0;
							switch(side)
							{
							case 0:
								if(game.playerTwo.state!=11 && game.playerTwo.state!=7&& game.playerTwo.state!=14){strikePlayerTwo();game.playerTwo.damage+=game.playerOne.hitPower;}break;
							case 1:
								if(game.playerOne.state!=11 && game.playerOne.state!=7&& game.playerOne.state!=14){strikePlayerOne();game.playerOne.damage+=game.playerTwo.hitPower;}break;
							}
						}
						if(state==11)
							shotStep=30;
						else
							shotStep=10;
						if(game.screen==13)effectsB[i][1]-=shotStep;
					}
					break;
				case 3:if(effectsB[i][1]+game.mapOffsetX>226){effectsB[i][0]=0;}
				else{
					game.resources.drawImageRegion(g, bodyFrames[0], effectsB[i][1] + game.mapOffsetX, effectsB[i][2] + game.mapOffsetY,
							projectileBox[0], 36);
					if(overlaps(effectsB[i][1], effectsB[i][2], projectileBox[0][2], projectileBox[0][3]) && !opponentDown())
					{
						effectsB[i][0]=0;
						switch(side)
						{
						case 0:
							if(game.playerTwo.state!=11 && game.playerTwo.state!=7&& game.playerTwo.state!=14){strikePlayerTwo();game.playerTwo.damage+=game.playerOne.hitPower;}break;
						case 1:
							if(game.playerOne.state!=11 && game.playerOne.state!=7&& game.playerOne.state!=14){strikePlayerOne();game.playerOne.damage+=game.playerTwo.hitPower;}break;
						}
					}
					if(state==11)
						shotStep=30;
					else
						shotStep=10;
					if(game.screen==13)effectsB[i][1]+=shotStep;
				}
					break;
				}
			}
		}
	}

	/**
	 * Characters 0 and 3 have shots; the others draw nothing here.
	 */
	public final void drawEffects(Graphics g) {
		switch(character)
		{
		case 0:
			drawEffectsB(g);
			return;
		case 1:
			return;
		case 2:
			return;
		case 3:
			drawEffectsA(g);
			break;
		}
	}

	/**
	 * Tests a w by h box whose bottom edge is y against the opponent's body box. That box's left
	 * is posX + offsetX - hurtOffsetX, its top is the foot line plus offsetY minus the frame
	 * height, and its width is the frame width minus hurtWidthInset. game.setHurtBoxes runs first
	 * so the insets are current.
	 */
	public final boolean overlaps(int x, int y, int w, int h) {
		game.setHurtBoxes();
		switch(side)
		{
		case 0:
			if(game.resources.intersects(x, y-h, w, h, game.playerTwo.posX + game.playerTwo.offsetX - game.playerTwo.hurtOffsetX,
					game.playerTwo.posY + game.playerTwo.offsetY - game.playerTwo.frameRects[game.playerTwo.frame][3],
					game.playerTwo.frameRects[game.playerTwo.frame][2] - game.playerTwo.hurtWidthInset,game.playerTwo.frameRects[game.playerTwo.frame][3])){return true;}
			break;
		case 1:
			if(game.resources.intersects(x, y-h, w, h, game.playerOne.posX + game.playerOne.offsetX - game.playerOne.hurtOffsetX,
					game.playerOne.posY + game.playerOne.offsetY - game.playerOne.frameRects[game.playerOne.frame][3],
					game.playerOne.frameRects[game.playerOne.frame][2] - game.playerOne.hurtWidthInset,game.playerOne.frameRects[game.playerOne.frame][3])){return true;}
			break;
		}
		return false;
	}

	/**
	 * True when the two foot lines are less than 20 px apart.
	 */
	public final boolean playersClose() {
		if(Math.abs(game.playerOne.posY-game.playerTwo.posY)<20)
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Character 0's frame table. Each frameRects row is {x, y, w, h} in the body sheet, and each
	 * sequence lists indices into it. Repeated entries hold a pose: standSeq shows frame 0 for four
	 * ticks, then frame 1 for four.
	 */
	public final void setupCharacter0Frames() {
		int[][] standRects = { { 158, 32, 23, 24 }, { 181, 32, 25, 24 },
				{ 0, 66, 32, 20 }, { 32, 67, 31, 19 }, { 64, 67, 30, 19 }, { 94, 66, 33, 20 }, { 128, 66, 33, 20 },
				{ 161, 66, 30, 20 },
				{ 0, 10, 28, 15 }, { 0, 40, 12, 25},{ 0, 40, 12, 25},
				{ 158, 60, 35, 6},{69, 0, 22, 34},
				{92, 0, 20, 34},{112, 0, 19, 34},{29, 0, 20, 34},{49, 0, 20, 34},{13,42,18,23}
		};
		hurtSeq = new byte[]{17};
		frameRects = standRects;
		standSeq = new byte[] { 0,0,0,0,1,1,1,1 };
		runSeq = new byte[] { 2,2,3,3,4,4,5,5,6,6,7,7 };
		jumpSeq = new byte[] {8};
		riseSeq=new byte[]{9};
		fallSeq=new byte[]{10};
		landSeq = new byte[]{8};
		strikeSeq = new byte[]{12,13,14,15,16};
		leapSeq=new byte[]{11,11,11,11,11,11,11,11,11,11,11,11};
	}

	/**
	 * Character 2's table, laid out like character 0's. chargeSeq is its fast-run loop, and
	 * strikeSeq holds strike pose 16 for five ticks, then two stand frames.
	 */
	public final void setupCharacter2Frames() {
		int[][] standRects = { { 0, 0, 49, 24 }, { 49, 3, 49, 21 }, { 98, 1, 46, 23 }, { 145, 1, 45, 23 }, { 191, 0, 47, 23}, { 0, 53, 45, 23 }, {46, 52, 45, 24 },
				{ 93, 52, 46, 24 },
				{ 139,52, 45, 24 }, { 184, 50, 44, 24 }, { 0, 33, 49, 19 },
				{ 49, 32, 48, 20 }, { 98, 32, 49, 20 }, {147,32, 48, 20 }, { 196, 32, 52, 18 },
				{ 0, 82, 49, 19 }, { 49, 83, 55, 18 }, { 107, 79, 50, 22 }, { 157, 76, 43, 25 },
				{228,52,23,61},{228,52,23,61},{228,52,23,61},{200,75, 27,50},
				{115,109,48,11}};
		hurtSeq = new byte[]{22};
		frameRects = standRects;
		standSeq = new byte[] { 0,0,0,0,1,1,1,1 };
		runSeq = new byte[] { 2,3,4,5,6,7,8,9 };
		chargeSeq = new byte[] {10,11,12,13,14,15};
		jumpSeq = new byte[] {19};
		riseSeq=new byte[]{20};
		fallSeq=new byte[]{21};
		landSeq = new byte[]{19};
		strikeSeq = new byte[]{16,16,16,16,16,0,0};
		leapSeq=new byte[]{18,18,18,18,18,18,18,18,18,18,18,18};
	}

	/**
	 * Character 5 keeps its right- and left-facing poses as separate rows of one sheet, so most
	 * sequences have a Left twin. standSeq has one entry but standSeqLeft eight, which is why
	 * animateStand wraps standSeq with a modulo.
	 */
	public final void setupCharacter5Frames() {
		bodyRects = new int[][] { { 361, 54, 40, 55 }, { 361, 109, 82, 27 }, { 401, 102, 29, 7 }, { 361, 136, 76, 32 } };
		bodyRectsFlipped = new int[][] { { 42, 54, 40, 55 }, { 0, 109, 82, 27 }, { 13, 102, 29, 7 }, { 6, 136, 76, 32 } };
		frameRects = new int[][] {
				{ 0, 3, 51, 30 },
				{ 51, 0, 44, 33 },{ 51, 0, 44, 33 },
				{ 95, 0, 47, 33 },
				{ 142, 0, 52, 32 }, { 0, 98, 53, 29 }, { 53, 96, 48, 30 }, { 102, 95, 47, 31 },
				{ 105, 128, 45, 31 }, { 58, 128, 47, 31 }, { 5, 128, 53, 31 }, { 148, 35, 52, 30 }, { 99, 34, 48, 31 },
				{ 51, 34, 41, 37 }, { 149, 97, 46, 29 }, { 103, 65, 45, 29 },
				{ 1, 36, 50, 29 },{ 1, 36, 50, 29 },{ 1, 36, 50, 29 },
				{ 51, 67, 49, 29 },{ 51, 67, 49, 29 },{ 51, 67, 49, 29 },
				{0, 66, 51, 31 },
				{151, 66, 48, 31 }, { 150, 129, 50, 30 } };
		hurtSeq = new byte[]{1};
		hurtSeqLeft=new byte[]{8};
		standSeq = new byte[] { 0 };
		standSeqLeft=new byte[]{22,22,22,22,8,8,8,8};
		runSeq = new byte[] { 2,3,4,5,6,7 };
		runSeqLeft = new byte[] {8,9,10,11,12,13 };
		jumpSeq = new byte[] {16};
		jumpSeqLeft = new byte[] {19};
		riseSeq=new byte[]{17};
		riseSeqLeft=new byte[]{20};
		fallSeq=new byte[]{18};
		fallSeqLeft = new byte[]{21};
		landSeq=new byte[]{18};
		landSeqLeft = new byte[]{21};
		spinSeq=new byte[]{13,12,11,10,9,8};
		strikeSeq = new byte[]{14,14,14,0,0,0,0,0,0,0};
		strikeSeqLeft=new byte[]{15,15,15,22,22,22,22,22,22,22};
		leapSeqLeft=new byte[]{23,23,23,23,23,23,23,23,23,23,23,23};
		leapSeq=new byte[]{24,24,24,24,24,24,24,24,24,24,24,24};
	}

	/**
	 * Character 4's table. strikeSeq has ten entries, and moveAndPush acts on entries 3 (lunge)
	 * and 4 (shove).
	 */
	public final void setupCharacter4Frames() {
		int[][] standRects = { { 1,0, 59, 31 }, { 60, 4, 63, 27 }, { 124, 2, 60, 29} , { 0, 69, 60, 30}, {61,69,59,30},
				{ 120, 69, 64, 30 },{ 0, 132, 62, 30 },{ 82, 147, 51, 40 },{ 133, 144, 41, 43 },{130, 106, 50, 34},{ 133, 144, 41, 43 },{ 82, 147, 51, 40 },
				{0,102,62,24},
				{0, 32, 45, 35 },
				{45, 35, 44, 34 },
				{89, 39, 73, 28 },
				{164,33,36,36},
				{0,162,80,24}
		};
		hurtSeq = new byte[]{12};
		frameRects = standRects;
		standSeq = new byte[] { 0,0,0,0,1,1,1,1 };
		runSeq = new byte[] { 2,2,2,3,3,3,4,4,4,5,5,5 };
		jumpSeq = new byte[] {10};
		riseSeq=new byte[]{9};
		fallSeq=new byte[]{10};
		landSeq = new byte[]{10};
		strikeSeq = new byte[]{6,6,6,5,5,5,5,5,5,5};
		leapSeq=new byte[]{11,11,11,11,11,11,11,11,11,11,11,11};
	}

	/**
	 * Character 3's table. strikeSeq has seven entries, and animateAttack3 fires a shot on
	 * attackFrame 3.
	 */
	public final void setupCharacter3Frames() {
		int[][] standRects = { { 0, 0, 53, 34 }, { 53, 0, 53, 34 }, { 106, 2, 62, 31 }, { 0, 46, 62, 30},
				{0, 76, 62, 27},
				{ 65, 76, 59, 26 },{ 62, 34, 40, 42 },{ 102, 45, 46, 31 },{ 62, 34, 40, 42 },{ 124, 77, 45, 32 },
				{ 152, 42, 48, 34},
				{ 0, 103, 57, 30},
				{62, 34, 40, 42 },
				{91,112,68,21},
		};
		hurtSeq = new byte[]{12};
		frameRects = standRects;
		standSeq = new byte[] { 0,0,0,0,1,1,1,1 };
		runSeq = new byte[] { 2,2,2,3,3,3,4,4,4,5,5,5 };
		jumpSeq = new byte[] {6};
		riseSeq=new byte[]{7};
		fallSeq=new byte[]{8};
		landSeq = new byte[]{8};
		strikeSeq = new byte[]{10,10,10,11,11,11,11};
		leapSeq=new byte[]{9,9,9,9,9,9,9,9,9,9,9,9};
	}

	/**
	 * Character 1's tables. bodyRects and bodyRectsFlipped are the four attack pieces that
	 * attackIndex picks. strikeSeq is the 23-tick combo; hitFrames lists the attackFrames where
	 * avoidOpponent steps 8 px, and attackFrames lists where an expired combo may stop.
	 */
	public final void setupCharacter1Frames() {
		bodyRects = new int[][] {{46,84,19,27},
				{105,84,40,14},
				{66,108,13,3},{105,97,37,17}};
		bodyRectsFlipped = new int[][] {{113,84,19,27},
				{33,84,40,14},
				{99,108,13,3},{36,97,37,17}};
		frameRects = new int[][] {
				{1,0, 27,23},
				{30, 2, 25, 21},
				{55, 1, 26, 21},
				{81, 2, 26, 21},
				{110, 3, 23, 20},
				{133, 3, 25, 20},
				{119, 34, 19, 20},
				{138, 33, 27, 21},
				{0, 62, 25, 21},{25, 58, 28, 25},{53,54,14,30},{68,67,13,17},
				{81,73,29,11},{1,30,31,24},{32,33,34,21},{66,29,18,25},
				{85,34,29,20},
				{0,89,18,22},{18,84,27,27},{1,30,31,24},
				{32,33,34,21},{78,85,27,22},{110,61,15,23},
				{150,75,28,9},
		};
		standSeq = new byte[] { 0,0,0,0,0,0,1,1,1,1,1,1 };
		runSeq = new byte[] { 2,3,4,5,6,7 };
		jumpSeq = new byte[] {8};
		riseSeq=new byte[]{9};
		fallSeq=new byte[]{10};
		landSeq = new byte[]{8};
		spinSeq=new byte[]{11,11,12,12,12,12,11,11};
		strikeSeq = new byte[]{13,13,14,14,15,15,16,16,17,17,18,18,19,19,20,20,20,20,20,20,20,20,20};
		hurtSeq = new byte[]{22};
		hitFrames = new byte[]{2,6,10,14};
		attackFrames = new byte[]{3,7,11,22};
		leapSeq=new byte[]{23,23,23,23,23,23,23,23,23,23,23,23};
	}

	/**
	 * Tests body box against body box, both trimmed by their hurt insets. An overlap counts only
	 * if the foot lines are less than 10 px apart or this fighter is leaping (state 14).
	 */
	public final boolean collidesOpponent() {
		game.setHurtBoxes();
		switch (side) {
		case 0:
			if (game.resources.intersects(posX + offsetX - hurtOffsetX, posY - frameRects[frame][3],
					frameRects[frame][2] - hurtWidthInset, frameRects[frame][3],game.playerTwo.posX+game.playerTwo.offsetX- game.playerTwo.hurtOffsetX, game.playerTwo.posY- game.playerTwo.frameRects[game.playerTwo.frame][3],
					game.playerTwo.frameRects[game.playerTwo.frame][2]- game.playerTwo.hurtWidthInset,game.playerTwo.frameRects[game.playerTwo.frame][3])) {
				if((Math.abs(posY-game.playerTwo.posY)<10)||state==14)
					return true;
				else
					return false;
			}
			break;
		case 1:
			if (game.resources.intersects(posX + offsetX - hurtOffsetX, posY - frameRects[frame][3],
					frameRects[frame][2] - hurtWidthInset, frameRects[frame][3],game.playerOne.posX+game.playerOne.offsetX-game.playerOne.hurtOffsetX, game.playerOne.posY- game.playerOne.frameRects[game.playerOne.frame][3],
					game.playerOne.frameRects[game.playerOne.frame][2]- game.playerOne.hurtWidthInset,game.playerOne.frameRects[game.playerOne.frame][3])) {
				if((Math.abs(posY-game.playerOne.posY)<10)||state==14)
					return true;
				else
					return false;
			}
			break;
		}
		return false;
	}

	/**
	 * Lands only on one attackFrame per character: 0 for characters 1 and 2, 3 for 4 and 5, and -1
	 * for 0 and 3. The opponent gains this fighter's hitPower as damage; states 11, 7 and 14 take
	 * none.
	 */
	public final void tryHit() {
		if(collidesOpponent())
		{
			int x=0;
			switch(character)
			{
			case 0:case 3:
				x=-1;
				break;
			case 2:
				x=0;
				break;
			case 4:case 5:
				x=3;
				break;
			}
			if(attackFrame==x)
				switch(side)
				{
				case 0:
					if(game.playerTwo.state!=11&& game.playerTwo.state!=7&& game.playerTwo.state!=14)
					{strikePlayerTwo();game.playerTwo.damage+=hitPower;}
					break;
				case 1:
					if(game.playerOne.state!=11&& game.playerOne.state!=7&& game.playerOne.state!=14)
					{strikePlayerOne();game.playerOne.damage+=hitPower;}
					break;
				}
		}
	}

	public final void moveAndPush() {
		switch(facing)
		{
		case 2:
			// On attackFrame 3 the fighter lunges pushSpeed px the way it faces, clamped at 0 or
			// 480. It then calls tryHit while its leading edge has not passed the opponent's
			// matching edge; for character 4, tryHit scores on that same attackFrame 3.
			if(attackFrame==3)
			{
				if(posX + offsetX - pushSpeed>=0)
				{
					posX-=pushSpeed;
				}
				else
				{
					posX=-offsetX;
				}
				switch(side)
				{
				case 0:
					if(posX+offsetX>game.playerTwo.posX+game.playerTwo.offsetX){tryHit();}
					break;
				case 1:
					if(posX+offsetX>game.playerOne.posX+game.playerOne.offsetX){tryHit();}
					break;
				}
				return;
			}
			else if(attackFrame==4)
			{
				// On attackFrame 4, while touching and still on the near side, the opponent is
				// shoved pushSpeed px and mapOffsetX shifts by the same amount. If the shove
				// would carry the opponent off the field, it is pinned at the edge instead. This
				// fighter is then placed flush against it, and mapOffsetX is set to 0 on the left
				// or -304 on the right.
				if(collidesOpponent())
				{
					switch(side)
					{
					case 0:
						if(posX+offsetX-(game.playerTwo.posX + game.playerTwo.offsetX)>0)
						{
							game.playerTwo.posX-=pushSpeed;
							if(game.playerTwo.posX+game.playerTwo.offsetX<0)
							{
								game.playerTwo.posX=-game.playerTwo.offsetX;
								posX=game.playerTwo.posX+game.playerTwo.offsetX
										+ game.playerTwo.frameRects[game.playerTwo.frame][2]-offsetX;
								game.mapOffsetX=0;
							}
							else
							{
								game.mapOffsetX+=pushSpeed;
							}
						}
						break;
					case 1:
						if(posX+offsetX-(game.playerOne.posX + game.playerOne.offsetX)>0)
						{
							game.playerOne.posX-=pushSpeed;
							if(game.playerOne.posX+game.playerOne.offsetX<0)
							{
								game.playerOne.posX=-game.playerOne.offsetX;
								posX=game.playerOne.posX+game.playerOne.offsetX
										+ game.playerOne.frameRects[game.playerOne.frame][2]-offsetX;
								game.mapOffsetX=0;
							}
							else
							{
								game.mapOffsetX+=pushSpeed;
							}
						}
						break;
					}
					return;
				}
			}
			break;
		case 3:
			if(attackFrame==3)
			{
				if(posX + offsetX + frameRects[frame][2]+pushSpeed<=480)
				{
					posX+=pushSpeed;
				}
				else
				{
					posX=480-offsetX-frameRects[frame][2];
				}
				switch(side)
				{
				case 0:
					if(posX+offsetX+frameRects[frame][2]<game.playerTwo.posX+game.playerTwo.offsetX+game.playerTwo.frameRects[game.playerTwo.frame][2]){tryHit();}
					break;
				case 1:
					if(posX+offsetX+frameRects[frame][2]<game.playerOne.posX+game.playerOne.offsetX+game.playerOne.frameRects[game.playerOne.frame][2]){tryHit();}
					break;
				}
				return;
			}
			else if(attackFrame==4)
			{
				// Mirror of the facing 2 shove. Nothing happens when this fighter's left edge is
				// already right of the opponent's. Otherwise the opponent is pushed toward 480; at
				// the edge both fighters are pinned and mapOffsetX goes to -304.
				if(collidesOpponent())
				{
					switch(side)
					{
					case 0:
						if(posX+offsetX-(game.playerTwo.posX + game.playerTwo.offsetX)>0)
						{return;}
						game.playerTwo.posX+=pushSpeed;
						if(game.playerTwo.posX+game.playerTwo.offsetX+game.playerTwo.frameRects[game.playerTwo.frame][2]>480)
						{
							game.playerTwo.posX=480-game.playerTwo.offsetX-game.playerTwo.frameRects[game.playerTwo.frame][2];
							posX=game.playerTwo.posX+game.playerTwo.offsetX-frameRects[frame][2]-offsetX;
							game.mapOffsetX=-304;
							return;
						}
						game.mapOffsetX-=pushSpeed;
						return;
					case 1:
						if(posX+offsetX-(game.playerOne.posX + game.playerOne.offsetX)>0)
						{return;}
						game.playerOne.posX+=pushSpeed;
						if(game.playerOne.posX+game.playerOne.offsetX+game.playerOne.frameRects[game.playerOne.frame][2]>480)
						{
							game.playerOne.posX=480-game.playerOne.offsetX-game.playerOne.frameRects[game.playerOne.frame][2];
							posX=game.playerOne.posX+game.playerOne.offsetX-frameRects[frame][2]-offsetX;
							game.mapOffsetX=-304;
							return;
						}
						game.mapOffsetX-=pushSpeed;
						break;
					}
				}
			}
			break;
		}
	}

	/**
	 * Plays strikeSeq one entry per tick and skips the shove logic while the opponent is in state
	 * 11. The tick that shows the last entry also returns to state 0.
	 */
	public final void animateAttack4() {
		switch (facing) {
		case 2:
			frame=strikeSeq[attackFrame];
			setOffsetCharacter4();
			switch(side)
			{
			case 0:
				if(game.playerTwo.state!=11){moveAndPush();}
				break;
			case 1:
				if(game.playerOne.state!=11){moveAndPush();}
				break;
			}
			attackFrame++;
			if(attackFrame >= strikeSeq.length)
			{
				attackFrame = 0;state=0;return;
			}
			break;
		case 3:
			frame=strikeSeq[attackFrame];
			setOffsetCharacter4();
			switch(side)
			{
			case 0:
				if(game.playerTwo.state!=11){moveAndPush();}
				break;
			case 1:
				if(game.playerOne.state!=11){moveAndPush();}
				break;
			}
			attackFrame++;
			if(attackFrame >= strikeSeq.length)
			{
				attackFrame = 0;state=0;
			}
			break;
		}
	}

	/**
	 * Makes one hit check, on attackFrame 0, when the front of this fighter's frame reaches the
	 * opponent's near edge; for character 2, tryHit scores on attackFrame 0. It returns to state 0
	 * after the seventh entry.
	 */
	public final void animateAttack2() {
		switch (facing) {
		case 2:
			frame=strikeSeq[attackFrame];
			setOffsetCharacter2();
			if(attackFrame==0)
			{
				switch(side)
				{
				case 0:
					if(posX + offsetX + frameRects[frame][2]>game.playerTwo.posX+game.playerTwo.offsetX){tryHit();}
					break;
				case 1:
					if(posX + offsetX + frameRects[frame][2]>game.playerOne.posX+game.playerOne.offsetX){tryHit();}
					break;
				}
			}
			attackFrame++;
			if(attackFrame >= strikeSeq.length)
			{
				attackFrame = 0;state=0;return;
			}
			break;
		case 3:
			frame=strikeSeq[attackFrame];
			setOffsetCharacter2();
			if(attackFrame==0)
			{
				switch(side)
				{
				case 0:
					if(posX + offsetX<game.playerTwo.posX+game.playerTwo.offsetX+ game.playerTwo.frameRects[game.playerTwo.frame][2]){tryHit();}
					break;
				case 1:
					if(posX + offsetX<game.playerOne.posX+game.playerOne.offsetX+ game.playerOne.frameRects[game.playerOne.frame][2]){tryHit();}
					break;
				}
			}
			attackFrame++;
			if(attackFrame >= strikeSeq.length)
			{
				attackFrame = 0;state=0;
			}
			break;
		}
	}

	/**
	 * Unlike the other attacks, the length check comes before drawing, so one more tick passes
	 * after the last entry before resetToIdle. The shot starts on attackFrame 3, 12 px above the
	 * foot: 27 px in front of the left edge for facing 2, at the right edge for facing 3.
	 */
	public final void animateAttack3() {
		switch (facing) {
		case 2:
			if(attackFrame>=strikeSeq.length)
			{
				attackFrame=0;
				resetToIdle();
				return;
			}
			frame=strikeSeq[attackFrame];
			setOffsetCharacter3();
			if(attackFrame>=3 && attackFrame==3)
			{
				addEffect(posX+offsetX-27,posY+offsetY-12,facing);
			}
			attackFrame++;
			return;
		case 3:
			if(attackFrame>=strikeSeq.length)
			{
				attackFrame=0;
				resetToIdle();
				return;
			}
			frame=strikeSeq[attackFrame];
			setOffsetCharacter3();
			if(attackFrame>=3 && attackFrame==3)
			{
				addEffect(posX+offsetX+frameRects[frame][2], posY+offsetY-12,facing);
			}
			attackFrame++;
			break;
		}
	}

	/**
	 * Fires character 0's shot on attackFrame 3, 13 px above the foot on the side it faces, and
	 * returns to state 0 after strikeSeq's five entries.
	 */
	public final void animateAttack0() {
		switch (facing) {
		case 2:
			frame=strikeSeq[attackFrame];
			setOffsetCharacter0();
			if(attackFrame==3)
			{
				addEffectB(posX+offsetX-27,posY+offsetY-13,facing);
			}
			attackFrame++;
			if(attackFrame >= strikeSeq.length)
			{
				attackFrame = 0;
				state=0;
				return;
			}
			break;
		case 3:
			frame=strikeSeq[attackFrame];
			setOffsetCharacter0();
			if(attackFrame==3)
			{
				addEffectB(posX+offsetX+frameRects[frame][2],posY+offsetY-13,facing);
			}
			attackFrame++;
			if(attackFrame >= strikeSeq.length)
			{
				attackFrame = 0;
				state=0;
			}
			break;
		}
	}

	/**
	 * Offsets only for the strike poses 12 to 16; other frames keep the previous offsetX.
	 */
	public final void setOffsetCharacter0() {
		switch(facing)
		{
		case 2:
			switch(frame)
			{
			case 12:
				offsetX=-3;
				break;
			case 13:
				offsetX=-3;
				break;
			case 14:
				offsetX=-7;
				break;
			case 15:
				offsetX=-5;
				break;
			case 16:
				offsetX=-3;
				break;
			}
			return;
		case 3:
			switch(frame)
			{
			case 12:
				offsetX=-9;
				return;
			case 13:
				offsetX=-6;
				return;
			case 14:
				offsetX=-5;
				return;
			case 15:
				offsetX=-2;
				return;
			case 16:
				offsetX=-6;
				return;
			}
			return;
		}
	}

	// lunge forward on frame 3, shove the opponent on frame 4
	public final void lungeAndPush() {
		switch(facing)
		{
		case 2:
			if(attackFrame<3)
			{
				offsetY=0;
				return;
			}
			// attackFrame 3 lunges stepBig px, clamped at the left edge, and calls tryHit, which
			// scores on attackFrame 3 for character 5. It also leaves a one-frame shockwave 2 px
			// ahead of the left edge.
			if(attackFrame==3)
			{
				if(posX + offsetX - stepBig>=0)
				{
					posX-=stepBig;
				}
				else
				{
					posX=-offsetX;
				}
				tryHit();
				spawnShockwave(posX+offsetX-2, posY+offsetY-5, 2);
				return;
			}
			// attackFrame 4 shoves a touching opponent stepBig px, pinning both fighters at the
			// edge and moving mapOffsetX as moveAndPush does.
			if(attackFrame==4)
			{
				if(collidesOpponent())
				{
					switch(side)
					{
					case 0:
						if(posX+offsetX-(game.playerTwo.posX + game.playerTwo.offsetX)>0)
						{
							game.playerTwo.posX-=stepBig;
							if(game.playerTwo.posX+game.playerTwo.offsetX<0)
							{
								game.playerTwo.posX=-game.playerTwo.offsetX;
								posX=game.playerTwo.posX+game.playerTwo.offsetX
										+ game.playerTwo.frameRects[game.playerTwo.frame][2]-offsetX;
								game.mapOffsetX=0;
								break;
							}
							game.mapOffsetX+=stepBig;
						}
						break;
					case 1:
						if(posX+offsetX-(game.playerOne.posX + game.playerOne.offsetX)>0)
						{
							game.playerOne.posX-=stepBig;
							if(game.playerOne.posX+game.playerOne.offsetX<0)
							{
								game.playerOne.posX=-game.playerOne.offsetX;
								posX=game.playerOne.posX+game.playerOne.offsetX
										+ game.playerOne.frameRects[game.playerOne.frame][2]-offsetX;
								game.mapOffsetX=0;
								break;
							}
							game.mapOffsetX+=stepBig;
						}
						break;
					}
					return;
				}
				break;
			}
			if(attackFrame>4)
			{
				return;
			}
			break;
		case 3:
			if(attackFrame<3)
			{
				offsetY=0;
				return;
			}
			if(attackFrame==3)
			{
				if(posX + offsetX + frameRects[frame][2] + 20 <= 480)
				{
					posX+=stepBig;
				}
				else
				{
					posX=480-frameRects[frame][2]-offsetX;
				}
				tryHit();
				spawnShockwave(posX+offsetX+frameRects[frame][2]+2-48, posY+offsetY-5, 3);
				return;
			}
			if(attackFrame==4 && collidesOpponent())
			{
				switch(side)
				{
				case 0:
					if(posX+offsetX-(game.playerTwo.posX + game.playerTwo.offsetX)>0)
					{return;}
					game.playerTwo.posX+=stepBig;
					if(game.playerTwo.posX+game.playerTwo.offsetX+game.playerTwo.frameRects[game.playerTwo.frame][2]>480)
					{
						game.playerTwo.posX=480-game.playerTwo.offsetX-game.playerTwo.frameRects[game.playerTwo.frame][2];
						posX=game.playerTwo.posX+game.playerTwo.offsetX-frameRects[frame][2]-offsetX;
						game.mapOffsetX=-304;
						return;
					}
					game.mapOffsetX-=stepBig;
					return;
				case 1:
					if(posX+offsetX-(game.playerOne.posX + game.playerOne.offsetX)>0)
					{return;}
					game.playerOne.posX+=stepBig;
					if(game.playerOne.posX+game.playerOne.offsetX+game.playerOne.frameRects[game.playerOne.frame][2]>480)
					{
						game.playerOne.posX=480-game.playerOne.offsetX-game.playerOne.frameRects[game.playerOne.frame][2];
						posX=game.playerOne.posX+game.playerOne.offsetX-frameRects[frame][2]-offsetX;
						game.mapOffsetX=-304;
						return;
					}
					game.mapOffsetX-=stepBig;
					break;
				}
			}
			break;
		}
	}

	/**
	 * Character 5's attack. Facing 2 reads strikeSeqLeft, facing 3 strikeSeq. Both have ten
	 * entries, so lungeAndPush gets the same timing either way.
	 */
	public final void animateAttack5() {
		switch (facing) {
		case 2:
			frame=strikeSeqLeft[attackFrame];
			resetOffset();
			switch(side)
			{
			case 0:
				if(game.playerTwo.state!=11){lungeAndPush();}
				break;
			case 1:
				if(game.playerOne.state!=11){lungeAndPush();}
				break;
			}
			attackFrame++;
			if(attackFrame >= strikeSeqLeft.length)
			{
				attackFrame = 0;
				state=0;
				return;
			}
			break;
		case 3:
			frame=strikeSeq[attackFrame];
			resetOffset();
			switch(side)
			{
			case 0:
				if(game.playerTwo.state!=11){lungeAndPush();}
				break;
			case 1:
				if(game.playerOne.state!=11){lungeAndPush();}
				break;
			}
			attackFrame++;
			if(attackFrame >= strikeSeq.length)
			{
				attackFrame = 0;
				state=0;
			}
			break;
		}
	}

	/**
	 * Loops the stand sequence. For character 5 the wrap uses standSeqLeft's length (8) in either
	 * facing, so facing 3 reads standSeq modulo its length: standFrame 5 reads standSeq[5 % 1],
	 * which is standSeq[0].
	 */
	public final void animateStand() {
		switch(character)
		{
		case 5:
			switch(facing)
			{
			case 2:
				frame=standSeqLeft[standFrame];
				break;
			case 3:
				frame=standSeq[standFrame%standSeq.length];
				break;
			}
			break;
		default:
			frame=standSeq[standFrame];
			break;
		}
		setFrameOffset();
		standFrame++;
		if(standFrame>=(character==5?standSeqLeft:standSeq).length)
		{
			standFrame=0;
		}
	}

	/**
	 * Character 1's attack piece shows for one draw each time setAttackFlags brings it out,
	 * because attackActive is cleared after drawing. Character 5 draws and frees its shockwaves.
	 */
	public final void drawExtra(Graphics g) {
		switch(character)
		{
		case 1:
			if(attackActive)
			{
				drawAt(g, attackDx, attackDy);
				attackActive=false;
				return;
			}
			break;
		case 5:
			drawShockwaves(g);
			break;
		}
	}

	/**
	 * Runs once per draw, so the transitions queued during update take effect here. dropRequested
	 * wins over ceilingHit when both are set. In state 10 the meter grows by 2 and tick counts up
	 * to loopLength, which updateHurt chose. With loopLength 2 the reaction ends after two draws
	 * and tick returns to 0. moveSpeed goes back to 5 every frame.
	 */
	public final void postFrame() {
		if (dropRequested) {
			state = 4;
			dropRequested = false;
		} else if (ceilingHit) {
			state = 5;
			ceilingHit = false;
		}
		if(state==10)
		{
			addMeter(2);
			tick++;
			if(tick>=loopLength)
			{tick=0;state=0;
			}
		}
		moveSpeed = 5;
	}

	/**
	 * Walking offsets. Characters 3, 4 and 5 reuse their per-frame tables; character 1 and any
	 * other value get 0.
	 */
	public final void setOffsetForm() {
		switch(character)
		{
		case 0:
			switch(facing)
			{
			case 2:
				offsetX=-17;
				return;
			case 3:
				offsetX=0;
				return;
			}
			return;
		case 2:
			switch(facing)
			{
			case 2:
				offsetX=-34;
				return;
			case 3:
				offsetX=0;
				return;
			}
			return;
		case 3:
			setOffsetCharacter3();
			return;
		case 4:setOffsetCharacter4();return;
		case 5:resetOffset();return;
		default:offsetX=0;return;
		}
	}

	/**
	 * Also used after a hit: strikePlayerOne, strikePlayerTwo and updateHurt call it. Character 1
	 * gets 7 or 13 depending on facing.
	 */
	public final void setOffsetRun() {
		switch(character)
		{
		case 0:
			switch (facing) {
			case 2:
				offsetX = -13;
				return;
			case 3:
				offsetX = -6;
				return;
			}
			return;
		case 1:
			switch (facing) {
			case 2:
				offsetX = 7;
				return;
			case 3:
				offsetX = 13;
				return;
			}
			return;
		case 2:
			setOffsetCharacter2();
			return;
		case 3:setOffsetCharacter3();return;
		case 4:setOffsetCharacter4();return;
		case 5:
			switch (facing) {
			case 2:
				offsetX = 0;
				return;
			case 3:
				offsetX = 0;
				return;
			}
			return;
		}
	}

	/**
	 * Fast-run offsets. Character 3 is also lifted 5 px; setFrameOffset clears that when it
	 * returns to a stand frame.
	 */
	public final void setOffsetRunFast() {
		switch(character)
		{
		case 3:
			offsetY=-5;
			break;
		}
		switch(character)
		{
		case 0:
			switch (facing) {
			case 2:
				offsetX = -17;
				return;
			case 3:
				offsetX = 0;
				return;
			}
			return;
		case 2:
			switch (facing) {
			case 2:
				offsetX = -34;
				return;
			case 3:
				offsetX = 0;
				return;
			}
			return;
		case 4:
			switch (facing) {
			case 2:
				offsetX = -34;
				return;
			case 3:
				offsetX = 0;
				return;
			}
			return;
		case 5:
			resetOffset();
			return;
		default:
			offsetX=0;
			return;
		}
	}

	/**
	 * Wind-up offsets; characters 2 to 4 use their per-frame tables.
	 */
	public final void setOffsetJump() {
		switch(character)
		{
		case 0:
			switch (facing) {
			case 2:
				offsetX = -17;
				return;
			case 3:
				offsetX = -5;
				return;
			}
			return;
		case 2:
			setOffsetCharacter2();
			return;
		case 3:
			setOffsetCharacter3();
			return;
		case 4:setOffsetCharacter4();return;
		case 5:resetOffset();return;
		default:
			offsetX=0;
			return;
		}
	}

	public final void setOffsetRise() {
		switch(character)
		{
		case 0:
			switch (facing) {
			case 2:
				offsetX = -7;
				return;
			case 3:
				offsetX = -3;
				return;
			}
			return;
		case 2:
			setOffsetCharacter2();
			return;
		case 3:setOffsetCharacter3();return;
		case 4:setOffsetCharacter4();return;
		case 5:resetOffset();return;
		default:offsetX=0;return;
		}
	}

	public final void setOffsetFall() {
		switch(character)
		{
		case 0:
			switch (facing) {
			case 2:
				offsetX = -7;
				return;
			case 3:
				offsetX = -3;
				return;
			}
			return;
		case 1:
			switch (facing) {
			case 2:
				offsetX = 0;
				return;
			case 3:
				offsetX = 0;
				return;
			}
			return;
		case 2:
			setOffsetCharacter2();
			return;
		case 3:setOffsetCharacter3();return;
		case 4:setOffsetCharacter4();return;
		case 5:resetOffset();break;
		}
	}

	public final void setOffsetLanding() {
		switch(character)
		{
		case 0:
			switch (facing) {
			case 2:
				offsetX = -17;
				return;
			case 3:
				offsetX = -5;
				return;
			}
			return;
		case 1:
			switch(facing)
			{
			case 2:
				offsetX=0;
				return;
			case 3:
				offsetX=-3;
				return;
			}
			return;
		case 2:
			setOffsetCharacter2();
			return;
		case 3:setOffsetCharacter3();return;
		case 4:setOffsetCharacter4();return;
		case 5:resetOffset();break;
		}
	}

	/**
	 * Offset refresh after a pose change. Character 3 also clears offsetY, which its table may
	 * have set to -5.
	 */
	public final void setFrameOffset() {
		switch(character)
		{
		case 0:
			switch (facing) {
			case 2:
				switch (frame) {
				case 0:
					offsetX = -17;
					break;
				case 1:
					offsetX = -18;
					break;
				}
				break;
			case 3:
				switch (frame) {
				case 0:
					offsetX = -2;
					break;
				case 1:
					offsetX = -2;
					break;
				}
				break;
			}
			break;
		case 1:
			switch (facing) {
			case 2:
				switch (frame) {
				case 0:
					offsetX = 0;
					break;
				case 1:
					offsetX = 0;
					break;
				}
				break;
			case 3:
				switch (frame) {
				case 0:
					offsetX = -2;
					break;
				case 1:
					offsetX = -2;
					break;
				}
				break;
			}
			break;
		case 2:
			setOffsetCharacter2();
			break;
		case 3:
			setOffsetCharacter3();
			break;
		case 4:
			setOffsetCharacter4();
			break;
		case 5:
			resetOffset();
			break;
		default:
			offsetX=0;
			break;
		}
		switch(character)
		{
		case 3:
			offsetY=0;
			break;
		}
	}

	/**
	 * Moves moveSpeed px per tick (5 after each draw) and loops the run sequence; character 5 uses
	 * runSeqLeft when facing 2.
	 */
	public final void animateRun() {
		switch(character)
		{
		case 5:
			switch (facing) {
			case 2:
				frame = runSeqLeft[runFrame];
				posX -= moveSpeed;
				runFrame++;
				if (runFrame >= runSeqLeft.length)
					runFrame = 0;
				return;
			case 3:
				frame = runSeq[runFrame];
				posX += moveSpeed;
				runFrame++;
				if (runFrame >= runSeq.length)
					runFrame = 0;
				return;
			}
			return;
		default:
			switch (facing) {
			case 2:
				frame = runSeq[runFrame];
				posX -= moveSpeed;
				break;
			case 3:
				frame = runSeq[runFrame];
				posX += moveSpeed;
				break;
			}
			runFrame++;
			if (runFrame >= runSeq.length)
				runFrame = 0;
			break;
		}
	}

	/**
	 * Fast run at twice moveSpeed, 10 px at the usual 5. Character 2 loops chargeSeq with its own
	 * cursor. Character 5 wraps runFrame on runSeq's length, which equals runSeqLeft's six.
	 */
	public final void animateRunFast() {
		switch(character)
		{
		case 2:
			switch (facing) {
			case 2:
				frame = chargeSeq[chargeFrame];
				posX -= moveSpeed * 2;
				break;
			case 3:
				frame = chargeSeq[chargeFrame];
				posX += moveSpeed * 2;
				break;
			}
			chargeFrame++;
			if (chargeFrame >= chargeSeq.length)
				chargeFrame = 0;
			break;
		case 5:
			switch (facing) {
			case 2:
				frame = runSeqLeft[runFrame];
				posX -= moveSpeed * 2;
				break;
			case 3:
				frame = runSeq[runFrame];
				posX += moveSpeed * 2;
				break;
			}
			runFrame++;
			if (runFrame >= runSeq.length)
				runFrame = 0;
			break;
		default:
			switch (facing) {
			case 2:
				frame = runSeq[runFrame];
				posX -= moveSpeed * 2;
				break;
			case 3:
				frame = runSeq[runFrame];
				posX += moveSpeed * 2;
				break;
			}
			runFrame++;
			if (runFrame >= runSeq.length)
				runFrame = 0;
			break;
		}
	}

	/**
	 * Shows the wind-up entry and, when the sequence ends, moves to state 3 with jumpStep 0, so
	 * update's rise starts at step 1.
	 */
	public final void animateJumpStart() {
		switch(character)
		{
		case 5:
			switch (facing) {
			case 2:
				frame = jumpSeqLeft[jumpFrame];
				jumpFrame++;
				if (jumpFrame >= jumpSeqLeft.length) {
					state = 3;
					jumpFrame = 0;
					jumpStep = 0;
				}
				break;
			case 3:
				frame = jumpSeq[jumpFrame];
				jumpFrame++;
				if (jumpFrame >= jumpSeq.length) {
					state = 3;
					jumpFrame = 0;
					jumpStep = 0;
				}
				break;
			}
			return;
		default:
			frame = jumpSeq[jumpFrame];
			jumpFrame++;
			if (jumpFrame >= jumpSeq.length) {
				state = 3;
				jumpFrame = 0;
				jumpStep = 0;
			}
			return;
		}
	}

	/**
	 * Used while rising. It holds the last entry instead of looping, since riseFrame is clamped to
	 * length - 1.
	 */
	public final void animateRise() {
		switch(character)
		{
		case 5:
			switch (facing) {
			case 2:
				frame = riseSeqLeft[riseFrame];
				riseFrame++;
				if (riseFrame >= riseSeqLeft.length) {
					riseFrame = (byte) (riseSeqLeft.length - 1);
				}
				break;
			case 3:
				frame = riseSeq[riseFrame];
				riseFrame++;
				if (riseFrame >= riseSeq.length) {
					riseFrame = (byte) (riseSeq.length - 1);
				}
				break;
			}
			return;
		default:
			frame = riseSeq[riseFrame];
			riseFrame++;
			if (riseFrame >= riseSeq.length) {
				riseFrame = (byte) (riseSeq.length - 1);
			}
			return;
		}
	}

	/**
	 * Falling pose, clamped to the last entry like animateRise. update resets fallFrame to 0 on
	 * touchdown.
	 */
	public final void animateFall() {
		switch(character)
		{
		case 5:
			switch (facing) {
			case 2:
				frame = fallSeqLeft[fallFrame];
				fallFrame++;
				if (fallFrame >= fallSeqLeft.length) {
					fallFrame = (byte) (fallSeqLeft.length - 1);
				}
				break;
			case 3:
				frame = fallSeq[fallFrame];
				fallFrame++;
				if (fallFrame >= fallSeq.length) {
					fallFrame = (byte) (fallSeq.length - 1);
				}
				break;
			}
			return;
		default:
			frame = fallSeq[fallFrame];
			fallFrame++;
			if (fallFrame >= fallSeq.length) {
				fallFrame = (byte) (fallSeq.length - 1);
			}
			return;
		}
	}

	/**
	 * Only picks the state 5 frame; update advances landFrame and leaves state 5.
	 */
	public final void animateLanding() {
		switch(character)
		{
		case 5:
			switch (facing) {
			case 2:
				frame = landSeqLeft[landFrame];
				break;
			case 3:
				frame = landSeq[landFrame];
				break;
			}
			return;
		default:
			frame = landSeq[landFrame];
			return;
		}
	}

	// carries walking or running momentum into a fall
	public final void carryMomentum() {
		switch(nextState)
		{
		case 1:
			switch(facing)
			{
			case 2:
				posX--;
				break;
			case 3:
				posX++;
				break;
			}
			// A drift that takes posX below 0, or the right column to 480, is undone. After a rise
			// nextState is 3, which adds no drift.
			if(posX<0)
			{
				posX++;
				return;
			}
			if(posX+hitboxRight>=480)
			{
				posX--;
				return;
			}
			break;
		case 8:
			switch(facing)
			{
			case 2:
				posX-=2;
				break;
			case 3:
				posX+=2;
				break;
			}
			if(posX<0)
			{
				posX+=2;
				return;
			}
			if(posX+hitboxRight>=480)
			{
				posX-=2;
			}
			break;
		}
	}

	/**
	 * While pushing is set (by a direction press during a jump), drifts moveSpeed px the way the
	 * fighter faces each tick, and undoes the step if the frame would leave x 0 to 480. pushing
	 * clears when the landing recovery ends or the fighter is struck.
	 */
	public final void applyPush() {
		if(pushing)
		{
			switch(facing)
			{
			case 2:
				posX-=moveSpeed;
				break;
			case 3:posX+=moveSpeed;break;
			}
			if(posX + offsetX<0)
			{
				posX+=moveSpeed;
				return;
			}
			if(posX + offsetX +frameRects[frame][2]>=480)
			{
				posX-=moveSpeed;
			}
		}
	}

	/**
	 * Advances one step per tick once flashing is set: -1, 0, 1, 2, 3, 4, then back to -1 with
	 * flashing cleared, six ticks in all.
	 */
	public final void tickFlash() {
		if (flashing) {
			switch (flashStep) {
			case -1:
				flashStep = 0;
				return;
			case 0:
				flashStep = 1;
				return;
			case 1:
				flashStep = 2;
				return;
			case 2:
				flashStep = 3;
				return;
			case 3:
				flashStep = 4;
				return;
			case 4:
				flashStep = -1;
				flashing = false;
				break;
			}
		}
	}

	/**
	 * One tick of the hit reaction (state 10). An attacker in state 6 sets a 2-draw reaction; one
	 * in state 11 sets 10 draws for character 1 and 2 otherwise. An attacker in any other state
	 * leaves both values as they were. The fighter turns toward the attacker and shows its hurt
	 * pose, and setOffsetRun sets the offset before the sway is applied.
	 */
	public final void updateHurt() {
		switch (side) {
		case 0:
			switch (game.playerTwo.state)
			{
			case 6:loopLength=2;
			switch (game.playerTwo.facing) {
			case 2:
				swayAmount = -5;
				break;
			case 3:
				swayAmount = 5;
				break;
			}
			break;
			case 11:
				switch(game.playerTwo.character)
				{
				case 1:
					loopLength=10;
					break;
				default:
					loopLength=2;
					break;
				}
				switch (game.playerTwo.facing) {
				case 2:
					swayAmount = -5;
					break;
				case 3:
					swayAmount = 5;
					break;
				}
				break;
			}
			if (posX >= game.playerTwo.posX) {
				facing = 2;
				switch(character)
				{
				case 5:
					frame = hurtSeqLeft[hurtFrame];
					break;
				default:
					frame = hurtSeq[hurtFrame];
					break;
				}
			} else if (posX < game.playerTwo.posX) {
				facing = 3;
				frame = hurtSeq[hurtFrame];
			}
			setOffsetRun();
			hurtFrame++;
			if (hurtFrame >= hurtSeq.length)
				hurtFrame = 0;
			break;
		case 1:
			switch (game.playerOne.state) {
			case 6:
				loopLength = 2;
				switch (game.playerOne.facing) {
				case 2:
					swayAmount = -5;
					break;
				case 3:
					swayAmount = 5;
					break;
				}
				break;
			case 11:
				switch(game.playerOne.character)
				{
				case 1:
					loopLength=10;
					break;
				default:
					loopLength=2;
					break;
				}
				switch (game.playerOne.facing) {
				case 2:
					swayAmount = -5;
					break;
				case 3:
					swayAmount = 5;
					break;
				}
				break;
			}
			if (posX >= game.playerOne.posX) {
				facing = 2;
				switch(character)
				{
				case 5:
					frame = hurtSeqLeft[hurtFrame];
					break;
				default:
					frame = hurtSeq[hurtFrame];
					break;
				}
			} else if (posX < game.playerOne.posX) {
				facing = 3;
				frame = hurtSeq[hurtFrame];
			}
			setOffsetRun();
			hurtFrame++;
			if (hurtFrame >= hurtSeq.length)
				hurtFrame = 0;
			break;
		}
		// Sway follows tick's parity: tick 0 adds swayAmount and tick 1 subtracts it. For
		// character 1 facing 2, setOffsetRun gives 7, so with swayAmount 5 offsetX is 12 on tick 0
		// and 2 on tick 1.
		switch(tick%2)
		{
		case 0:
			offsetX += swayAmount;
			break;
		case 1:
			offsetX -= swayAmount;
			break;
		}
		clearJumpOffsets();
		clearDashOffsets();
		dirty = true;
	}

	/**
	 * Offsets for character 1's combo poses; facing 3 shifts several strike poses right by 23.
	 */
	public final void setOffsetCharacter1()
	{
		switch (facing) {
		case 2:
			switch (frame) {
			case 14:
			case 20:
				offsetX=-30;
				return;
			default:offsetX=0;return;
			}
		case 3:
			switch(frame)
			{
			case 14:
			case 15:
			case 17:
			case 20:
				offsetX = 23;
				return;
			case 16:offsetX=5;return;
			case 18:offsetX=13;return;
			default:offsetX=0;
			}
		}
	}

	/**
	 * Maps character 1's attackFrame to the piece it shows. Steps 2, 6, 8, 10 and 14 bring out
	 * pieces 0, 1, 2, 3 and 0 again at fixed offsets from posX and posY. Any other step hides the
	 * piece and sets attackIndex to -1.
	 */
	public final void setAttackFlags() {
		switch(facing)
		{
		case 2:
			switch (attackFrame) {
			case 2:
				attackActive=true;
				attackIndex = 0;
				attackDx = -39;
				attackDy = -3;
				return;
			case 6:
				attackActive=true;
				attackIndex = 1;
				attackDx = -11;
				attackDy = -6;
				return;
			case 8:
				attackActive=true;
				attackIndex = 2;
				attackDx = 6;
				attackDy = -8;
				return;
			case 10:
				attackActive=true;
				attackIndex = 3;
				attackDx = -16;
				attackDy = -10;
				return;
			case 14:
				attackActive=true;
				attackIndex = 0;
				attackDx = -39;
				attackDy = -3;
				return;
			default:
				attackActive=false;
				attackIndex=-1;
				return;
			}
		case 3:
			switch (attackFrame) {
			case 2:
				attackActive=true;
				attackIndex = 0;
				attackDx = 46;
				attackDy = -3;
				return;
			case 6:
				attackActive=true;
				attackIndex = 1;
				attackDx = 7;
				attackDy = -6;
				return;
			case 8:
				attackActive=true;
				attackIndex = 2;
				attackDx = 23;
				attackDy = -8;
				return;
			case 10:
				attackActive=true;
				attackIndex = 3;
				attackDx = 18;
				attackDy = -10;
				return;
			case 14:
				attackActive=true;
				attackIndex = 0;
				attackDx = 46;
				attackDy = -3;
				return;
			default:
				attackActive=false;
				attackIndex=-1;
				return;
			}
		}
	}

	/**
	 * Like collidesOpponent, but it tests the foot-line gap of the two players first.
	 * avoidOpponent uses it to undo a step into the opponent.
	 */
	public final boolean hitsOpponentBox() {
		game.setHurtBoxes();
		switch(side)
		{
		case 0:
			if(Math.abs(game.playerTwo.posY-game.playerOne.posY)<10||state==14)
			{
				if(game.resources.intersects(posX + offsetX - hurtOffsetX, posY - frameRects[frame][3],
						frameRects[frame][2] - hurtWidthInset, frameRects[frame][3], game.playerTwo.posX + game.playerTwo.offsetX - game.playerTwo.hurtOffsetX,
						game.playerTwo.posY -game.playerTwo.frameRects[game.playerTwo.frame][3],
						game.playerTwo.frameRects[game.playerTwo.frame][2] - game.playerTwo.hurtWidthInset,game.playerTwo.frameRects[game.playerTwo.frame][3]))
				{return true;}
				return false;
			}
			break;
		case 1:
			if(Math.abs(game.playerTwo.posY-game.playerOne.posY)<10||state==14)
			{
				if(game.resources.intersects(posX + offsetX - hurtOffsetX, posY - frameRects[frame][3],
						frameRects[frame][2] - hurtWidthInset, frameRects[frame][3], game.playerOne.posX + game.playerOne.offsetX - game.playerOne.hurtOffsetX,
						game.playerOne.posY -game.playerOne.frameRects[game.playerOne.frame][3],
						game.playerOne.frameRects[game.playerOne.frame][2] - game.playerOne.hurtWidthInset,game.playerOne.frameRects[game.playerOne.frame][3]))
				{return true;}
				return false;
			}
			break;
		}
		return false;
	}

	/**
	 * On the attackFrames listed in hitFrames, steps 8 px the way the fighter faces if that stays
	 * within 0 to 480 (using bodyWidth on the right). It steps back if the new position overlaps
	 * the opponent.
	 */
	public final void avoidOpponent() {
		for(int j=0;j<hitFrames.length;j++)
		{
			if(attackFrame==hitFrames[j])
			{
				switch(facing)
				{
				case 2:if(posX + offsetX - 8 >=0)
				{
					posX -= 8;
					if(hitsOpponentBox())
					{
						posX+=8;
					}
				}
				break;
				case 3:if(posX + offsetX + 8 + bodyWidth <= 480)
				{
					posX += 8;
					if(hitsOpponentBox())
					{
						posX-=8;
					}
				}
				break;
				}
				return;
			}
		}
	}

	/**
	 * Scores character 1's piece against the opponent's body box and skips opponents in state 11
	 * or 14. attackFrame 8 has no burst case: the spark spawns, but no damage is added and the
	 * opponent is not marked.
	 */
	public final void tryAttack() {
		game.setHurtBoxes();
		switch(side)
		{
		case 0:
			if(attackActive && game.resources.intersects(posX + attackDx, posY + attackDy - bodyRectsFlipped[attackIndex][3],
					bodyRectsFlipped[attackIndex][2], bodyRectsFlipped[attackIndex][3], game.playerTwo.posX + game.playerTwo.offsetX - game.playerTwo.hurtOffsetX
					,game.playerTwo.posY-game.playerTwo.frameRects[game.playerTwo.frame][3],
					game.playerTwo.frameRects[game.playerTwo.frame][2] - game.playerTwo.hurtWidthInset,game.playerTwo.frameRects[game.playerTwo.frame][3])
					&& game.playerTwo.state!=11 && !opponentLeaping())
			{
				switch(facing)
				{
				case 2:
					switch(attackFrame)
					{
					case 2:case 14: spawnBurst(posX-45, posY, 0) ;hitLanded=true;game.playerTwo.damage+=hitPower;
					markOpponentHit();break;
					case 6: spawnBurst(posX-40, posY, 0) ;hitLanded=true;game.playerTwo.damage+=hitPower;
					markOpponentHit();break;
					case 10: spawnBurst(posX-55, posY, 0) ;hitLanded=true;game.playerTwo.damage+=hitPower;
					markOpponentHit();break;
					}
					spawnSpark(posX+attackDx, posY+attackDy, 0);
					break;
				case 3:
					switch(attackFrame)
					{
					case 2: case 14:spawnBurst(posX+70, posY, 0) ;hitLanded=true;game.playerTwo.damage+=hitPower;
					markOpponentHit();break;
					case 6:case 10: spawnBurst(posX+50, posY, 0);hitLanded=true;game.playerTwo.damage+=hitPower;
					markOpponentHit();break;
					}
					spawnSpark(posX+attackDx+bodyRectsFlipped[attackIndex][2], posY+attackDy, 0);
					break;
				}
				return;
			}
			break;
		case 1:
			if(attackActive && game.resources.intersects(posX + attackDx, posY + attackDy - bodyRectsFlipped[attackIndex][3],
					bodyRectsFlipped[attackIndex][2], bodyRectsFlipped[attackIndex][3], game.playerOne.posX + game.playerOne.offsetX - game.playerOne.hurtOffsetX
					,game.playerOne.posY-game.playerOne.frameRects[game.playerOne.frame][3],
					game.playerOne.frameRects[game.playerOne.frame][2] - game.playerOne.hurtWidthInset,game.playerOne.frameRects[game.playerOne.frame][3])
					&& game.playerOne.state!=11 && !opponentLeaping())
			{
				switch(facing)
				{
				case 2:
					switch(attackFrame)
					{
					case 2:case 14: spawnBurst(posX-45, posY, 0) ;hitLanded=true;game.playerOne.damage+=hitPower;
					markOpponentHit();faceOpponent();break;
					case 6: spawnBurst(posX-40, posY, 0) ;hitLanded=true;game.playerOne.damage+=hitPower;
					markOpponentHit();faceOpponent();break;
					case 10: spawnBurst(posX-55, posY, 0) ;hitLanded=true;game.playerOne.damage+=hitPower;
					markOpponentHit();faceOpponent();break;
					}
					spawnSpark(posX+attackDx, posY+attackDy, 0);
					return;
				case 3:
					switch(attackFrame)
					{
					case 2: case 14:spawnBurst(posX+70, posY, 0) ;hitLanded=true;game.playerOne.damage+=hitPower;
					markOpponentHit();faceOpponent();break;
					case 6:case 10: spawnBurst(posX+50, posY, 0);hitLanded=true;game.playerOne.damage+=hitPower;
					markOpponentHit();faceOpponent();break;
					}
					spawnSpark(posX+attackDx+bodyRectsFlipped[attackIndex][2], posY+attackDy, 0);
					break;
				}
			}
			break;
		}
	}

	/**
	 * After a piece has scored, the next of attackFrames 4, 8, 12 or 15 spawns a kind 1 burst and
	 * clears hitLanded, so each scoring piece gets one follow-up burst.
	 */
	public final void endAttack() {
		if(hitLanded)
		{
			switch(facing)
			{
			case 2:
				switch(attackFrame)
				{
				case 4:case 8:case 12:case 15:spawnBurst(posX-30, posY, 1);hitLanded=false;break;
				}
				return;
			case 3:
				switch(attackFrame)
				{
				case 4:case 8:case 12:case 15:spawnBurst(posX+50, posY, 1);hitLanded=false;break;
				}
				break;
			}
		}
	}

	/**
	 * Character 1's combo. comboTimer falls by 1 each tick, and every attack press resets it to 3.
	 * Once it runs out, the combo stops at the next attackFrame listed in attackFrames (3, 7, 11
	 * and 22 as set up). Otherwise the whole of strikeSeq plays, and the swing (state 9) that sets
	 * the trap follows.
	 */
	public final void updateAttacks() {
		comboTimer -= 1;
		if (comboTimer <= 0) {
			for(int i=0;i<attackFrames.length;i++)
			{
				if(attackFrame==attackFrames[i])
				{
					hitLanded=false;
					attackActive=false;
					attackFrame=0;
					resetToIdle();
					return;
				}
			}
		}

		if (attackFrame < strikeSeq.length) {
			frame = strikeSeq[attackFrame];
			setOffsetCharacter1();
			setAttackFlags();
			avoidOpponent();
			tryAttack();
			endAttack();
			attackFrame++;
		} else
		{
			attackFrame = 0;
			state = 9;
		}
	}

	/**
	 * Plays the trap for 40 draws, then clears showingEffect. effectFrame is incremented before
	 * drawing, so the rows of effectFrameRects cycle 1, 2, 3, 0. At effectFrame 5, row 1 places
	 * the image at effectX - 16 + 5 and effectY + 12 - 5 before the camera offsets.
	 */
	public final void drawTrap(Graphics g) {
		if(showingEffect)
		{
			if(effectFrame<40)
			{
				effectFrame++;
				game.resources.drawImageAnchored(g, trapFrames[0], effectX + game.mapOffsetX -
						effectFrameRects[effectFrame%4][4]+ effectOffsetX, effectY
						+ game.mapOffsetY +
						effectFrameRects[effectFrame%4][5]+ effectOffsetY,
						effectFrameRects[effectFrame%4][0], effectFrameRects[effectFrame%4][1],
						effectFrameRects[effectFrame%4][2], effectFrameRects[effectFrame%4][3], 36);
			}
			else
			{
				effectFrame=0;showingEffect=false;
			}
		}
	}

	/**
	 * Turns the opponent toward this fighter and restarts its pose at hurtSeq[0].
	 */
	public final void faceOpponent() {
		switch(side)
		{
		case 0:
			if (posX >= game.playerTwo.posX) {
				game.playerTwo.facing = 3;
			} else if (posX < game.playerTwo.posX) {
				game.playerTwo.facing = 2;
			}
			switch(game.playerTwo.character)
			{
			case 5:game.playerTwo.hurtFrame=0;game.playerTwo.frame = game.playerTwo.hurtSeq[game.playerTwo.hurtFrame];
			return;
			default:
				game.playerTwo.hurtFrame=0;game.playerTwo.frame = game.playerTwo.hurtSeq[game.playerTwo.hurtFrame];
				return;
			}
		case 1:
			if (posX >= game.playerOne.posX) {
				game.playerOne.facing = 3;
			} else if (posX < game.playerOne.posX) {
				game.playerOne.facing = 2;
			}
			switch(game.playerOne.character)
			{
			case 5:game.playerOne.hurtFrame=0;game.playerOne.frame = game.playerOne.hurtSeq[game.playerOne.hurtFrame];
			return;
			default:
				game.playerOne.hurtFrame=0;game.playerOne.frame = game.playerOne.hurtSeq[game.playerOne.hurtFrame];
				return;
			}
		}
	}

	/**
	 * Puts the opponent into the hit reaction unless it is in a jump state (2 to 5), so a hit in
	 * the air does not replace the jump state.
	 */
	public final void markOpponentHit() {
		switch(side)
		{
		case 0:
			if(game.playerTwo.state!=2&&game.playerTwo.state!=3&&game.playerTwo.state!=4&&game.playerTwo.state!=5)
				game.playerTwo.state=10;
			break;
		case 1:
			if(game.playerOne.state!=2&&game.playerOne.state!=3&&game.playerOne.state!=4&&game.playerOne.state!=5)
				game.playerOne.state=10;
			break;
		}
	}

	public final boolean opponentLeaping() {
		switch(side)
		{
		case 0:
			if(game.playerTwo.state==14)
				return true;
			break;
		case 1:
			if(game.playerOne.state==14)
				return true;
			break;
		}
		return false;
	}

	public final boolean opponentDown() {
		switch(side)
		{
		case 0:
			if(game.playerTwo.state==11)
				return true;
			break;
		case 1:
			if(game.playerOne.state==11)
				return true;
			break;
		}
		return false;
	}

	public final void clearJumpOffsets() {
		jumpOffsets[0]=0;
		jumpOffsets[1]=0;
		jumpOffsets[3]=0;
		jumpOffsets[2]=0;
	}

	public final void clearDashOffsets() {
		dashOffsets[0]=0;
		dashOffsets[1]=0;
		dashOffsets[2]=0;
		dashOffsets[3]=0;
	}

	public final void clearCells() {
		for(int i=0;i<hitCells.length;i++)
		{
			hitCells[i][0]=0;
			hitCells[i][1]=0;
			hitCells[i][2]=0;
			hitCells[i][3]=0;
			hitCells[i][4]=0;
		}
	}

	public final void clearBursts() {
		for(int i=0;i<burstEffects.length;i++)
		{
			if(burstEffects[i][0]==1)
			{
				burstEffects[i][0]=0;
			}
		}
	}

	/**
	 * Character 2's offsets by frame. Facing 2 mostly uses -34, with strike pose 16 at -62; frames
	 * not listed keep the previous offsetX.
	 */
	public final void setOffsetCharacter2() {
		switch(facing)
		{
		case 2:
			switch(frame)
			{
			case 0:
			case 1:
				offsetX=-34;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				offsetX=-34;
				break;
			case 16:offsetX=-62;break;
			case 17:offsetX=-47;break;
			case 18:offsetX=2;break;
			case 19:
			case 20:
			case 21:
				offsetX=0;
				break;
			case 22:offsetX=-29;break;
			}
			return;
		case 3:
			switch(frame)
			{
			case 0:
			case 1:
				offsetX= -12;
				return;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				offsetX= 0;
				return;
			case 16:offsetX=0;return;
			case 17:offsetX=-1;return;
			case 18:offsetX=0;return;
			case 19:
			case 20:
			case 21:
				offsetX=-10;
				return;
			case 22:offsetX=-8;return;
			}
			return;
		}
	}

	/**
	 * Run frames 2 to 5 also lift the pose 5 px (offsetY -5), and stand frames 0 and 1 put it
	 * back. The other listed frames change only offsetX.
	 */
	public final void setOffsetCharacter3() {
		switch(facing)
		{
		case 2:
			switch(frame)
			{
			case 0:
			case 1:
				offsetX=0;offsetY=0;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				offsetX=0;
				offsetY=-5;
				break;
			case 6:
				offsetX=0;
				break;
			case 7:
				offsetX=0;
				break;
			case 8:
				offsetX=0;
				break;
			case 10:
			case 11:
				offsetX=0;
				break;
			case 12:
				offsetX=-12;
				break;
			}
			return;
		case 3:
			switch(frame)
			{
			case 0:
			case 1:
				offsetX=0;offsetY=0;
				return;
			case 2:
			case 3:
			case 4:
			case 5:
				offsetX=0;
				offsetY=-5;
				return;
			case 6:
				offsetX=27;
				return;
			case 7:
				offsetX=10;
				return;
			case 8:
				offsetX=27;
				return;
			case 10:
			case 11:
				offsetX=0;
				return;
			case 12:
				offsetX=27;
				return;
			}
			return;
		}
	}

	/**
	 * Facing 2 shifts most poses by -34. For facing 3, frame 12, the hurt pose, and frames not
	 * listed keep the previous offsetX.
	 */
	public final void setOffsetCharacter4() {
		switch(facing)
		{
		case 2:
			switch(frame)
			{
			case 0:
			case 1:
				offsetX=-34;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				offsetX=-34;
				break;
			case 6:
				offsetX=-34;
				break;
			case 7:
			case 8:
			case 9:
				offsetX=-34;
				break;
			case 10:
				offsetX=-34;
				break;
			case 11:
				offsetX=0;
				break;
			case 13:
			case 14:
			case 16:
				offsetX=-34;
				break;
			case 15:
				offsetX=-92;
				break;
			}
			return;
		case 3:
			switch(frame)
			{
			case 0:
				offsetX=0;
				return;
			case 1:
				offsetX=-4;
				return;
			case 2:
			case 3:
			case 4:
			case 5:
				offsetX=0;
				return;
			case 6:
				offsetX=0;
				return;
			case 9:
				offsetX=0;
				return;
			case 10:
				offsetX=15;return;
			case 11:
				offsetX=0;
				return;
			case 12:
				return;
			case 13:
			case 14:
			case 15:
			case 16:
				offsetX=0;
				return;
			}
			return;
		}
	}

	public final void resetOffset() {
		offsetX=0;
	}

	/**
	 * Each burst plays explosionRects once, one stage per draw. It is centred on x and shifted 25
	 * px by direction (2 left, 3 right); stage 2 is 70 px wide, so it starts 35 px left of x
	 * before the shift. Every overlapping stage adds burstDamage unless the opponent is down or in
	 * state 7, 11 or 14.
	 */
	public final void drawBursts(Graphics g) {
		for(int i=0;i<burstEffects.length;i++)
		{
			if(burstEffects[i][0]==1)
			{
				int shift=0;
				switch(burstEffects[i][3])
				{
				case 2:shift=-25;break;
				case 3:shift=25;break;
				}

				game.resources.drawImageRegion(g, blazeFrames[0], burstEffects[i][1] + game.mapOffsetX - explosionRects[burstEffects[i][4]][2]/2 + shift, burstEffects[i][2] + game.mapOffsetY,
						explosionRects[burstEffects[i][4]], 36);
				if(overlaps(burstEffects[i][1] - explosionRects[burstEffects[i][4]][2]/2 + shift, burstEffects[i][2], explosionRects[burstEffects[i][4]][2], explosionRects[burstEffects[i][4]][3]) && !opponentDown())
				{
					switch (side) {
					case 0:
						if(game.playerTwo.state!=11&& game.playerTwo.state!=7&& game.playerTwo.state!=14){ strikePlayerTwo();game.playerTwo.damage+=game.playerOne.burstDamage;}break;
					case 1:
						if(game.playerOne.state!=11&& game.playerOne.state!=7&& game.playerOne.state!=14){ strikePlayerOne();game.playerOne.damage+=game.playerTwo.burstDamage;}break;
					}
				}
				// Advances one stage per draw, so with five stages a burst lives five draws.
				burstEffects[i][4]++;
				if(burstEffects[i][4]>=explosionRects.length)
				{
					burstEffects[i][0]=0;burstEffects[i][1]=0;burstEffects[i][2]=0;burstEffects[i][3]=0;burstEffects[i][4]=0;
				}
			}
		}
	}

	/**
	 * Plays spinSeq one step per tick after the combo. On spin step 5 the trap effect starts at
	 * the fighter's position, 30 px further right when facing 3, unless one is still showing. Past
	 * the last entry spinFrame returns to -1 and the fighter goes idle.
	 */
	public final void animateSwing() {
		spinFrame++;
		if(spinFrame>=spinSeq.length)
		{
			spinFrame=-1;resetToIdle();
			return;
		}
		frame=spinSeq[spinFrame];

		switch(facing)
		{
		case 2:
			switch(frame)
			{
			case 11:
				offsetX=0;
				break;
			case 12:
				offsetX=-31;
				break;
			}
			if(spinFrame==5 && !showingEffect)
			{
				showingEffect=true;
				effectFrame=0;
				effectX=posX+offsetX;
				effectY=posY;
				return;
			}
			break;
		case 3:
			offsetX=23;
			if(spinFrame==5 && !showingEffect)
			{
				showingEffect=true;
				effectFrame=0;
				effectX=posX+offsetX+30;
				effectY=posY;
			}
			break;
		}
	}

	/**
	 * Drops the sheets so the next load fetches them again; the loaders' null check depends on
	 * this. Characters 1, 3 and 5 also drop their extra strips, chosen by the current character.
	 */
	public final void releaseFrames() {
		if(bodyFrames!=null)
		{
			bodyFrames[0]=null;
			bodyFrames=null;
		}
		if(leftBodyFrames!=null)
		{
			leftBodyFrames[0]=null;
			leftBodyFrames=null;
		}
		switch(character)
		{
		case 0:
			return;
		case 1:if(trapFrames!=null)
		{
			trapFrames[0]=null;
			trapFrames=null;
			return;
		}
		break;
		case 2:
			return;
		case 3:if(blazeFrames!=null)
		{
			blazeFrames[0]=null;
			blazeFrames=null;
			return;
		}
		break;
		case 4:
			return;
		case 5:
			if(crabFrames!=null)
			{
				crabFrames[0]=null;
				crabFrames=null;
			}
			if(leftCrabFrames!=null)
			{
				leftCrabFrames[0]=null;
				leftCrabFrames=null;
			}
			break;
		}
	}

	/**
	 * Round reset. mapOffsetY comes from the stage's row count as 204 - rows * 24 - 19, so 20
	 * rows give -295. stageMode is 1-based here.
	 */
	public final void resetState() {
		rightBarWidth=97;leftBarWidth=97;damage=0;busy=false;dirty=true;game.background.finished=false;knockedOut=false;game.background.clock=60;
		int rows = game.background.tileSizes[game.stageMode-1][0];
		game.mapOffsetY=204-rows*24-19;
		game.mapOffsetX=-120;
		clearCells();
		// Empties every effect pool and rewinds the animation cursors so nothing from the last
		// round carries over.
		clearJumpOffsets();clearDashOffsets();clearEffectsB();clearEffects();
		clearBursts();resetCounters();
	}

	/**
	 * Keeps the fighter in a vertical band on screen. If the frame's top is at screen y 34 or
	 * above, mapOffsetY rises by 10 and everything draws lower. If the foot line is at 170 or
	 * below, mapOffsetY falls by 20. mapOffsetY is never left below -291.
	 */
	public final void clampCamera()
	{
		if (posY + offsetY - frameRects[frame][3] + game.mapOffsetY <= 34) {
			game.mapOffsetY += 10;
		}
		if (posY + offsetY + game.mapOffsetY >= 170) {
			game.mapOffsetY -= 20;
		}
		if (game.mapOffsetY < -291)
			game.mapOffsetY = -291;
	}
}
