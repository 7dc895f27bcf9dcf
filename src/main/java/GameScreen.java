/*
 * Runs the screens of a small fighting game on a 176 by 204 canvas as one state machine keyed by
 * the byte field screen. updateState advances the current screen once per tick, paintScene draws
 * it into the supplied Graphics, and handleKey changes screens and cursors in response to key
 * codes. Image groups are loaded on demand by null-checked load methods through resources and
 * dropped again by setting them to null when their screen is left, so screens can be re-entered
 * and reload what they need. Loading screen 12 calls tick once per update to load battle resources
 * piece by piece, while loadedCount feeds the progress bar. After loading, the countdown 19 hands
 * over to battle 13, and the round-end screens 23, 20 and 21 chain into each other before leading
 * back to the countdown or on to game over 11, with round wins kept as four flags on resources.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * 游戏界面类，负责管理游戏中各个界面的显示和逻辑
 */
public final class GameScreen {

    /**
     * Stage of the staged battle load run by tick: 0 loads the eight HUD image groups, 1 the
     * level, 2 and 3 the two fighters. Within this class only loadNextImage advances it, and only
     * once all eight groups are present.
     */
    int loadStep = 0;

    /**
     * Counter for the round-intro and countdown animations. -1 means idle, 0 to 3 lengthen the
     * line in paintRoundMarks, and 9 and 10 or more open a clipped strip of the mini back.
     * paintCountdown keeps counting past 10 until the value exceeds 18.
     */
    public short roundPhase = -1;   //回合

    /**
     * Vertical shift for the main menu bar and its arrows: paintBegin draws at 159 + 30 = 189, or
     * 188 for the first item.
     */
    public byte offsetY = 30;

    /**
     * Recomputed by paintHelp from the help text length. handleKey's help branch reads it to stop
     * paging at the last page, so it stays 0 until the help screen has been painted once.
     */
    int helpPageCount;
    /**
     * Filled on the first paint of the about screen and then kept for later visits.
     */
    String[] aboutLines;

    /**
     * Stays -1 until the game over images exist. updateState then steps it 0 through 10 one tick
     * at a time, and paintGameOver layers in more images as it grows. Leaving screen 11 through
     * handleKey puts it back to -1.
     */
    public byte gameOverFrame = -1;
    /**
     * Cycles 0 to 40 on the loading screen; paintLoading takes it modulo 3 to pick one of three
     * animal frames.
     */
    public byte animFrame = 0;
    /**
     * Cycles 0 to 40 inside paintLoading. (barFrame / 2) % 4 widens the shine clip in 5 pixel
     * steps, giving widths 43, 48, 53 and 58, each held for two frames.
     */
    public byte barFrame = 0;
    /**
     * Subtracted from every y in paintLoading, so with 116 the bar row given as 272 lands at y 156
     * on screen.
     */
    public byte loadBarY = 116;
    /**
     * Full width of the progress bar in pixels. The filled part is loadedCount * 130 / totalLoad,
     * so 6 of 13 loads give 60 pixels.
     */
    public int loadBarWidth = 130;
    /**
     * Stepped from 0 to 6 by updateState on screen 22. paintTimeOver resets it to 0 and moves on
     * to screen 23 once it reads 6.
     */
    public byte timeOverFrame = 0;
    /**
     * Stepped from 0 to 6 by updateState on screen 23. paintResult resets it and moves on to
     * screen 20 when a paint sees 5.
     */
    public byte winFrame = 0;

    /**
     * Collaborators. canvas is supplied by the caller, and the others are built in the
     * constructor, each receiving this object.
     */
    public GameCanvas canvas;
    public Renderer resources;
    public Hero2 playerOne;
    public Hunter playerTwo;
    public TileMap background;


    /**
     * The list leaves out 3, 10, 15, 16 and 19 to 24. paintScene routes 15 to the round intro, 16
     * to the round banner, 19 to paintCountdown, 20 to paintFight, 21 to paintTransition, 22 to
     * time over, 23 to paintResult and 24 to paintEndScreen.
     */
    public byte screen = 0;//0:启动画面，1:游戏logo，2:音乐提示，4:游戏设置，5:游戏帮助，6:关于，7:退出，8:暂停，9:游戏菜单，11:游戏结束，12:加载，13:战斗，14:主菜单，17:模式选择，18:人物选择

    /**
     * Return target for the pause screen: handleKey's pause branch copies it back into screen. It
     * starts from screen's initial value 0.
     */
    public byte lastScreen = screen;

    /**
     * updateState sets it to true on screen 13 and to false on screen 14. The settings, help and
     * about key handlers use it to return either to in-battle menu 9 or to main menu 14.
     */
    public boolean fromBattle = false;//是否从战斗界面进入菜单界面

    /**
     * paintLoading leaves screen 12 only when loadedCount reaches this value exactly.
     * loadNextImage accounts for 8 of the 13 counted loads.
     */
    public int totalLoad = 13; //加载资源总数

    /**
     * Tick counter of splash screen 0. Ticks 0 to 19 show the first logo and ticks 20 to 39 the
     * second, and at 40 it restarts as the screen moves to 2.
     */
    public int timer = 0;

    /**
     * Level number passed to background.loadLevel. On the mode screen subIndex 0, 1 and 2 map to
     * 1, 3 and 2, and confirming from the main menu sets it back to 1.
     */
    public int stageMode = 1;

    /**
     * Counts battle ticks while playerOne.moved is set, and bounds how long tapCount survives
     * before it is cleared.
     */
    public byte waitCounter = 0;
    /**
     * Mode-screen toggle flipped by codes -6, 56, -1 and 50. At 0, left and right change
     * selectedIndex; at 1, they cycle subIndex.
     */
    public byte selectorFlag = 0;

    /**
     * Built in the constructor from /star.mid. It is the one player that every music start and
     * stop in this class acts on, so it must be present before any key reaches the sound prompt.
     */
    public Player music = null;

    /**
     * The user's music choice, kept apart from the player's own state, so that resuming from pause
     * restarts music only when it was chosen.
     */
    public boolean musicEnabled = false;//是否开启音乐

    /**
     * Like the other image fields below, this stays null until a screen needs it. Load methods
     * fill a field only when it is null, and release methods set it back to null, so the next
     * visit reloads it.
     */
    public Image logoImage = null;
    public Image[] coverImages = null;
    public Image[] beginImages = null;
    /**
     * Cycles 0 to 40, one step per main menu tick.
     */
    public byte coverTimer = 0;

    public Image[] roundImages = null;
    public Image[] bottomBloodImages = null;
    public Image[] player1BloodImages = null;
    public Image[] player2BloodImages = null;
    public Image[] headBackImages = null;
    public Image[] winSignImages = null;
    public Image[] numberImages = null;

    public Image[] miniBackImages = null;
    public Image[] letterImages = null;

    public Image[] koImages = null;
    public Image[] koRectImages = null;

    public Image[] choosePlayerImages = null;//人物选择头像
    public Image[] chooseInterfaceImages = null;//人物选择界面

    public Image[] gameOverImages = null;

    public Image[] loadAnimalImages = null;
    public Image[] loadBarImages = null;

    public Image[] rankImages = null;//闯关模式选择

    /**
     * endBackImage is the first frame of /gameendback and serves as the backdrop for settings,
     * help, about and the end screen. arrowImage is the first frame of /arrow for the main menu.
     */
    public Image endBackImage, arrowImage;

    public Image[] readyImages = null;

    public Image[] resultImages = null;
    public Image endImage;

    public Image[] player1HeadImages = null;
    public Image[] player2HeadImages = null;

    public Image[] handImages = null;//菜单手指


    /**
     * Set to true when a match is abandoned from menu 9 or ends in game over.
     */
    public boolean redraw = true;
    /**
     * Number of load steps counted so far in the current loading run. It drives both the bar width
     * and the percentage, and paintLoading resets it to 0 when it reaches totalLoad.
     */
    public int loadedCount = 0;

    public int mapOffsetX;

    public int mapOffsetY;

    /**
     * Cursor shared by every menu-like screen; its range depends on the screen. It runs 0 to 1 in
     * settings, 0 to 8 for help pages, 0 to 3 in menu 9, 0 to 4 on the main menu, 0 to 1 on the
     * mode screen, and 0 to 5 or 0 to 2 for characters. paintThanks also reuses it as a frame
     * counter.
     */
    public byte selectedIndex = 0;

    /**
     * Second cursor of the mode screen, ranging 0 to 2. Whenever selectedIndex is 1 the handlers
     * force it back to 0.
     */
    public byte subIndex = 0;

    /**
     * Pixels each fighter is pushed per tick when separatePlayers resolves an overlap.
     */
    public byte moveStep = 10;

    /**
     * Drives paintTransition. Phases 0 to 3 set curtain heights 10, 30, 60 and 120, and phase 4
     * resolves the round and returns to 0.
     */
    public byte curtainPhase = 0;

    /**
     * Height of the two bars paintTransition fills from the top and bottom edges.
     */
    public int curtainHeight = 0;

    /**
     * Mode confirmed on screen 17, copied from selectedIndex. Mode 0 offers six characters and
     * gives playerTwo a random different one; mode 1 offers three and fixes playerTwo to character
     * 3.
     */
    public byte modeChoice = 0;
    /**
     * Region entries handed to drawImageRegion for rows of the /begin and /midletter strips. Index
     * 0 to 4 follows the main menu cursor, and paintMenu maps its rows 0 to 3 to entries 2, 1, 5
     * and 6.
     */
    public int[][] frameRects = {
            {0, 0, 60, 15}, {0, 15, 60, 16}, {0, 47, 60, 16},
            {0, 63, 60, 16}, {0, 79, 60, 16}, {0, 31, 60, 16},
            {0, 94, 60, 17}
    };

    /**
     * Regions of the arrow image. Entries 0 and 1 are drawn every main menu frame, and 2 and 3 are
     * drawn over them for one frame after a left or right press. The value at [0][3], 31, is the
     * arrow height used when centring against one sixth of the /begin strip height.
     */
    public int[][] arrowRects = {
            {16, 0, 16, 31}, {0, 0, 16, 31}, {16, 31, 16, 31},
            {0, 31, 16, 31}
    };

    /**
     * Set by a main menu press and cleared after one paint, so the pressed-arrow region shows for
     * exactly one frame.
     */
    public boolean leftArrowPulse = false;
    public boolean rightArrowPulse = false;

    /**
     * 构造函数,初始化游戏界面
     */
    public GameScreen(GameCanvas canvas) {
        // canvas is stored first. The collaborators are then built, each with this object, and
        // resources already exists when loadMusic is called at the end.
        this.canvas = canvas;
        new Empty(this);
        resources = new Renderer(this);
        background = new TileMap(this);
        playerOne = new Hero2(this);
        playerTwo = new Hunter(this);
        music = resources.loadMusic("/star.mid");

    }


    /**
     * 分步加载资源,根据当前加载步骤调用对应的加载逻辑
     */
    public final void tick() {
        // updateState calls this once per loading tick, and only after the loading images exist,
        // so each call does at most one unit of work. Steps past 3 do nothing, and the loading
        // screen is ended by paintLoading, not here.
        switch (loadStep) {
            case 0:
                loadNextImage();
                return;

            case 1:
                background.loadLevel(stageMode);
                return;

            case 2:
                playerOne.loadFighter();
                return;
            case 3:
                playerTwo.loadFighter();
                return;
            default:
                return;
        }
    }

    /**
     * Loads the first still-null HUD group, in a fixed order, and counts it, one group per call.
     * When all eight are present it increments loadStep instead, so a cold start takes nine calls
     * to reach step 1. Because the checks test for null, groups cleared by releaseImages are
     * loaded again on the next run.
     */
    public final void loadNextImage() {
        if (player1BloodImages == null) {
            player1BloodImages = resources.loadImages("/p1blood");
            loadedCount++;
            return;
        }
        if (player2BloodImages == null) {
            player2BloodImages = resources.loadImages("/p2blood");
            loadedCount++;
            return;
        }
        if (bottomBloodImages == null) {
            bottomBloodImages = resources.loadImages("/bottomblood");
            loadedCount++;
            return;
        }
        if (headBackImages == null) {
            headBackImages = resources.loadImages("/headback");
            loadedCount++;
            return;
        }
        if (winSignImages == null) {
            winSignImages = resources.loadImages("/winsign");
            loadedCount++;
            return;
        }
        if (numberImages == null) {
            numberImages = resources.loadImages("/num");
            loadedCount++;
            return;
        }
        if (koImages == null) {
            koImages = resources.loadImages("/ko");
            loadedCount++;
            return;
        }
        if (resultImages == null) {
            resultImages = resources.loadImages("/winorlost");
            loadedCount++;
            return;
        }
        loadStep++;
    }

    /**
     * Drops the same eight groups that loadNextImage fills, so the next loading run reloads them
     * starting from the first.
     */
    public final void releaseImages() {
        if (player1BloodImages != null) {
            player1BloodImages = null;
        }
        if (player2BloodImages != null) {
            player2BloodImages = null;
        }
        if (bottomBloodImages != null) {
            bottomBloodImages = null;
        }
        if (headBackImages != null) {
            headBackImages = null;
        }
        if (winSignImages != null) {
            winSignImages = null;
        }
        if (numberImages != null) {
            numberImages = null;
        }
        if (koImages != null) {
            koImages = null;
        }
        if (resultImages != null) {
            resultImages = null;
        }
    }

    /**
     * Loads only while character screen 18 is current. handleKey releases both groups when that
     * screen is confirmed.
     */
    public final void loadChooseImages() {
        if (screen == 18) {
            if (choosePlayerImages == null) {
                choosePlayerImages = resources.loadImages("/chooseplayer");
            }
            if (chooseInterfaceImages == null) {
                chooseInterfaceImages = resources.loadImages("/chooseinterface");
            }
        }
    }


    /**
     * Draws the current screen into buffer. Several branches load their own images before drawing,
     * so a screen also works when it is entered without a prior load. Cases 3 and 10, and any
     * unlisted value, draw nothing.
     */
    public final void paintScene(Graphics buffer) {
        switch (screen) {
            case 0:
                paintSplash(buffer);
                return;

            case 1:
                paintIntro(buffer);
                return;

            case 2:
                paintSoundPrompt(buffer);
                return;

            case 3:
                return;

            case 4:
                // Settings, help and about share the backdrop loaded here; their key handlers
                // release it when the screen is left through confirm.
                resources.fillScreen(buffer, 0);
                loadEndBack();
                buffer.drawImage(endBackImage, 0, 0, 0);
                if (handImages == null) {
                    handImages = resources.loadImages("/hand");
                }
                paintSettings(buffer);
                return;

            case 5:
                resources.fillScreen(buffer, 0);
                loadEndBack();
                buffer.drawImage(endBackImage, 0, 0, 0);
                paintHelp(buffer); //查看帮助
                return;

            case 6:
                resources.fillScreen(buffer, 0);
                loadEndBack();
                buffer.drawImage(endBackImage, 0, 0, 0);
                paintAbout(buffer); //查看关于
                return;

            case 7:
                resources.fillScreen(buffer, 0); //游戏结束界面
                paintThanks(buffer);
                return;

            case 8:
                paintPause(buffer);
                return;

            case 9:
                paintGame(buffer);
                // Menu 9 draws over a live battle frame. Its strip images load here on demand
                // because leaving the menu releases the mini back and letter images.
                if (beginImages == null) {
                    beginImages = resources.loadImages("/begin");
                }
                loadLetterImages();
                paintMenu(buffer);
                return;

            case 10:
                return;

            case 11:
                paintGameOver(buffer);
                return;

            case 12:
                resources.fillScreen(buffer, 0);
                paintLoading(buffer); //游戏加载
                return;
            case 13:
                paintGame(buffer);
                return;
            case 14:
                paintCover(buffer);
                paintBegin(buffer);
                paintArrows(buffer);
                // The pulse regions overlay the arrows paintArrows just drew at the same
                // positions, and each flag is cleared after one paint. The x values place the
                // arrows 5 pixels outside the left and right edges of the centred /begin strip.
                if (leftArrowPulse) {
                    if (arrowImage != null) {
                        resources.drawImageRegion(buffer, arrowImage, (176 - beginImages[0].getWidth()) / 2 - arrowImage.getWidth() / 2 - 5, 159 + (arrowRects[0][3] - beginImages[0].getHeight() / 6) / 2 + offsetY, arrowRects[2], 36);
                    }
                    leftArrowPulse = false;
                }
                if (rightArrowPulse) {
                    if (arrowImage != null) {
                        resources.drawImageRegion(buffer, arrowImage, (176 + beginImages[0].getWidth()) / 2 + 5, 159 + (arrowRects[0][3] - beginImages[0].getHeight() / 6) / 2 + offsetY, arrowRects[3], 36);
                    }
                    rightArrowPulse = false;
                }
                return;
            case 15:
                // Round intro: the mini back is loaded first because paintRoundMarks reads it once
                // roundPhase reaches 9.
                loadMiniBack();
                paintRoundMarks(buffer);
                return;
            case 16:
                // Banner between rounds over the plain scene. updateState keeps both fighters
                // updating while bannerStep climbs.
                background.drawMap(buffer);
                background.drawScene(buffer);
                playerOne.draw(buffer);
                playerTwo.draw(buffer);
                resources.drawBanner(buffer);
                return;
            case 17:
                resources.fillScreen(buffer, 0);
                // Mode choice. The rank images are loaded here, and handleKey releases them on
                // confirm.
                loadRankImages();
                resources.drawChooseMode(buffer);
                return;
            case 18:
                resources.fillScreen(buffer, 0);
                loadChooseImages();
                resources.drawChoosePlayer(buffer);
                return;
            case 19:
                paintCountdown(buffer);
                return;
            case 20:
                paintFight(buffer);
                return;
            case 21:
                paintTransition(buffer);
                return;
            case 22:
                // Time over and round result draw the plain scene without paintGame's trap, burst
                // and effect layers, then put their overlay on top.
                background.drawMap(buffer);
                background.drawScene(buffer);
                playerOne.draw(buffer);
                playerTwo.draw(buffer);
                paintTimeOver(buffer);
                return;
            case 23:
                background.drawMap(buffer);
                background.drawScene(buffer);
                playerOne.draw(buffer);
                playerTwo.draw(buffer);
                paintResult(buffer);
                return;
            case 24:
                // The end picture needs both images; handleKey releases both on the next key.
                loadEndImage();
                loadEndBack();
                paintEndScreen(buffer);
                return;
            default:
                return;
        }
    }

    /**
     * For frames 0 to 6, draws red "TimeOver" at 88, 102 with anchor 17, which is TOP|HCENTER.
     * Frame 6 also resets the counter and hands over to result screen 23, so updateState's step to
     * 6 is what ends this screen.
     */
    public final void paintTimeOver(Graphics buffer) {
        switch (timeOverFrame) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                buffer.setColor(255, 0, 0);
                buffer.drawString("TimeOver", 88, 102, 17);
                if (timeOverFrame == 6) {
                    timeOverFrame = 0;
                    screen = 23;
                }
                return;
            default:
                return;
        }
    }

    public final void paintResult(Graphics buffer) {
        // The higher damage picks resultImages[2], a lower damage picks resultImages[1], and equal
        // damage draws text instead. Image 0 sits left of centre and the chosen image right of it.
        if (playerOne.damage > playerTwo.damage) {
            // Anchor 20 is TOP|LEFT, so image 0 ends at x 88 and the chosen image starts there,
            // both vertically centred on y 102.
            buffer.drawImage(resultImages[0], 88 - resultImages[0].getWidth(), 102 - resultImages[0].getHeight() / 2, 20);
            buffer.drawImage(resultImages[2], 88, 102 - resultImages[2].getHeight() / 2, 20);
        } else if (playerOne.damage == playerTwo.damage) {
            buffer.setColor(255, 0, 0);
            buffer.drawString("DrawGame", 88, 102, 17);
        } else {
            buffer.drawImage(resultImages[0], 88 - resultImages[0].getWidth(), 102 - resultImages[0].getHeight() / 2, 20);
            buffer.drawImage(resultImages[1], 88, 102 - resultImages[1].getHeight() / 2, 20);
        }
        if (winFrame == 5) {
            winFrame = 0;
            screen = 20;
        }
    }

    /**
     * Draws the battle frame, then a line along y 102 whose length grows with roundPhase: 40, 100,
     * 180, then 280, which runs past the 176-wide screen. From phase 9 the mini back shows through
     * a clip 20 pixels tall, and from phase 10 through one 50 pixels tall; both are centred on y
     * 102, so the strip appears to open. updateState jumps from 3 straight to 9, and the clip is
     * restored to the full screen after each draw.
     */
    public final void paintRoundMarks(Graphics buffer) {
        paintGame(buffer);
        if (roundPhase == 0) {
            buffer.setColor(16450564);
            buffer.drawLine(0, 102, 40, 102);
        } else if (roundPhase == 1) {
            buffer.setColor(16450564);
            buffer.drawLine(0, 102, 100, 102);
        } else if (roundPhase == 2) {
            buffer.setColor(16450564);
            buffer.drawLine(0, 102, 180, 102);
        } else if (roundPhase == 3) {
            buffer.setColor(16450564);
            buffer.drawLine(0, 102, 280, 102);
        } else if (roundPhase == 9) {
            buffer.setClip(0, 92, 176, 20);
            buffer.drawImage(miniBackImages[0], (176 - miniBackImages[0].getWidth()) / 2, (204 - miniBackImages[0].getHeight()) / 2, 20);
            buffer.setClip(0, 0, 176, 204);
        } else if (roundPhase >= 10) {
            buffer.setClip(0, 77, 176, 50);
            buffer.drawImage(miniBackImages[0], (176 - miniBackImages[0].getWidth()) / 2, (204 - miniBackImages[0].getHeight()) / 2, 20);
            buffer.setClip(0, 0, 176, 204);
        }
    }

    /**
     * Fills the screen, then centres the current logo with anchor 3 (HCENTER|VCENTER). updateState
     * swaps which logo is loaded, and before the first load only the fill shows.
     */
    public final void paintSplash(Graphics buffer) {
        resources.fillScreen(buffer, 16777215);
        if (logoImage != null) {
            buffer.drawImage(logoImage, 88, 102, 3);
        }
    }

    /**
     * Asks whether to turn music on, with 是 and 否 at the left and right ends of y 194. handleKey's
     * screen 2 branch decides which key code means which.
     */
    public final void paintSoundPrompt(Graphics buffer) {
        resources.fillScreen(buffer, 16777215);
        resources.drawText(buffer, "是否开启音乐", 0, 8, 88, 102, 17);
        resources.drawText(buffer, "是", 0, 8, 0, 194, 36);
        resources.drawText(buffer, "否", 0, 8, 176, 194, 40);
    }

    /**
     * Same layout as the splash, showing the /gameLogo image that updateState loads on screen 1.
     */
    public final void paintIntro(Graphics buffer) {
        resources.fillScreen(buffer, 16777215);
        if (logoImage != null) {
            buffer.drawImage(logoImage, 88, 102, 3);
        }
    }

    /**
     * Draws the first cover frame at the origin as the main menu background.
     */
    public final void paintCover(Graphics buffer) {
        if (coverImages != null) {
            buffer.drawImage(coverImages[0], 0, 0, 0);
        }
    }
    /**
     * Draws the current main menu item from the /begin strip, centred horizontally. The first item
     * sits one pixel higher, at 159 - 1 + 30 = 188 instead of 189.
     */
    public final void paintBegin(Graphics buffer) {
        if (beginImages != null) {
            int pad = 0;
            if (selectedIndex == 0) {
                pad++;
            } else {
                pad = 0;
            }
            resources.drawImageRegion(buffer, beginImages[0], (176 - beginImages[0].getWidth()) / 2, 159 - pad + offsetY, frameRects[selectedIndex], 36);
        }
    }

    /**
     * updateState loads arrowImage only after beginImages, so a non-null arrow means the strip
     * this layout reads is there too.
     */
    public final void paintArrows(Graphics buffer) {
        if (arrowImage != null) {
            resources.drawImageRegion(buffer, arrowImage, (176 - beginImages[0].getWidth()) / 2 - arrowImage.getWidth() / 2 - 5, 159 + (arrowRects[0][3] - beginImages[0].getHeight() / 6) / 2 + offsetY, arrowRects[0], 36);
            resources.drawImageRegion(buffer, arrowImage, (176 + beginImages[0].getWidth()) / 2 + 5, 159 + (arrowRects[0][3] - beginImages[0].getHeight() / 6) / 2 + offsetY, arrowRects[1], 36);
        }
    }

    /**
     * The hand marker sits at y 81 beside the music-on line and at y 101 beside the music-off
     * line, one pixel above the text rows at 82 and 102. selectedIndex only takes 0 or 1 on this
     * screen.
     */
    public final void paintSettings(Graphics buffer) {
        resources.drawText(buffer, "游戏设置", 14786151, 0, 88, 10, 17);
        if (selectedIndex == 0) {
            if (handImages != null) {
                buffer.drawImage(handImages[1], 112, 81, 0);
            }
        } else {
            if (handImages != null) {
                buffer.drawImage(handImages[1], 112, 101, 0);
            }
        }
        resources.drawText(buffer, "音乐开", 14786151, 8, 88, 82, 17);
        resources.drawText(buffer, "音乐关", 14786151, 8, 88, 102, 17);
        resources.drawText(buffer, "确定", 14786151, 8, 5, 194, 36);
        resources.drawText(buffer, "返回", 14786151, 8, 171, 194, 40);
    }

    /**
     * Splits the help text into pages of six lines. With 53 strings the page count is (53 - 1) / 6
     * + 1 = 9, so pages run 0 to 8 and the last starts at entry 48.
     */
    public final void paintHelp(Graphics buffer) {
        String[] fullText = new String[]{
                "故事背景", "力量与技巧的", "战斗，我们的", "战士们已经整", "装待发。神只", "会挑选一个人",
                "界最强的战士", "成为自己的新", "仆人。", "神创造了3只", "神兽等待着战",
                "士们前去挑战，", "而最后的胜利", "者将会获得“", "战神骑士”的", "称号，而成为", "神的仆人。谁",
                "究竟能够胜出", "？是刀法出神", "入化的“阿泰", "”，还是力大", "无穷的“猛刚", "”，又或者是",
                "善使弓箭百发", "百中的唯一女", "性斗士“红莲", "”。让我们拭",
                "目以待。", "游戏按键", "方向键上和数字2:", "向上跳跃", "方向键下和数字8:", "跳下台阶",
                "方向键左和数字4:", "向左移动", "双击并按住", "快速向左移动", "方向键右和数字6:",
                "向右移动", "双击并按住", "快速向右移动", "中键或5键:",
                "攻击", "左软键:呼出菜单", "右软键:暂停/取消", "玩法说明", "寻找时机",
                "攻击对手", "将其血量降", "低为0即获得",
                "胜利!", "祝您游戏愉快", ""
        };
        helpPageCount = (fullText.length - 1) / 6 + 1;
        // Wraps a cursor that is out of range back into the page range, for example -1 becomes (-1
        // + 9) % 9 = 8, and 9 becomes 0.
        if (selectedIndex >= helpPageCount || selectedIndex < 0) {
            selectedIndex = (byte) ((selectedIndex + helpPageCount) % helpPageCount);
        }

        int start = selectedIndex * 6;
        resources.drawText(buffer, "游戏帮助", 14786151, 0, 88, 20, 17);
        // Stops early on the last page, which holds only five entries. Each line sits 20 pixels
        // below the previous one, starting at y 60.
        for (int i = 0; i < 6 && start + i < fullText.length; i++) {
            resources.drawText(buffer, fullText[start + i], 14786151, 8, 88, 60 + i * 20, 17);
        }
        // A paging marker appears only when a page exists in that direction; both share x 88 on y
        // 194.
        if (selectedIndex != 0) {
            resources.drawText(buffer, "<<", 14786151, 8, 88, 194, 40);
        }
        if (selectedIndex != helpPageCount - 1) {
            resources.drawText(buffer, ">>", 14786151, 8, 88, 194, 36);
        }
        resources.drawText(buffer, "返回", 14786151, 8, 176, 194, 40);
    }

    /**
     * The text array is built on first use and kept. Lines are drawn from y 40 in 20 pixel steps.
     */
    public final void paintAbout(Graphics buffer) { //关于
        if (aboutLines == null) {
            aboutLines = new String[]{"示例游戏工作室",
                    "演示开发组",
                    "客服电话及邮箱",
                    "support@studio.example",
                    "01000000000"};
        }
        resources.drawText(buffer, "关        于", 14786151, 0, 88, 20, 17);
        for (int i = 0; i < aboutLines.length; i++) {
            resources.drawText(buffer, aboutLines[i], 14786151, 8, 88, 40 + i * 20, 17);
        }
        resources.drawText(buffer, "返回", 14786151, 8, 151, 189, 40);
    }

    /**
     * Counts paints in selectedIndex, which handleKey has just set to 0 when leaving the main
     * menu. The text shows for 15 paints; on the 16th the value becomes 16 and the MIDlet calls
     * notifyDestroyed, which ends the application.
     */
    public final void paintThanks(Graphics buffer) { //谢谢屏幕
        selectedIndex++;
        if (selectedIndex > 15) {
            canvas.midlet.notifyDestroyed();
            return;
        }
        resources.drawText(buffer, "谢谢您的使用", 15144727, 8, 88, 102, 17);
    }

    /**
     * Draws only the text and paints no background of its own.
     */
    public final void paintPause(Graphics buffer) {
        buffer.setColor(6912736);
        buffer.drawString("游戏暂停", 88, 102, 17);
    }

    /**
     * Draws the in-battle menu: the mini back centred, four rows from the /midletter strip spaced
     * 20 pixels apart, then the selected row again from the /begin strip as the highlight. Rows
     * map to regions 2, 1, 5 and 6, and handleKey's screen 9 branch gives them meaning: 0
     * settings, 1 help, 2 resume, 3 quit to main menu.
     */
    public final void paintMenu(Graphics buffer) {
        loadMiniBack();
        buffer.drawImage(miniBackImages[0], (176 - miniBackImages[0].getWidth()) / 2, (204 - miniBackImages[0].getHeight()) / 2, 20);
        for (int i = 0; i < 4; i++) {
            int frame = 0;
            switch (i) {
                case 0:
                    frame = 2;
                    break;
                case 1:
                    frame = 1;
                    break;
                case 2:
                    frame = 5;
                    break;
                case 3:
                    frame = 6;
                    break;
            }
            // One seventh of the strip height is used as the row height, matching the seven
            // entries in frameRects, and the first row sits 30 pixels above the centre.
            resources.drawImageRegion(buffer, letterImages[0], (176 - letterImages[0].getWidth()) / 2, (204 - letterImages[0].getHeight() / 7) / 2 - 30 + 20 * i, frameRects[frame], 20);
        }
        int frame1 = 0;
        switch (selectedIndex) {
            case 0:
                frame1 = 2;
                break;
            case 1:
                frame1 = 1;
                break;
            case 2:
                frame1 = 5;
                break;
            case 3:
                frame1 = 6;
                break;
        }
        // The highlight uses the same row geometry as the loop above, so it lands exactly on the
        // selected row.
        resources.drawImageRegion(buffer, beginImages[0], (176 - beginImages[0].getWidth()) / 2, (204 - beginImages[0].getHeight() / 7) / 2 - 30 + 20 * selectedIndex, frameRects[frame1], 20);
    }

    /**
     * Relies on loadEndImage and loadEndBack having run first, which paintScene does just before
     * calling this. The picture is centred with anchor 3.
     */
    public final void paintEndScreen(Graphics buffer){
        buffer.drawImage(endBackImage, 0, 0, 0);
        buffer.drawImage(endImage, 88, 102, 3);
    }

    /**
     * Builds the game over picture in layers as gameOverFrame grows. Frame 0 shows image 0 alone,
     * frames 1 to 4 add image 3 at y 53, frames 5 to 8 add image 1 at the top, and frames 9 to 10
     * add image 2 centred. Frame -1 and values above 10 show only the fill.
     */
    public final void paintGameOver(Graphics buffer) {
        resources.fillScreen(buffer, 0);
        if (gameOverImages != null) {
            int zeroX = (176 - gameOverImages[0].getWidth()) / 2;
            int zeroY = (204 - gameOverImages[0].getHeight()) / 2;

            int oneX = (176 - gameOverImages[1].getWidth()) / 2;
            int oneY = 0;

            int twoX = (176 - gameOverImages[2].getWidth()) / 2;
            int twoY = (204 - gameOverImages[2].getHeight()) / 2;

            int threeX = (176 - gameOverImages[3].getWidth()) / 2;
            int threeY = 53;
            // Image 0 is drawn last in every case, so it stays on top of the layers added behind
            // it.
            switch (gameOverFrame) {
                case 0:
                    buffer.drawImage(gameOverImages[0], zeroX, zeroY, 20);
                    return;

                case 1:
                case 2:
                case 3:
                case 4:
                    buffer.drawImage(gameOverImages[3], threeX, threeY, 20);
                    buffer.drawImage(gameOverImages[0], zeroX, zeroY, 20);
                    return;

                case 5:
                case 6:
                case 7:
                case 8:
                    buffer.drawImage(gameOverImages[1], oneX, oneY, 20);
                    buffer.drawImage(gameOverImages[3], threeX, threeY, 20);
                    buffer.drawImage(gameOverImages[0], zeroX, zeroY, 20);
                    return;

                case 9:
                case 10:
                    buffer.drawImage(gameOverImages[1], oneX, oneY, 20);
                    buffer.drawImage(gameOverImages[3], threeX, threeY, 20);
                    buffer.drawImage(gameOverImages[2], twoX, twoY, 20);
                    buffer.drawImage(gameOverImages[0], zeroX, zeroY, 20);
                    return;
                default:
                    return;

            }
        }
    }

    /**
     * Loading images are loaded here on the first paint. updateState only calls tick once they
     * exist, so loading work begins after the first loading paint.
     */
    public final void paintLoading(Graphics buffer) {
        loadLoadingImages();
        buffer.drawImage(loadAnimalImages[this.animFrame % 3], 8, 270 - loadBarY, 36);
        // Left cap of the bar: a 2 pixel clip at x 6 shows one slice of image 1.
        buffer.setClip(6, 272 - loadBarY, 2, 13);
        buffer.drawImage(loadBarImages[1], 6, 285 - loadBarY, 36);
        // Limits the tiles below to the filled part of the bar, starting at x 8. For example, 6 of
        // 13 loads give 6 * 130 / 13 = 60 pixels.
        buffer.setClip(8, 0, (this.loadedCount * this.loadBarWidth) / this.totalLoad, 204);
        if (this.loadedCount == this.totalLoad) {
            buffer.setClip(8, 0, this.loadBarWidth, 204);
        }
        // Tiles image 2 every 3 pixels, 43 copies for width 130, from x 6 to 132; only the part
        // inside the fill clip shows.
        for (int i = 1; i < (this.loadBarWidth / 3) + 1; i++) {
            buffer.drawImage(this.loadBarImages[2], 6 + (3 * (i - 1)), 283 - loadBarY, 36);
        }
        // setClip replaces the clip rather than intersecting it, so these 64 slices of image 1 are
        // drawn across the whole bar regardless of progress. Columns start at x 8 and end at 134,
        // and each shows image columns 2 and 3 because the image is drawn 2 pixels to the left.
        for (int i2 = 1; i2 < this.loadBarWidth / 2; i2++) {
            buffer.setClip(8 + (i2 - 1) * 2, 272 - loadBarY, 2, 13);
            buffer.drawImage(this.loadBarImages[1], 8 + ((i2 - 1) * 2) - 2, 285 - loadBarY, 36);
        }
        // Right cap at x 134, showing the first two columns of image 1.
        buffer.setClip(134, 272 - loadBarY, 2, 13);
        buffer.drawImage(this.loadBarImages[1], 134, 285 - loadBarY, 36);
        // barFrame cycles 0 to 40 and drives the width of the shine below.
        if (this.barFrame < 40) {
            this.barFrame++;
        } else {
            this.barFrame = 0;
        }
        // Shine strip: its left edge is 146 - width - 50 + 8 = 104 - width. The clip spans the
        // image height above y 271 - 116 = 155, with a width of 43 to 58 depending on barFrame.
        buffer.setClip(((146 - this.loadBarImages[0].getWidth()) - 50) + 8, (271 - this.loadBarImages[0].getHeight()) - loadBarY, 43 + ((this.barFrame / 2) % 4) * 5, this.loadBarImages[0].getHeight());
        buffer.drawImage(this.loadBarImages[0], ((146 - this.loadBarImages[0].getWidth()) - 50) + 8, 271 - loadBarY, 36);
        // Restores the full clip before the percentage and before any later drawing on this
        // buffer.
        buffer.setClip(0, 0, 176, 204);
        buffer.setColor(255, 255, 255);
        // Integer percentage, so 6 of 13 shows 600 / 13 = 46%.
        buffer.drawString((this.loadedCount * 100) / this.totalLoad + "%", 102, 275 - loadBarY, 36);
        // The screen is left only when loadedCount equals totalLoad exactly. The count then
        // restarts from 0 for the next load sequence, which counts the same 13 loads. loadBarY is
        // 116, so 270 - loadBarY places the animal baseline at y 154.
        if (this.loadedCount == this.totalLoad) {
            this.loadedCount = 0;
            releaseLoadingImages();
            screen = 19;
        }
    }

    /*
    *  ****************战斗场景绘制******************
    */

    public final void paintPlayers(Graphics buffer) {
        // Traps form the bottom layer of a battle frame; paintGame draws them before the fighters.
        playerOne.drawTrap(buffer);
        playerTwo.drawTrap(buffer);
    }

    /**
     * Chooses which fighter is drawn last and so appears on top. playerOne is on top while in
     * state 6 or 11. Otherwise, when playerOne is character 2, playerTwo is on top only in state 6
     * or 11. For any other character playerTwo is drawn last.
     */
    public final void paintPlayersOrdered(Graphics buffer) {
        if (playerOne.state == 6 || playerOne.state == 11) {
            playerTwo.draw(buffer);
            playerOne.draw(buffer);
        } else if (playerOne.character == 2) {
            if (playerTwo.state == 6 || playerTwo.state == 11) {
                playerOne.draw(buffer);
                playerTwo.draw(buffer);
            } else {
                playerTwo.draw(buffer);
                playerOne.draw(buffer);
            }
        } else {
            playerOne.draw(buffer);
            playerTwo.draw(buffer);
        }
    }

    /**
     * Drawn after the fighters and before paintBackLayer, so these bursts lie under the effects.
     */
    public final void paintFrontLayer(Graphics buffer) {
        playerOne.drawBursts(buffer);
        playerTwo.drawBursts(buffer);
    }

    /**
     * Drawn last in paintGame, so effects sit above everything else in a battle frame.
     */
    public final void paintBackLayer(Graphics buffer) {
        playerOne.drawEffects(buffer);
        playerTwo.drawEffects(buffer);
    }


    /**
     * 绘制战斗场景：背景、人物及各层特效
     */
    public final void paintGame(Graphics buffer) {
        // The map is drawn only when both fighters report dirty; otherwise fillScreen clears the
        // buffer. Stacking then follows call order: scene, traps, fighters in
        // paintPlayersOrdered's order, bursts, and effects on top.
        if (playerOne.dirty && playerTwo.dirty) {
            background.drawMap(buffer);
        } else {
            resources.fillScreen(buffer, 0);
        }
        background.drawScene(buffer);
        paintPlayers(buffer);
        paintPlayersOrdered(buffer);
        paintFrontLayer(buffer);
        paintBackLayer(buffer);
    }

    /**
     * 状态机
     */
    public final void updateState() {
        // Per-tick logic for the current screen. fromBattle is refreshed first from the screen
        // being ticked: battle sets it and the main menu clears it.
        if (screen == 14) {
            fromBattle = false;
        } else if (screen == 13) {
            fromBattle = true;
        }
        switch (screen) {
            case 0:
                // The logo is swapped only on ticks 0 and 20. At tick 40 the splash moves to sound
                // prompt 2, drops the logo and asks resources to collect garbage, and timer is set
                // to 0 so the increment below leaves it at 1.
                if (timer < 20) {
                    if (timer == 0) {
                        if (logoImage != null) {
                            logoImage = null;
                        }
                        if (logoImage == null) {
                            logoImage = resources.loadImage("/monlernet");
                        }
                    }
                } else if (timer < 40) {
                    if (timer == 20) {
                        if (logoImage != null) {
                            logoImage = null;
                        }
                        if (logoImage == null) {
                            logoImage = resources.loadImage("/sp");
                        }
                    }
                } else {
                    screen = 2;
                    timer = 0;
                    logoImage = null;
                    resources.collectGarbage();
                }
                timer++;
                break;

            case 1:
                if (logoImage == null) {
                    logoImage = resources.loadImage("/gameLogo");
                }
                break;

            case 11:
                // The first game over tick only loads the images. The animation starts at frame 0
                // on the next tick and reaches 10 on the twelfth tick, where it holds.
                if (gameOverImages == null) {
                    gameOverImages = resources.loadImages("/gameover");
                    break;
                }
                switch (gameOverFrame) {
                    case -1:
                        gameOverFrame = 0;
                        break;

                    case 0:
                        gameOverFrame = 1;
                        break;

                    case 1:
                        gameOverFrame = 2;
                        break;

                    case 2:
                        gameOverFrame = 3;
                        break;

                    case 3:
                        gameOverFrame = 4;
                        break;

                    case 4:
                        gameOverFrame = 5;
                        break;

                    case 5:
                        gameOverFrame = 6;
                        break;

                    case 6:
                        gameOverFrame = 7;
                        break;

                    case 7:
                        gameOverFrame = 8;
                        break;

                    case 8:
                        gameOverFrame = 9;
                        break;

                    case 9:
                        gameOverFrame = 10;
                        break;
                    default:
                        break;
                }
                break;

            case 12:
                // animFrame cycles 0 to 40 even before the loading images exist, so the animation
                // is already running when loading work starts.
                if (animFrame < 40) {
                    animFrame = (byte) (animFrame + 1);
                } else {
                    animFrame = 0;
                }
                if (loadAnimalImages != null) {
                    tick();
                }
                break;

            case 13:
                // Once moved is set, waitCounter goes 1, 2, 3, and the fourth tick clears tapCount
                // and moved and restarts the count at 0.
                if (playerOne.moved) {
                    if (waitCounter < 3) {
                        waitCounter = (byte) (waitCounter + 1);
                    } else {
                        playerOne.tapCount = 0;
                        waitCounter = 0;
                        playerOne.moved = false;
                    }
                }
                // Both fighters move and are clamped to the screen, the scroll follows playerOne,
                // overlap is resolved and the camera clamped, and only then are hits checked on
                // the settled positions. Damage is clamped before the state check below reads it.
                playerOne.update();
                playerTwo.update();
                playerOne.clampToScreen();
                playerTwo.clampToScreen();
                playerOne.updateScroll();
                separatePlayers();
                playerOne.clampCamera();
                checkCollision();
                playerOne.clampDamage();
                playerTwo.clampDamage();
                if (playerTwo.state == 10) {
                    // While playerTwo is in state 10, score jumps each tick by abs(rand % 50 +
                    // bar difference * 10). The random part alone lies between -49 and 49 before
                    // abs is applied.
                    background.score = background.score + Math.abs((playerOne.random.nextInt() % 50) + ((playerTwo.rightBarWidth - playerTwo.leftBarWidth) * 10));
                }
                break;

            case 14:
                // Main menu images load lazily; only the first frame of the arrow group is kept.
                if (coverImages == null) {
                    coverImages = resources.loadImages("/cover");
                }
                if (beginImages == null) {
                    beginImages = resources.loadImages("/begin");
                }
                if (arrowImage == null) {
                    arrowImage = resources.loadImages("/arrow")[0];
                }
                // coverTimer wraps from 40 back to 0.
                if (coverTimer < 40) {
                    coverTimer = (byte) (coverTimer + 1);
                    break;
                }
                coverTimer = 0;
                break;

            case 15:
                // Each tick advances roundPhase one stage: -1, 0, 1, 2, 3, 9, 10, then 11.
                // Reaching 11 moves to menu 9, so the intro lasts seven ticks. handleKey enters
                // this screen from battle on code -21.
                if (roundPhase == -1) {
                    roundPhase = 0;
                    break;
                }
                if (roundPhase == 0) {
                    roundPhase = 1;
                    break;
                }
                if (roundPhase == 1) {
                    roundPhase = 2;
                    break;
                }
                if (roundPhase == 2) {
                    roundPhase = 3;
                    break;
                }
                if (roundPhase == 3) {
                    roundPhase = 9;
                    break;
                }
                if (roundPhase == 9) {
                    roundPhase = 10;
                    break;
                }
                if (roundPhase == 10) {
                    roundPhase = 11;
                    screen = 9;
                }
                break;
            case 16:
                // bannerStep climbs from -1 to 7 one step per tick and then holds. startRound
                // resets it to -1.
                if (resources.bannerStep == -1) {
                    resources.bannerStep = 0;
                } else if (resources.bannerStep == 0) {
                    resources.bannerStep = 1;
                } else if (resources.bannerStep == 1) {
                    resources.bannerStep = 2;
                } else if (resources.bannerStep == 2) {
                    resources.bannerStep = 3;
                } else if (resources.bannerStep == 3) {
                    resources.bannerStep = 4;
                } else if (resources.bannerStep == 4) {
                    resources.bannerStep = 5;
                } else if (resources.bannerStep == 5) {
                    resources.bannerStep = 6;
                } else if (resources.bannerStep == 6) {
                    resources.bannerStep = 7;
                }
                playerOne.update();
                playerTwo.update();
                playerOne.clampDamage();
                playerTwo.clampDamage();
                break;
            case 17:
                // Cycles resources.frameCount from 0 to 40 while the mode screen is shown.
                if (resources.frameCount < 40) {
                    resources.frameCount++;
                    break;
                }
                resources.frameCount = 0;
                break;
            case 22:
                playerOne.update();
                playerTwo.update();
                // The fighters keep updating while the counter climbs to 6 and holds there until
                // paintTimeOver resets it.
                switch (timeOverFrame) {
                    case 0:
                        timeOverFrame = 1;
                        break;
                    case 1:
                        timeOverFrame = 2;
                        break;
                    case 2:
                        timeOverFrame = 3;
                        break;
                    case 3:
                        timeOverFrame = 4;
                        break;
                    case 4:
                        timeOverFrame = 5;
                        break;
                    case 5:
                        timeOverFrame = 6;
                        break;
                    default:
                        break;
                }
                playerOne.clampDamage();
                playerTwo.clampDamage();
                break;
            case 23:
                playerOne.update();
                playerTwo.update();
                // Same pattern as time over: winFrame climbs to 6 and holds, while paintResult
                // watches for 5.
                switch (winFrame) {
                    case 0:
                        winFrame = 1;
                        break;
                    case 1:
                        winFrame = 2;
                        break;
                    case 2:
                        winFrame = 3;
                        break;
                    case 3:
                        winFrame = 4;
                        break;
                    case 4:
                        winFrame = 5;
                        break;
                    case 5:
                        winFrame = 6;
                        break;
                    default:
                        break;
                }
                playerOne.clampDamage();
                playerTwo.clampDamage();
                break;
            default:
                break;
        }
        // Pause is never recorded, so lastScreen keeps the screen that pause was opened from.
        if (screen != 8) {
            lastScreen = screen;
        }
    }

    /**
     * leapStep is zeroed together with the forced state, so state 14 begins from step 0 for that
     * fighter.
     */
    public final void checkPowerLimit() {

        // Damage of 97 or more forces state 14 unless the player is already in state 7 or 14. The
        // same 97 threshold is used by setRoundResult and paintFight.
        if (playerOne.damage >= 97 && playerOne.state != 7 && playerOne.state != 14) {
            playerOne.state = 14;
            playerOne.leapStep = 0;
        }

        if (playerTwo.damage >= 97 && playerTwo.state != 7 && playerTwo.state != 14) {
            playerTwo.state = 14;
            playerTwo.leapStep = 0;
        }
    }

    /**
     * 开始回合
     */
    public final void startRound() {
        // Shows the round banner (screen 16) with bannerStep starting at -1, and records the
        // round's win flags straight away, before the banner plays.
        screen = 16;
        resources.bannerStep = -1;
        setRoundResult();
    }

    /**
     * 检查回合结果
     */
    public final void setRoundResult() {
        if (!background.finished) {
            // Before the level is finished, a player with damage at or above 97 gives the other a
            // win, and both can score in one call. playerTwo's wins fill playerTwoWin1 then
            // playerTwoWin2, and playerOne's fill playerOneWin1 then playerOneWin2.
            if (playerOne.damage >= 97) {
                if (resources.playerTwoWin1 == 0) {
                    resources.playerTwoWin1 = 1;
                } else {
                    resources.playerTwoWin2 = 1;
                }
            }
            if (playerTwo.damage >= 97) {
                if (resources.playerOneWin1 == 0) {
                    resources.playerOneWin1 = 1;
                } else {
                    resources.playerOneWin2 = 1;
                }
            }
        } else if (playerOne.damage == playerTwo.damage) {
            if (resources.playerTwoWin1 == 0) {
                resources.playerTwoWin1 = 1;
            } else {
                resources.playerTwoWin2 = 1;
            }
            if (resources.playerOneWin1 == 0) {
                resources.playerOneWin1 = 1;
            } else {
                resources.playerOneWin2 = 1;
            }
        } else if (playerOne.damage > playerTwo.damage) {
            if (resources.playerTwoWin1 == 0) {
                resources.playerTwoWin1 = 1;
            } else {
                resources.playerTwoWin2 = 1;
            }
        } else if (resources.playerOneWin1 == 0) {
            resources.playerOneWin1 = 1;
        } else {
            resources.playerOneWin2 = 1;
        }
    }

    /**
     * 暂停游戏 ，并将屏幕切换到游戏暂停屏幕。
     */
    public final void pauseGame() {
        // musicEnabled is left unchanged, so resuming from pause can restart the music.
        screen = 8;
        // stop is only called on a playing player. pauseGame and handleKey call
        // music.getState() directly, so the constructor's loadMusic must give a Player.
        if (music.getState() == Player.STARTED) {
            try {
                music.stop();
            } catch (Exception e) {
                resources.log("挂起的时候.关闭音乐出错! " + e);
            }
        }
    }

    /**
     * 响应按键操作
     *
     * @param keyCode 按键码，用于表示用户按下的键
     */
    public final void handleKey(int keyCode) {
        // Dispatches on the current screen first and then on keyCode, so the same code means
        // different things on different screens. Codes 50, 52, 53, 54 and 56 are MIDP's KEY_NUM2,
        // KEY_NUM4, KEY_NUM5, KEY_NUM6 and KEY_NUM8, matching the digit keys in the help text; the
        // negative codes are handled alongside them as written.
        switch (screen) {
            case 2:
                switch (keyCode) {
                    // -22 declines music and -21 accepts it, and both go on to main menu 14.
                    // musicEnabled records the choice even when the player call fails, because the
                    // failure is only logged.
                    case -22:
                        if (music.getState() == Player.STARTED) {
                            try {
                                music.stop();
                            } catch (Exception e) {
                                resources.log("提示是否开启音乐的时候. 选择不开启. 出错! " + e);
                            }
                        }
                        musicEnabled = false;
                        screen = 14;
                        return;
                    case -21:
                        if (music.getState() != Player.STARTED) {
                            try {
                                music.start();
                            } catch (Exception e) {
                                resources.log("提示是否开启音乐的时候. 选择开启. 出错! " + e);
                            }
                        }
                        musicEnabled = true;
                        screen = 14;
                        return;
                    default:
                        return;
                }
            case 4:
                switch (keyCode) {
                    // Leaves without applying the highlighted option. It returns to menu 9 with
                    // cursor 0 when entered from battle, and otherwise to main menu 14 with the
                    // cursor on its settings item 2.
                    case -22:
                        if (fromBattle) {
                            screen = 9;
                            selectedIndex = (byte) 0;
                        } else {
                            selectedIndex = (byte) 2;
                            screen = 14;
                        }
                        if (handImages != null) {
                            handImages = null;
                            return;
                        }
                        return;
                    case -21:
                    case -20:
                    case 53:
                        // Row 0 starts music and row 1 stops it. musicEnabled changes only
                        // together with an actual start or stop, so choosing "on" while already
                        // playing leaves everything as it is.
                        if (selectedIndex == 0) {
                            if (music.getState() != Player.STARTED) {
                                try {
                                    music.start();
                                } catch (MediaException e) {
                                    e.printStackTrace();
                                }
                                musicEnabled = true;
                            }
                        } else if (music.getState() == Player.STARTED) {
                            try {
                                music.stop();
                            } catch (MediaException e2) {
                                e2.printStackTrace();
                            }
                            musicEnabled = false;
                        }
                        if (fromBattle) {
                            screen = 9;
                            selectedIndex = (byte) 0;
                        } else {
                            selectedIndex = (byte) 2;
                            screen = 14;
                        }
                        if (handImages != null) {
                            handImages = null;
                        }
                        releaseEndBack();
                        return;
                    case -6:
                        // Two rows, so moving down from 1 wraps to 0 and moving up from 0 wraps to
                        // 1; codes -1 and 50 below do the reverse.
                        if (selectedIndex + 1 > 1) {
                            selectedIndex = (byte) 0;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex + 1);
                            return;
                        }
                    case -1:
                        if (selectedIndex - 1 < 0) {
                            selectedIndex = (byte) 1;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex - 1);
                            return;
                        }
                    case 50:
                        if (selectedIndex - 1 < 0) {
                            selectedIndex = (byte) 1;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex - 1);
                            return;
                        }
                    case 56:
                        if (selectedIndex + 1 > 1) {
                            selectedIndex = (byte) 0;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex + 1);
                            return;
                        }
                    default:
                        return;
                }
            case 5:
                switch (keyCode) {
                    case -22:
                    case -21:
                    case -20:
                    case 53:
                        // Leaving help puts the cursor on 1 in either menu, which is the help item
                        // of the main menu and the help row of menu 9.
                        if (fromBattle) {
                            screen = 9;
                            selectedIndex = (byte) 1;
                        } else {
                            selectedIndex = (byte) 1;
                            screen = 14;
                        }
                        releaseEndBack();
                        return;
                    case -5:
                    case 54:
                        // Paging stops at either end instead of wrapping, bounded by the
                        // helpPageCount from the last help paint.
                        if (selectedIndex < helpPageCount - 1) {
                            selectedIndex = (byte) (selectedIndex + 1);
                            return;
                        }
                        return;
                    case -2:
                    case 52:
                        if (selectedIndex > 0) {
                            selectedIndex = (byte) (selectedIndex - 1);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 6:
                switch (keyCode) {
                    case -22:
                    case -21:
                        // Returns with cursor 3, which is the about item on the main menu.
                        if (fromBattle) {
                            screen = 9;
                            selectedIndex = (byte) 3;
                        } else {
                            selectedIndex = (byte) 3;
                            screen = 14;
                        }
                        releaseEndBack();
                        return;
                    default:
                        return;
                }
            case 8:
                switch (keyCode) {
                    case -22:
                        // Restores the screen saved in lastScreen, and restarts music only when
                        // the user had enabled it and it is not already playing.
                        screen = lastScreen;
                        if (musicEnabled && music.getState() != Player.STARTED) {
                            try {
                                music.start();
                                return;
                            } catch (Exception e3) {
                                resources.log("暂停恢复后.开启音乐出错.! " + e3);
                                return;
                            }
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            case 9:
                switch (keyCode) {
                    // Resumes battle directly, resetting roundPhase for the next intro and
                    // dropping the menu's strips.
                    case -22:
                        screen = 13;
                        roundPhase = -1;
                        selectedIndex = (byte) 0;
                        releaseMiniBack();
                        releaseLetterImages();
                        return;
                    case -20:
                    case 53:
                        // Resume (row 2) also resets roundPhase. Quit (row 3) tears down the
                        // match: head images, fighter frames and states, HUD groups, win flags and
                        // meters are all reset and both fighters stop flashing, so the next match
                        // starts clean. Every row then drops the menu strips.
                        switch (selectedIndex) {
                            case 0:
                                selectedIndex = (byte) 0;
                                screen = 4;
                                break;
                            case 1:
                                selectedIndex = (byte) 0;
                                screen = 5;
                                break;
                            case 2:
                                selectedIndex = (byte) 0;
                                screen = 13;
                                roundPhase = -1;
                                break;
                            case 3:
                                screen = 14;
                                selectedIndex = (byte) 0;
                                releaseBattleImages();
                                playerOne.releaseFrames();
                                playerTwo.releaseFrames();
                                playerOne.resetState();
                                playerTwo.resetState();
                                releaseImages();
                                resetRoundFlags();
                                resetCounters();
                                if (roundImages != null) {
                                    roundImages = null;
                                }
                                playerOne.flashing = false;
                                playerOne.flashStep = -1;
                                playerTwo.flashing = false;
                                playerTwo.flashStep = -1;
                                redraw = true;
                                break;
                        }
                        releaseMiniBack();
                        releaseLetterImages();
                        return;
                    case -6:
                        // Four rows, wrapping between 3 and 0 in both directions.
                        if (selectedIndex + 1 > 3) {
                            selectedIndex = (byte) 0;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex + 1);
                            return;
                        }
                    case -1:
                        if (selectedIndex - 1 < 0) {
                            selectedIndex = (byte) 3;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex - 1);
                            return;
                        }
                    case 50:
                        if (selectedIndex - 1 < 0) {
                            selectedIndex = (byte) 3;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex - 1);
                            return;
                        }
                    case 56:
                        if (selectedIndex + 1 > 3) {
                            selectedIndex = (byte) 0;
                            return;
                        } else {
                            selectedIndex = (byte) (selectedIndex + 1);
                            return;
                        }
                    default:
                        return;
                }
            case 11:
                // Any key returns to the main menu, resets the animation to -1 and drops its
                // images, so the next game over reloads them.
                screen = 14;
                gameOverFrame = -1;
                if (gameOverImages != null) {
                    gameOverImages = null;
                    return;
                }
                return;
            case 13:
                switch (keyCode) {
                    case -22:
                        // Same effect as pauseGame: switch to 8 and stop the music if it is
                        // playing, leaving musicEnabled set.
                        screen = 8;
                        if (music.getState() == Player.STARTED) {
                            try {
                                music.stop();
                            } catch (Exception e4) {
                                resources.log("提示是否开启音乐的时候. 选择不开启. 出错! " + e4);
                            }
                        }
                        break;
                    // Opens round intro 15, which leads on to menu 9 after seven ticks.
                    case -21:
                        screen = 15;
                        break;
                    default:
                        break;
                }
                // This still runs after -22 or -21 has switched the screen, so that key also
                // reaches playerOne. Input stops once playerTwo.knockedOut is set or the level
                // reports finished.
                if (!playerTwo.knockedOut && !background.finished) {
                    playerOne.handleKey(keyCode);
                    return;
                }
                return;
            case 14:
                switch (keyCode) {
                    case -20:
                    case 53:
                        // Confirming calls resources.releaseImages and zeroes the score, then
                        // routes by cursor: 0 to mode choice with stage 1, 1 to help, 2 to
                        // settings, 3 to about and 4 to the thanks screen, which exits. The cursor
                        // then restarts at 0 on the target screen.
                        resources.releaseImages();
                        background.score = 0;
                        switch (this.selectedIndex) {
                            case 0:
                                this.screen = 17;
                                this.stageMode = 1;
                                break;
                            case 1:
                                this.screen = 5;
                                break;
                            case 2:
                                this.screen = 4;
                                break;
                            case 3:
                                this.screen = 6;
                                break;
                            case 4:
                                this.screen = 7;
                                break;
                        }
                        this.selectedIndex = (byte) 0;
                        break;
                    case -5:
                    case 54:
                        // Five items, wrapping between 4 and 0. The pulse flag makes paintScene
                        // draw the pressed arrow for one frame.
                        this.selectedIndex = (this.selectedIndex + 1 > 4) ? (byte) 0 : (byte) (this.selectedIndex + 1);
                        this.rightArrowPulse = true;
                        break;
                    case -2:
                    case 52:
                        this.selectedIndex = (this.selectedIndex - 1 < 0) ? (byte) 4 : (byte) (this.selectedIndex - 1);
                        this.leftArrowPulse = true;
                        break;
                }
                return;
            case 16:
                return;

            case 17:
                switch (keyCode) {
                    case -21:
                    case -20:
                    case 53:
                        // Copies the cursor into modeChoice before resetting it, so the character
                        // screen knows its roster size. subIndex and selectorFlag are cleared for
                        // the next visit, and stageMode keeps whatever the last move set.
                        this.screen = 18;
                        releaseRankImages();
                        System.gc();
                        this.modeChoice = this.selectedIndex;
                        this.subIndex = 0;
                        this.selectorFlag = 0;
                        this.selectedIndex = 0;
                        releaseKoRect();
                        break;
                    case -6:
                    case 56:
                        // These codes only flip selectorFlag. The switch below then runs with the
                        // new flag, but none of these codes appear in its inner cases.
                        if (this.selectorFlag != 0) {
                            this.selectorFlag = 0;
                            break;
                        } else {
                            this.selectorFlag = 1;
                            break;
                        }
                    case -1:
                    case 50:
                        if (this.selectorFlag != 0) {
                            this.selectorFlag = 0;
                            break;
                        } else {
                            this.selectorFlag = 1;
                            break;
                        }
                }
                switch (this.selectorFlag) {
                    case 0:
                        switch (keyCode) {
                            case -5:
                            case 54:
                                // With flag 0, left and right flip selectedIndex between 0 and 1.
                                // Picking 1 forces subIndex to 0, and stageMode is then recomputed
                                // from subIndex: 0 gives 1, 1 gives 3 and 2 gives 2.
                                this.selectedIndex = (this.selectedIndex + 1 > 1) ? (byte) 0 : (byte) (this.selectedIndex + 1);
                                if (this.selectedIndex == 1) {
                                    this.subIndex = 0;
                                }
                                switch (this.subIndex) {
                                    case 0:
                                        this.stageMode = 1;
                                        break;
                                    case 1:
                                        this.stageMode = 3;
                                        break;
                                    case 2:
                                        this.stageMode = 2;
                                        break;
                                }
                                break;
                            case -2:
                            case 52:
                                this.selectedIndex = (this.selectedIndex - 1 < 0) ? (byte) 1 : (byte) (this.selectedIndex - 1);
                                if (this.selectedIndex == 1) {
                                    this.subIndex = 0;
                                }
                                switch (this.subIndex) {
                                    case 0:
                                        this.stageMode = 1;
                                        break;

                                    case 1:
                                        this.stageMode = 3;
                                        break;

                                    case 2:
                                        this.stageMode = 2;
                                        break;
                                }
                                break;
                        }
                        break;

                    case 1:
                        switch (keyCode) {
                            case -5:
                            case 54:
                                // With flag 1 the same keys cycle subIndex within 0 to 2: 54 and
                                // -5 step it down and 52 and -2 step it up. While selectedIndex is
                                // 1 it snaps back to 0. For example, subIndex 0 with 54 becomes 2,
                                // giving stageMode 2.
                                this.subIndex = (this.subIndex - 1 < 0) ? (byte) 2 : (byte) (this.subIndex - 1);
                                if (this.selectedIndex == 1) {
                                    this.subIndex = 0;
                                }
                                switch (this.subIndex) {
                                    case 0:
                                        this.stageMode = 1;
                                        break;

                                    case 1:
                                        this.stageMode = 3;
                                        break;

                                    case 2:
                                        this.stageMode = 2;
                                        break;
                                }
                                break;
                            case -2:
                            case 52:
                                this.subIndex = (this.subIndex + 1 > 2) ? (byte) 0 : (byte) (this.subIndex + 1);
                                if (this.selectedIndex == 1) {
                                    this.subIndex = 0;
                                }
                                switch (this.subIndex) {
                                    case 0:
                                        this.stageMode = 1;
                                        break;
                                    case 1:
                                        this.stageMode = 3;
                                        break;
                                    case 2:
                                        this.stageMode = 2;
                                        break;
                                }
                                break;
                        }
                        break;
                }
                return;
            case 18:
                switch (keyCode) {
                    case -21:
                    case -20:
                    case 53:
                        // Sets playerOne's character from the cursor and goes to loading 12. In
                        // mode 0, playerTwo draws random characters 0 to 5 until one differs from
                        // playerOne's, so a roll that matches is drawn again; in mode 1 it is set
                        // to 3.
                        this.screen = 12;
                        this.playerOne.character = this.selectedIndex;
                        switch (this.modeChoice) {
                            case 0:
                                do {
                                    this.playerTwo.character = (byte) (Math.abs(this.playerTwo.random.nextInt()) % 6);
                                } while (this.playerTwo.character == this.playerOne.character);
                                break;
                            case 1:
                                this.playerTwo.character = 3;
                                break;
                        }
                        releaseChooseImages();
                        releaseInterfaceImages();
                        System.gc();
                        this.selectedIndex = 0;
                        return;
                    case -6:
                    case -5:
                    case 56:
                        switch (this.modeChoice) {
                            case 0:
                                // Roster size follows modeChoice: six characters wrapping between
                                // 5 and 0 in mode 0, three wrapping between 2 and 0 in mode 1.
                                this.selectedIndex = (this.selectedIndex + 1 > 5) ? (byte) 0 : (byte) (this.selectedIndex + 1);
                                return;
                            case 1:
                                this.selectedIndex = (this.selectedIndex + 1 > 2) ? (byte) 0 : (byte) (this.selectedIndex + 1);
                                return;
                            default:
                                return;
                        }
                    case -2:
                    case -1:
                    case 50:
                        switch (this.modeChoice) {
                            case 0:
                                this.selectedIndex = (this.selectedIndex - 1 < 0) ? (byte) 5 : (byte) (this.selectedIndex - 1);
                                break;
                            case 1:
                                this.selectedIndex = (this.selectedIndex - 1 < 0) ? (byte) 2 : (byte) (this.selectedIndex - 1);
                                break;
                        }
                        return;
                    default:
                        return;
                }
            case 24:
                // Any key leaves the end screen for the main menu and drops both of its images.
                screen = 14;
                releaseEndImage();
                releaseEndBack();
                return;
            default:
                return;
        }
    }

    /**
     * 战斗界面下把按键转交给玩家一处理
     */
    public final void forwardKey(int keyCode) {
        // Only battle screen 13 passes the code to playerOne.onKeyAction, after which that case
        // falls through into case 0's return. Every other screen, including unlisted ones, does
        // nothing.
        switch (screen) {
            case 4:
                return;

            case 5:
                return;

            case 6:
                return;

            case 8:
                return;

            case 9:
                return;

            case 11:
                return;

            case 12:
                return;

            case 13:
                playerOne.onKeyAction(keyCode);

            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 7:
                return;
            case 10:
                return;
        }
    }

    /**
     * 负责不让两个玩家重合
     */
    public final void separatePlayers() {
        // Acts only when playersOverlap reports a hit. A fighter within 5 pixels of either edge of
        // the 480-wide stage is pinned to that edge and the other is pushed away by moveStep. For
        // example, with playerOne's left edge at x 3, 3 - 5 < 0 sets it to 0 and moves playerTwo
        // 10 to the right.
        if (playersOverlap()) {
            if (playerOne.posX + playerOne.offsetX - 5 < 0) {
                playerOne.posX = -playerOne.offsetX;
                playerTwo.posX += moveStep;
            } else if (playerOne.posX + playerOne.offsetX + playerOne.frameRects[playerOne.frame][2] + 5 > 480) {
                playerOne.posX = (480 - playerOne.offsetX) - playerOne.frameRects[playerOne.frame][2];
                playerTwo.posX -= moveStep;
            } else if (playerTwo.posX + playerTwo.offsetX - 5 < 0) {
                playerTwo.posX = -playerTwo.offsetX;
                playerOne.posX += moveStep;
            } else if (playerTwo.posX + playerTwo.offsetX + playerTwo.frameRects[playerTwo.frame][2] + 5 > 480) {
                playerTwo.posX = (480 - playerTwo.offsetX) - playerTwo.frameRects[playerTwo.frame][2];
                playerOne.posX -= moveStep;
            } else {
                // With playerTwo facing 2, playerOne moves right if its right edge lies further
                // right than playerTwo's, and left otherwise; with facing 3 the test compares left
                // edges. Any other facing leaves both fighters in place.
                switch (playerTwo.facing) {
                    case 2:
                        if (playerOne.posX + playerOne.offsetX + playerOne.frameRects[playerOne.frame][2] > playerTwo.posX + playerTwo.offsetX + playerTwo.frameRects[playerTwo.frame][2]) {
                            playerTwo.posX -= moveStep;
                            playerOne.posX += moveStep;
                            return;
                        } else {
                            playerTwo.posX += moveStep;
                            playerOne.posX -= moveStep;
                            return;
                        }
                    case 3:
                        if (playerOne.posX + playerOne.offsetX < playerTwo.posX + playerTwo.offsetX) {
                            playerTwo.posX += moveStep;
                            playerOne.posX -= moveStep;
                            return;
                        } else {
                            playerTwo.posX -= moveStep;
                            playerOne.posX += moveStep;
                            return;
                        }
                }
            }
        }
    }

    /**
     * Same trimming rules as updateHurtBoxes, except for the frame 16 case; playersOverlap uses
     * updateHurtBoxes instead.
     */
    public final void setHurtBoxes() {
        switch (playerOne.character) {
            case 2:
                // Unlike updateHurtBoxes, this version drops the inset entirely while character 2
                // shows frame 16.
                if (playerOne.frame != 16) {
                    // For character 2, a facing other than 2 or 3 keeps the previous inset and
                    // offset; playerTwo below follows the same rule.
                    switch (playerOne.facing) {
                        case 2:
                            playerOne.hurtWidthInset = 23;
                            playerOne.hurtOffsetX = -playerOne.hurtWidthInset;
                            break;
                        case 3:
                            playerOne.hurtWidthInset = 23;
                            playerOne.hurtOffsetX = 0;
                            break;
                    }
                } else {
                    playerOne.hurtWidthInset = 0;
                    playerOne.hurtOffsetX = 0;
                }
                break;
            default:
                playerOne.hurtWidthInset = 0;
                playerOne.hurtOffsetX = 0;
                break;
        }
        switch (playerTwo.character) {
            case 2:
                if (playerTwo.frame != 16) {
                    switch (playerTwo.facing) {
                        case 2:
                            playerTwo.hurtWidthInset = 23;
                            playerTwo.hurtOffsetX = -playerTwo.hurtWidthInset;
                            return;
                        case 3:
                            playerTwo.hurtWidthInset = 23;
                            playerTwo.hurtOffsetX = 0;
                            return;
                        default:
                            return;
                    }
                }
                playerTwo.hurtWidthInset = 0;
                playerTwo.hurtOffsetX = 0;
                return;
            default:
                playerTwo.hurtWidthInset = 0;
                playerTwo.hurtOffsetX = 0;
                return;
        }
    }

    /**
     * Recomputed on every playersOverlap call. Character 2's box is 23 pixels narrower: facing 2
     * trims the left side, because the offset of -23 is subtracted, and facing 3 trims the right.
     * For example, a 60-wide frame at x 100 becomes 123 to 160, or 100 to 137. Other facings keep
     * earlier values.
     */
    public final void updateHurtBoxes() {
        switch (playerOne.character) {
            case 2:
                switch (playerOne.facing) {
                    case 2:
                        playerOne.hurtWidthInset = 23;
                        playerOne.hurtOffsetX = -playerOne.hurtWidthInset;
                        break;
                    case 3:
                        playerOne.hurtWidthInset = 23;
                        playerOne.hurtOffsetX = 0;
                        break;
                }
                break;

            default:
                playerOne.hurtWidthInset = 0;
                playerOne.hurtOffsetX = 0;
                break;
        }
        switch (playerTwo.character) {
            case 2:
                switch (playerTwo.facing) {
                    case 2:
                        playerTwo.hurtWidthInset = 23;
                        playerTwo.hurtOffsetX = -playerTwo.hurtWidthInset;
                        return;

                    case 3:
                        playerTwo.hurtWidthInset = 23;
                        playerTwo.hurtOffsetX = 0;
                        return;

                    default:
                        return;
                }
            default:
                playerTwo.hurtWidthInset = 0;
                playerTwo.hurtOffsetX = 0;
                return;
        }
    }

    /**
     * 判断两个玩家是否重叠
     *
     * @return 如果两个玩家重叠返回true，否则返回false
     */
    public final boolean playersOverlap() {
        updateHurtBoxes();
        // Overlap counts only when the fighters stand within 10 pixels of each other vertically,
        // or when either is in state 14. Each box has its bottom at posY and its top at posY minus
        // the frame height, with the width reduced by the hurt inset.
        if (Math.abs(playerTwo.posY - playerOne.posY) < 10 || playerOne.state == 14 || playerTwo.state == 14) {
            if (resources.intersects(playerOne.posX + playerOne.offsetX - playerOne.hurtOffsetX, playerOne.posY - playerOne.frameRects[playerOne.frame][3], playerOne.frameRects[playerOne.frame][2] - playerOne.hurtWidthInset, playerOne.frameRects[playerOne.frame][3], playerTwo.posX + playerTwo.offsetX - playerTwo.hurtOffsetX, playerTwo.posY - playerTwo.frameRects[playerTwo.frame][3], playerTwo.frameRects[playerTwo.frame][2] - playerTwo.hurtWidthInset, playerTwo.frameRects[playerTwo.frame][3])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each fighter's effect box is tested against the other fighter's frame box. A hit needs the
     * boxes to intersect, the bottoms to lie within 25 pixels of each other, and the target to be
     * in state 0, 1, 6 or 8; the target then goes to state 13. Both directions are checked
     * independently, so both fighters can be hit in one tick. effectFrame % 4 selects the effect's
     * frame row, whose entries 4 and 5 shift its x and y.
     */
    public final void checkCollision() {
        if (playerOne.showingEffect && resources.intersects(playerTwo.posX + playerTwo.offsetX, playerTwo.posY + playerTwo.offsetY - playerTwo.frameRects[playerTwo.frame][3], playerTwo.frameRects[playerTwo.frame][2], playerTwo.frameRects[playerTwo.frame][3], playerOne.effectX - playerOne.effectFrameRects[playerOne.effectFrame % 4][4] + playerOne.effectOffsetX, playerOne.effectY + playerOne.effectFrameRects[playerOne.effectFrame % 4][5] + playerOne.effectOffsetY - playerOne.effectFrameRects[playerOne.effectFrame % 4][3], playerOne.effectFrameRects[playerOne.effectFrame % 4][2], playerOne.effectFrameRects[playerOne.effectFrame % 4][3]) && Math.abs((playerOne.effectY + playerOne.effectFrameRects[playerOne.effectFrame % 4][5]) + playerOne.effectOffsetY - (playerTwo.posY + playerTwo.offsetY)) <= 25 && (playerTwo.state == 0 || playerTwo.state == 1 || playerTwo.state == 8 || playerTwo.state == 6)) {
            playerTwo.state = 13;
        }
        if (playerTwo.showingEffect && resources.intersects(playerOne.posX + playerOne.offsetX, playerOne.posY + playerOne.offsetY - playerOne.frameRects[playerOne.frame][3], playerOne.frameRects[playerOne.frame][2], playerOne.frameRects[playerOne.frame][3], playerTwo.effectX - playerTwo.effectFrameRects[playerTwo.effectFrame % 4][4] + playerTwo.effectOffsetX, playerTwo.effectY + playerTwo.effectFrameRects[playerTwo.effectFrame % 4][5] + playerTwo.effectOffsetY - playerTwo.effectFrameRects[playerTwo.effectFrame % 4][3], playerTwo.effectFrameRects[playerTwo.effectFrame % 4][2], playerTwo.effectFrameRects[playerTwo.effectFrame % 4][3]) && Math.abs((playerTwo.effectY + playerTwo.effectFrameRects[playerTwo.effectFrame % 4][5]) + playerTwo.effectOffsetY - (playerOne.posY + playerOne.offsetY)) <= 25 && (playerOne.state == 0 || playerOne.state == 1 || playerOne.state == 8 || playerOne.state == 6)) {
            playerOne.state = 13;
        }
    }

    public final byte compareStanding() {
        if (playerOne.pace > playerTwo.pace) {
            return 0;
        }
        if (playerOne.pace < playerTwo.pace) {
            return 5;
        }
        return 3;
    }

    /**
     * Clears all four round-win flags, so the next match starts with no wins; called on quit and
     * on game over.
     */
    public final void resetRoundFlags() {
        resources.playerOneWin1 = 0;
        resources.playerOneWin2 = 0;
        resources.playerTwoWin1 = 0;
        resources.playerTwoWin2 = 0;
    }

    /**
     * Zeroes both fighters' meters; it is called together with resetRoundFlags when a match ends.
     */
    public final void resetCounters() {
        playerOne.meter = 0;
        playerTwo.meter = 0;
    }

    /*
    *  ****************加载图片******************
    */

    public final void loadEndBack() {
        // Shared by four screens; the help, about, confirmed-settings and end-screen key paths
        // release it.
        if (endBackImage == null) {
            endBackImage = resources.loadImages("/gameendback")[0];
        }
    }

    public final void releaseEndBack() {
        if (endBackImage != null) {
            endBackImage = null;
        }
    }

    public final void loadRankImages() {
        if (rankImages == null) {
            rankImages = resources.loadImages("/choosemoderank");
        }
    }

    public final void releaseRankImages() {
        if (rankImages != null) {
            rankImages = null;
        }
    }

    public final void releaseChooseImages() {
        if (choosePlayerImages != null) {
            choosePlayerImages = null;
        }
    }

    public final void releaseInterfaceImages() {
        if (chooseInterfaceImages != null) {
            chooseInterfaceImages = null;
        }
    }

    /**
     * Both groups are released together by paintLoading once loading completes.
     */
    public final void loadLoadingImages() {
        if (loadAnimalImages == null) {
            loadAnimalImages = resources.loadImages("/loadanimal");
        }
        if (loadBarImages == null) {
            loadBarImages = resources.loadImages("/loadbar");
        }
    }

    public final void releaseLoadingImages() {
        if (loadAnimalImages != null) {
            loadAnimalImages = null;
        }
        if (loadBarImages != null) {
            loadBarImages = null;
        }
    }

    /**
     * For each fighter, clears element 0 of its head images before dropping the array itself.
     */
    public final void releaseBattleImages() {
        if (player1HeadImages != null) {
            player1HeadImages[0] = null;
            player1HeadImages = null;
        }
        if (player2HeadImages != null) {
            player2HeadImages[0] = null;
            player2HeadImages = null;
        }
    }

    public final void loadEndImage(){
        if (endImage == null){
            endImage = resources.loadImages("/gameend")[0];
        }
    }

    public final void releaseEndImage(){
        if (endImage != null){
            endImage = null;
        }
    }
    public final void loadLetterImages() {
        if (letterImages == null) {
            letterImages = resources.loadImages("/midletter");
        }
    }

    public final void releaseLetterImages() {
        if (letterImages != null) {
            letterImages = null;
        }
    }

    public final void loadMiniBack() {
        if (miniBackImages == null) {
            miniBackImages = resources.loadImages("/miniback");
        }
    }

    public final void releaseMiniBack() {
        if (miniBackImages != null) {
            miniBackImages = null;
        }
    }

    public final void loadKoRect() {
        if (koRectImages == null) {
            koRectImages = resources.loadImages("/koRect");
        }
    }

    public final void releaseKoRect() {
        if (koRectImages != null) {
            koRectImages = null;
        }
    }

    public final void loadReadyImages() {
        if (readyImages == null) {
            readyImages = resources.loadImages("/ready");
        }
    }

    public final void releaseReadyImages() {
        if (readyImages != null) {
            readyImages = null;
        }
    }


    /**
     * Advances roundPhase on each paint rather than each tick: -1, 0, 1, 2, 3, 9, 10, then one
     * more per paint. Starting from -1, the value reaches 19 on the 15th paint, which returns to
     * battle 13, resets roundPhase to -1 and frees the countdown images.
     */
    public final void paintCountdown(Graphics buffer) {
        loadMiniBack();
        if (roundPhase == -1) {
            roundPhase = 0;
        } else if (roundPhase == 0) {
            roundPhase = 1;
        } else if (roundPhase == 1) {
            roundPhase = 2;
        } else if (roundPhase == 2) {
            roundPhase = 3;
        } else if (roundPhase == 3) {
            roundPhase = 9;
        } else if (roundPhase == 9) {
            roundPhase = 10;
        } else if (roundPhase >= 10) {
            roundPhase++;
            buffer.setClip(0, 77, 176, 50);
            buffer.drawImage(miniBackImages[0], (176 - miniBackImages[0].getWidth()) / 2, (204 - miniBackImages[0].getHeight()) / 2, 20);
            buffer.setClip(0, 0, 176, 204);
        }
        this.paintGame(buffer);
        this.paintRoundMarks(buffer);
        loadReadyImages();
        // Values 10 to 15 show the first ready frame and 16 to 18 the second, both centred with
        // anchor 3; values below 10 show neither.
        if (roundPhase >= 10 && roundPhase <= 15) {
            buffer.drawImage(readyImages[0], 88, 102, 3);
        } else if (roundPhase > 15 && roundPhase <= 18) {
            buffer.drawImage(readyImages[1], 88, 102, 3);
        } else if (roundPhase > 18) {
            roundPhase = -1;
            this.screen = 13;
            lastScreen = 13;
            releaseReadyImages();
            releaseMiniBack();
        }
    }

    public final void paintFight(Graphics buffer) {
        // updateState has no case for screen 20, so this paint does the clamping and scrolling
        // itself.
        playerOne.clampDamage();
        playerTwo.clampDamage();
        playerOne.updateScroll();
        // background.clock drops by 2 each frame. Starting from 9 it goes 7, 5, 3, 1, then 1 - 2 <
        // 0 sets it to 0 and moves to screen 21. score advances 100 per frame only while
        // playerOne's damage is below 97.
        if (background.clock - 2 >= 0) {
            background.clock -= 2;
            if (playerOne.damage < 97) {
                background.score += 100;
            }
        } else {
            background.clock = 0;
            screen = 21;
        }
        // Fighters below the 97 damage threshold play their standing animation; a fighter at or
        // above it stays in its current state.
        if (playerOne.damage < 97) {
            playerOne.animateStand();
        }
        if (playerTwo.damage < 97) {
            playerTwo.animateStand();
        }
        background.drawMap(buffer);
        background.drawScene(buffer);
        playerOne.draw(buffer);
        playerTwo.draw(buffer);
    }

    /**
     * Closes bars over five paints at heights 10, 30, 60 and 120; on the fifth paint the round is
     * resolved while the height stays at 120. The fighters' states are reset in either outcome.
     */
    public final void paintTransition(Graphics buffer) {
        switch (curtainPhase) {
            case 0:
                curtainHeight = 10;
                curtainPhase = 1;
                break;
            case 1:
                curtainHeight = 30;
                curtainPhase = 2;
                break;
            case 2:
                curtainHeight = 60;
                curtainPhase = 3;
                break;
            case 3:
                curtainHeight = 120;
                curtainPhase = 4;
                break;
            case 4:
                playerOne.resetState();
                playerTwo.resetState();
                curtainPhase = 0;
                // Only playerTwo's pair of wins (playerTwoWin1 and playerTwoWin2) ends the game
                // here. When both are set, battle resources are dropped and the screen goes to game
                // over (11). Otherwise both characters are rechosen and the countdown (19) starts.
                if (resources.playerTwoWin1 == 1 && resources.playerTwoWin2 == 1) {
                    releaseBattleImages();//释放相关图片
                    playerOne.releaseFrames();
                    playerTwo.releaseFrames();
                    resetRoundFlags();
                    resetCounters();
                    screen = 11;
                    redraw = true;
                    releaseImages();
                    background.score = 0;
                    if (roundImages != null) {
                        roundImages = null;
                    }
                    System.gc();
                } else {
                    playerTwo.chooseCharacter();
                    playerOne.chooseCharacter();
                    System.gc();
                    // A screen value of 24 read after the two chooseCharacter calls is kept; any
                    // other value becomes countdown 19.
                    if (screen != 24) {
                        screen = 19;
                    }
                }
                break;
        }
        // The bottom bar starts at 204 - curtainHeight, so at height 60 it begins at y 144,
        // mirroring the top bar.
        buffer.fillRect(0, 0, 176, curtainHeight);
        buffer.fillRect(0, 204 - curtainHeight, 176, 204);
    }

}
