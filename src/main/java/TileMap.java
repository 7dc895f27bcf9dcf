/*
 * Holds a level's tile map and draws the visible part of it from a tile sheet. drawScene draws the
 * bars and top-bar graphics over the map, runs the round clock and ends the round when time runs
 * out. loadLevel spreads loading over repeated calls, using game.redraw, game.roundImages and
 * game.loadStep, while loadLevelAssets loads everything in one call. The map, tile sheet and clock
 * live here, while the map offsets and round images live on game.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

    public GameScreen game;

    /**
     * Round time left, shown at the top. drawScene lowers it by 1 every 15 calls while on screen
     * 13.
     */
    public int clock = 60;

    /**
     * Counts drawScene calls toward the next clock step; it is reset only on screen 13.
     */
    public byte tick = 0;

    /**
     * Set once the clock has run out with both damages under 97.
     */
    public boolean finished = false;

    /**
     * Drawn at the bottom left; nothing in this class changes it.
     */
    public int score = 0;

    /**
     * Rows and columns per level, 20 by 25, matching the sizes given to loadMapData. Only the row
     * count is read, to place the map: 204 - 20*24 - 19 gives a mapOffsetY of -295.
     */
    public final int[][] tileSizes = {new int[]{20, 25}, new int[]{20, 25}, new int[]{20, 25}};

    /**
     * Indexed [row][column]; drawMap treats each value as a 1-based tile number in the sheet.
     */
    public byte[][] tiles = null;

    public byte[] tileIds = null;

    /**
     * Tiles across one row of the tile sheet: the sheet's width divided by 24.
     */
    public byte tilesPerRow = 0;

    public Image[] tileImages = null;

    public TileMap(GameScreen game) {
        this.game = game;
    }

    public final void drawMap(Graphics g) {
        // mapOffsetX and mapOffsetY are the map's pixel offsets. Drawing starts 3 columns left
        // of the first visible one. Example: mapOffsetX -120 gives 120/24-3 = column 2.
        int mapY = -this.game.mapOffsetY / 24;
        int mapX = (-this.game.mapOffsetX / 24) - 3;
        int drawRows = 10;
        int drawCols = this.tiles[0].length;
        if (mapX <= 0) {
            mapX = 0;
        }
        // At most 13 columns and 10 rows are drawn, fewer near the map's right and bottom ends.
        // Example: 25 columns with mapX 15 gives 15+13 = 28, which is not under 25, so 10 columns
        // are drawn.
        if (mapX + 13 < this.tiles[0].length) {
            drawCols = 13;
        } else {
            drawCols = this.tiles[0].length - mapX;
        }
        if (mapY + 10 < this.tiles.length) {
            drawRows = 10;
        } else {
            drawRows = this.tiles.length - mapY;
        }
        // The screen is cleared first. Then, if the round image is loaded, it is drawn at 0,0 with
        // anchor 20, which is top left.
        this.game.resources.fillScreen(g, 0);
        if (this.game.roundImages != null) {
            g.drawImage(this.game.roundImages[0], 0, 0, 20);
        }
        // each tile is clipped out of the tile sheet
        for (int y = mapY; y < mapY + drawRows; y++) {
            for (int x = mapX; x < mapX + drawCols; x++) {
                // Tile number n is cell n-1 of the sheet, at column (n-1) % tilesPerRow and row
                // (n-1) / tilesPerRow. The clip keeps one 24 by 24 square on the map, and the
                // whole sheet is drawn shifted so that cell lands in it. Example: 4 tiles per row
                // and tile 6 give cell 5, column 1, row 1, so the sheet shifts 24 left and 24 up.
                int tileIndex = this.tiles[y][x] - 1;
                g.setClip((x * 24) + this.game.mapOffsetX, (y * 24) + this.game.mapOffsetY, 24, 24);
                g.drawImage(this.tileImages[0], ((x * 24) - ((tileIndex % this.tilesPerRow) * 24)) + this.game.mapOffsetX, ((y * 24) - ((tileIndex / this.tilesPerRow) * 24)) + this.game.mapOffsetY, 20);
            }
        }
        // Restores the full 176 by 204 clip so later drawing is not confined to the last tile.
        g.setClip(0, 0, 176, 204);
    }

    /**
     * Draws the two health bars, then the overlay, win marks, top bar and heads, and finally the
     * clock and score, so each later item is painted over the earlier ones.
     */
    public final void drawScene(Graphics g) {
        this.game.playerOne.drawBloodBarLeft(g);
        this.game.playerTwo.drawBloodBarRight(g);
        this.game.resources.drawOverlay(g);
        this.game.resources.drawWinMarks(g);
        this.game.resources.drawTopBar(g);
        this.game.resources.drawHeads(g);
        this.tick++;
        // Every 15 calls on screen 13, clock counts down from 60. When it reaches 0 and neither
        // damage is 97, the round ends on screen 22. That takes 61 steps, 915 calls.
        if (this.game.screen == 13 && this.tick >= 15) {
            if (this.clock - 1 >= 0) {
                this.clock--;
            } else if (this.game.playerOne.damage < 97 && this.game.playerTwo.damage < 97) {
                this.finished = true;
                this.game.setRoundResult();
                this.game.screen = 22;
            }
            this.tick = 0;
        }
        this.game.resources.drawNumber(g, this.game.numberImages[0], this.clock, 88, 7, 1, 0);
        // The score's y position follows playerOne.stance: 192 minus it.
        this.game.resources.drawNumber(g, this.game.numberImages[0], this.score, 3, 192 - this.game.playerOne.stance, 4, 0);
    }

    /**
     * Meant for repeated calls. When game.redraw is set, it loads the map, tile sheet and offsets
     * once and clears the flag. Then, if no round image is loaded, it loads one, bumps loadedCount
     * and returns; only a call that finds the image already loaded advances loadStep. Level 3 uses
     * playback0. A level outside 1 to 3 loads nothing and advances loadStep at once.
     */
    public final void loadLevel(int level) {
        if (this.game.redraw) {
            switch (level) {
                case 1:
                    this.tiles = this.game.resources.loadMapData("wood", 20, 25);
                    this.tileIds = new byte[]{1, 2, 3, 4};
                    this.tileImages = this.game.resources.loadImages("wood");
                    this.tilesPerRow = (byte) (this.tileImages[0].getWidth() / 24);
                    this.game.mapOffsetY = (204 - (this.tileSizes[level - 1][0] * 24)) - 19;
                    this.game.mapOffsetX = -120;
                    break;
                case 2:
                    this.tiles = this.game.resources.loadMapData("snow", 20, 25);
                    this.tileIds = new byte[]{1, 2, 3, 4};
                    this.tileImages = this.game.resources.loadImages("snow");
                    this.tilesPerRow = (byte) (this.tileImages[0].getWidth() / 24);
                    this.game.mapOffsetY = (204 - (this.tileSizes[level - 1][0] * 24)) - 19;
                    this.game.mapOffsetX = -120;
                    break;
                case 3:
                    this.tiles = this.game.resources.loadMapData("stone", 20, 25);
                    this.tileIds = new byte[]{1, 2, 3, 4};
                    this.tileImages = this.game.resources.loadImages("stone");
                    this.tilesPerRow = (byte) (this.tileImages[0].getWidth() / 24);
                    this.game.mapOffsetY = (204 - (this.tileSizes[level - 1][0] * 24)) - 19;
                    this.game.mapOffsetX = -120;
                    break;
            }
            this.game.redraw = false;
        }
        switch (level) {
            case 1:
                if (this.game.roundImages == null) {
                    this.game.roundImages = this.game.resources.loadImages("/playback1");
                    this.game.loadedCount++;
                    return;
                }
                break;
            case 2:
                if (this.game.roundImages == null) {
                    this.game.roundImages = this.game.resources.loadImages("/playback2");
                    this.game.loadedCount++;
                    return;
                }
                break;
            case 3:
                if (this.game.roundImages == null) {
                    this.game.roundImages = this.game.resources.loadImages("/playback0");
                    this.game.loadedCount++;
                    return;
                }
                break;
        }
        this.game.loadStep++;
    }

    /**
     * Loads the same map, sheet, offsets and round image as loadLevel, all in one call. It always
     * replaces roundImages and changes none of redraw, loadedCount and loadStep.
     */
    public final void loadLevelAssets(int level) {
        switch (level) {
            case 1:
                this.tiles = this.game.resources.loadMapData("wood", 20, 25);
                this.tileIds = new byte[]{1, 2, 3, 4};
                this.tileImages = this.game.resources.loadImages("wood");
                this.tilesPerRow = (byte) (this.tileImages[0].getWidth() / 24);
                this.game.mapOffsetY = (204 - (this.tileSizes[level - 1][0] * 24)) - 19;
                this.game.mapOffsetX = -120;
                break;
            case 2:
                this.tiles = this.game.resources.loadMapData("snow", 20, 25);
                this.tileIds = new byte[]{1, 2, 3, 4};
                this.tileImages = this.game.resources.loadImages("snow");
                this.tilesPerRow = (byte) (this.tileImages[0].getWidth() / 24);
                this.game.mapOffsetY = (204 - (this.tileSizes[level - 1][0] * 24)) - 19;
                this.game.mapOffsetX = -120;
                break;
            case 3:
                this.tiles = this.game.resources.loadMapData("stone", 20, 25);
                this.tileIds = new byte[]{1, 2, 3, 4};
                this.tileImages = this.game.resources.loadImages("stone");
                this.tilesPerRow = (byte) (this.tileImages[0].getWidth() / 24);
                this.game.mapOffsetY = (204 - (this.tileSizes[level - 1][0] * 24)) - 19;
                this.game.mapOffsetX = -120;
                break;
        }
        switch (level) {
            case 1:
                this.game.roundImages = this.game.resources.loadImages("/playback1");
                return;
            case 2:
                this.game.roundImages = this.game.resources.loadImages("/playback2");
                return;
            case 3:
                this.game.roundImages = this.game.resources.loadImages("/playback0");
                return;
            default:
                return;
        }
    }
}
