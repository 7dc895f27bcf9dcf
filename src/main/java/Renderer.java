/*
 * Loading and drawing helpers for a 176x204 screen, working on the images and indices held by
 * game. It loads masked image packs, PNGs, map byte grids and looping MIDI players. It draws text,
 * digit strips, clipped sub-images, the character-select and mode-select screens, a split banner
 * animation, win marks and header parts. The animation counters kept as fields move once per draw
 * call, so the screen methods are meant to run once per frame. drawImageAnchored resets the clip
 * to the full screen after each use.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class Renderer {
    public GameScreen game;

    public Renderer(GameScreen g) {
        game = g;
    }

    // 绘制文字
    public final void drawText(Graphics g, String text, int color, int size, int x, int y, int anchor) {
        // Sizes 0, 8 and 16 equal MIDP's Font.SIZE_MEDIUM, SIZE_SMALL and SIZE_LARGE and are
        // passed straight to Font.getFont, while 1, 2 and 3 map to small, medium and large. Any
        // other size prints a message and throws IllegalArgumentException before colour or text
        // are set.
        switch(size) {
        case 0:
        case 8:
        case 16:
        case 1:
        case 2:
        case 3:
        	switch(size) {
            case 0:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size));
                break;
            case 8:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size));
                break;
            case 16:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size));
                break;
            case 1:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                break;
            case 2:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                break;
            case 3:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
                break;
            }
        	g.setColor(color);
        	g.drawString(text, x, y, anchor);
        	break;
        
        default:

            System.out.println("错误的字体参数!");
            throw new IllegalArgumentException();
        }
    }

    // 判断两个矩形是否相交
    public final boolean intersects(int x, int y, int w, int h, int otherX, int otherY, int otherW, int otherH) {
        // Edges are inclusive, so rectangles that only touch count as intersecting. For x 0 with
        // width 10 against otherX 10, the test 10 <= 0 + 10 holds and the result is true.
        if(otherY + otherH >= y &&
            otherY <= y + h &&
            otherX + otherW >= x &&
            otherX <= x + w) {
            return true;
        }
        return false;
    }

    // 图片加载 加密方法
    public final Image[] loadImages(String pic) {
    	Image[] images = null;
        DataInputStream is = null;
        // The pack is a masked 4-byte header of two unsigned 16-bit values (the per-image buffer
        // size and the image count), then a masked table of 16-bit lengths, then each image's
        // bytes, masked again.
        try {
            is = new DataInputStream(this.getClass().getResourceAsStream(pic + ".viagra"));
            // This 1000-byte scratch buffer holds both the header and the length table, so a pack
            // can list at most 500 images.
            byte b[] = new byte[1000];
            is.readFully(b, 0, 4); // 读出开始的4个字节: 图片缓冲长度和图片个数
            // ByteArrayInputStream reads from b itself, not a copy. The XOR loop below runs after
            // the stream is made but before readChar, and still changes what readChar returns; the
            // same holds for the length table.
            ByteArrayInputStream byteInS = new ByteArrayInputStream(b);
            DataInputStream dataInS = new DataInputStream(byteInS);

            for (int i = 0; i < 4; i++) {
            	b[i] = (byte) (b[i] ^ 237);
            }

            int contentLength = dataInS.readChar(); // 读出单张图片缓冲的长度
            int arrayCount = dataInS.readChar(); // 读出合并图片的个数
            
            // All images are read in turn into this one buffer, so every entry in the length table
            // must be at most contentLength.
            byte[] imageBytes = new byte[contentLength]; // 创建byte数组
            int[] imageLengths = new int[arrayCount]; // 用来存放每张图片的长度
            System.gc();

            is.readFully(b, 0, arrayCount * 2);
            ByteArrayInputStream lengthTable = new ByteArrayInputStream(b);
            dataInS = new DataInputStream(lengthTable);

            for (int i = 0; i < arrayCount * 2; i++) {
            	b[i] = (byte) (b[i] ^ 186);
            }

            for (int i = 0; i < arrayCount; i++) {
            	imageLengths[i] = dataInS.readChar();
            }

            System.gc();
            images = new Image[arrayCount];
            for (int i = 0; i < arrayCount; i++) {
            	images[i] = null;
            }
            for (int i = 0; i < arrayCount; i++) {
                if (images[i] == null) {
                    // Images are read in file order. Each is decoded from only its first
                    // imageLengths[i] bytes, so bytes left over from a longer earlier image are
                    // ignored.
                    is.readFully(imageBytes, 0, imageLengths[i]);
                    for (int j = 0; j < imageLengths[i]; j++) {
                        imageBytes[j] = (byte) (imageBytes[j] ^ 205);
                    }
                    images[i] = Image.createImage(imageBytes, 0, imageLengths[i]);
                }
            }
            return images;
        } catch (final Exception e) {
            System.out.println("image array new" + e.getMessage());
            System.out.println("图片 " + pic + " 加载错误!" + e);
        } finally {
            try {
                is.close();
            } catch (Exception e) { }
        }
        return images;
    }
    
    public final void drawImageRegion(Graphics g, Image img, int x, int y, int[] region, int anchor) {
    	drawImageAnchored(g, img, x, y, region[0], region[1], region[2], region[3], anchor);
    }

    // 按锚点 3、17、20、24、33、36、40 裁剪显示图片的一部分
    public final void drawImageAnchored(Graphics g, Image img, int x, int y, int srcX, int srcY, int width, int height, int anchor) {
    	// The cases are MIDP Graphics anchor sums: 3 centre, 20 top-left, 24 top-right, 17
    	// top-centre, 33 bottom-centre, 36 bottom-left, 40 bottom-right. Each clips to a
    	// width-by-height box placed at x,y by that anchor, then draws the whole image top-left so
    	// that srcX,srcY lands on the box corner. For anchor 3 with a 20x10 box at (50,40), the
    	// clip is (40,35,20,10) and the image goes to (40 - srcX, 35 - srcY). Any other anchor
    	// draws nothing.
    	switch(anchor) {
            case 3:
                g.setClip(x - (width >>> 1), y - (height >>> 1), width, height);
                g.drawImage(img, x - srcX - (width >>> 1), y - srcY - (height >>> 1), 0x14);
                break;
                
            case 20:
                g.setClip(x, y, width, height);
                g.drawImage(img, x - srcX, y - srcY, 0x14);
                break;
            case 24:
                g.setClip(x - width, y, width, height);
                g.drawImage(img, x - srcX - width, y - srcY, 0x14);
                break;
            case 17:
                g.setClip(x - (width >>> 1), y, width, height);
                g.drawImage(img, x - srcX - (width >>> 1), y - srcY, 0x14);
                break;

            case 33:
                g.setClip(x - (width >>> 1), y - height, width, height);
                g.drawImage(img, x - srcX - (width >>> 1), y - srcY - height, 0x14);
                break;
            case 36:
            	g.setClip(x, y - height, width, height);
                g.drawImage(img, x - srcX, y - srcY - height, 0x14);
                break;
            case 40:
                g.setClip(x - width, y - height, width, height);
                g.drawImage(img, x - srcX - width, y - srcY - height, 0x14);
                break;
        }
        // The clip always returns to the full 176x204 screen, so later draws are not cut by this
        // box.
        g.setClip(0, 0, 176, 204);
    }

    public final Image loadImage(String pic) {
        Image image = null;

        // A null path is logged and then thrown as NullPointerException, while a failed load is
        // logged and returns null.
        if (pic == null) {
            log("图片路径为空!");
            throw new NullPointerException();
        }
        
        try {
            image = Image.createImage(pic + ".png");
        } catch(final Exception e) {
        	log("图片 " + pic + " 加载错误! " + e);
        }
        return image;
    }

    public final byte[][] loadMapData(String filename, int h, int w) {
        DataInputStream stream = null;
        // Bytes are laid out row by row, so with w 3 the byte at index 7 goes to data[2][1]. If
        // reading fails partway, the cells not read stay 0.
        byte [][] data = new byte[h][w];
        byte rawData[] = new byte[w * h];
        stream = new DataInputStream(this.getClass().getResourceAsStream(filename + ".dat"));
        try {
            stream.readFully(rawData);
        } catch (IOException ioe) {
            System.out.println("加载地图数据出错!" + ioe);
        } finally {
            try {
                stream.close();
            } catch (Exception e) { }
        }
        
        for(int i = 0; i < h; i++) {
        	for(int j = 0; j < w; j++) {
        		data[i][j] = rawData[i * w + j];
        	}
        }
        return data;
    }

    // 用数字图片绘制非负整数
    public final void drawNumber(Graphics g, Image img, int n, int textX, int textY, int textAnchor, int textSpacing) {
        if (g == null || img == null) {
            throw new NullPointerException();
        }

        // Only non-negative numbers and the anchors 4 (left), 1 (centre) and 8 (right) are
        // accepted.
        if (n < 0 ||
            (textAnchor != 4 &&
            	textAnchor != 1 &&
            		textAnchor != 8)) {
            throw new IllegalArgumentException();
        }

        int count = 0;
        // Ten slots cover every non-negative int, whose largest value has ten digits. The do-while
        // gives 0 a single digit, and 305 becomes digits 5, 0, 3 with count 3.
        int[] digits = new int[10];

        do {
            digits[count] = n % 10;
            n /= 10;
            count++;
        } while(n > 0);

        // The image is a strip of ten equal cells for 0 to 9, so digit d is cut from x d *
        // digitWidth.
        int digitWidth = img.getWidth() / 10;
        int digitHeight = img.getHeight();

        // Anchor 4 keeps x as the left edge. With digitWidth 8, spacing 2 and three digits the run
        // counts as 30 wide, so anchor 1 moves x left by 15 and anchor 8 by 30. That width
        // includes spacing after the last digit.
        switch (textAnchor) {
        default:
            break;
        case 1:
        	textX -= ((digitWidth + textSpacing) * count) / 2;
            break;
        case 8:
        	textX -= ((digitWidth + textSpacing) * count);
        }

        // Digits are stored least significant first, so walking k downward draws the most
        // significant digit at the left.
        for (int k = count - 1; k >= 0; k--) {
            drawImageAnchored(g, img, textX, textY, digits[k] * digitWidth, 0, digitWidth, digitHeight, 0x14);
            textX += textSpacing + digitWidth;
        }
    }

    public final void fillScreen(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, 176, 204);
    }
    
    public final void collectGarbage() {
        System.gc();
    }

    public final void log(String msg) {
        System.out.println(msg);
    }
    
    public final void releaseImages() {
    	// Clears the cover, begin and arrow image references so that their memory can be
    	// reclaimed.
    	if (game.coverImages != null) {
    		game.coverImages = null;
        }
        if (game.beginImages != null) {
        	game.beginImages = null;
        }
        if (game.arrowImage != null) {
        	game.arrowImage = null;
        }
    }
    
    // 绘制选择角色界面
	public byte animFrame = 0;
	/**
	 * bgOffsetX and bgScrollX hold the scroll positions of the top and bottom strips from one
	 * frame to the next.
	 */
	public int bgOffsetX = 0;
	public byte bgScrollX = 0;
	public final void drawChoosePlayer(Graphics g) {
		int charPosX = 0;
		int charPosY = 0;
		
		// 背景
        g.drawImage(game.chooseInterfaceImages[0], 0, game.chooseInterfaceImages[1].getHeight() + 2, 0x14);
        // choosePlayerImages holds two images per character: index i*2 is its figure drawn at a
        // fixed spot, and index i*2+1 is drawn bottom-anchored here for the selected character
        // only.
        g.drawImage(game.choosePlayerImages[game.selectedIndex * 2 + 1], 0, 204, 0x24);
        
        // 绘制角色
        for(int i = 0; i < 6; i++) {
        	// Fixed top-left positions of the six character figures.
        	switch (i) {
        	case 0:
        		charPosX = 0;
        		charPosY = 40;
        		break;
        		
        	case 1:
        		charPosX = 79;
        		charPosY = 32;
        		break;
        		
        	case 2:
        		charPosX = 0;
        		charPosY = 94;
        		break;
        		
        	case 3:
        		charPosX = 36;
        		charPosY = 73;
        		break;
        		
        	case 4:
        		charPosX = 34;
        		charPosY = 39;
        		break;
        		
        	case 5:
        		charPosX = 111;
        		charPosY = 16;
        		break;
        	}
        	
        	// Only the selected character blinks. animFrame runs from 0 up to 40 and back to 0,
        	// and the figure is drawn on even values only, so it is hidden every other frame.
        	if (i == game.selectedIndex) {
        		if (animFrame < 40) {
        			animFrame++;
        		} else {
        			animFrame = 0;
        		}
        		
        		if (animFrame % 2 == 0) {
        			g.drawImage(game.choosePlayerImages[i * 2], charPosX, charPosY, 0x14);
        		}
        	} else {
        		g.drawImage(game.choosePlayerImages[i * 2], charPosX, charPosY, 0x14);
        	}
        }
        
        // The top strip moves right 3 pixels per frame and wraps back to 3 once it passes one tile
        // width. The five copies start one tile left of the offset so that the screen stays
        // covered.
        if (bgOffsetX + 3 <= game.chooseInterfaceImages[1].getWidth()) {
        	bgOffsetX = bgOffsetX + 3;
        } else {
        	bgOffsetX = 3;
        }
        
        for(int i = 0; i < 5; i++) {
        	int scrollW = game.chooseInterfaceImages[1].getWidth() * (i - 1);
        	g.drawImage(game.chooseInterfaceImages[1], scrollW + bgOffsetX, 0, 0x14);
        }
        
        // The bottom strip (image 2) moves left 3 pixels per frame and is wrapped and spaced using
        // the width of image 1. The tiles only join cleanly when both images are equally wide. As
        // a byte, bgScrollX can hold this range only for widths up to 128.
        if (bgScrollX - 3 >= -game.chooseInterfaceImages[1].getWidth()) {
        	bgScrollX = (byte) (bgScrollX - 3);
        } else {
        	bgScrollX = -3;
        }
        
        for(int i = 0; i < 5; i++) {
        	int scrollW = game.chooseInterfaceImages[1].getWidth() * i;
        	g.drawImage(game.chooseInterfaceImages[2], scrollW + bgScrollX, 204, 0x24);
        }
	}
    
	// 绘制游戏精灵
	public byte frameCount = 0;
	/**
	 * offset moves every mode-screen position up and left by 28. timer is the counter used by
	 * drawBlinkingSprite.
	 */
	public int offset = 28;
	public byte timer = 0;
	public final void drawChooseMode(Graphics g) {
		// loadKoRect runs on every call, before koRectImages is checked below.
		game.loadKoRect();
        if (game.rankImages != null) {
        	// 按选中项绘制
            switch (game.selectedIndex) {
            // Each choice puts a different pair of images at the same two bottom-left spots, which
            // are (19, 58) and (92, 34) after the offset. Other values draw neither.
            case 0:
            	g.drawImage(game.rankImages[0], 52 - offset - 5, 86 - offset, 0x24);
                g.drawImage(game.rankImages[3], 125 - offset - 5, 62 - offset, 0x24);
                break;
            
            case 1:
            	g.drawImage(game.rankImages[2], 52 - offset - 5, 86 - offset, 0x24);
                g.drawImage(game.rankImages[1], 125 - offset - 5, 62 - offset, 0x24);
            	break;
            	
            default:
            	break;
            }
            
            // 按子选项绘制
            switch (game.subIndex) {
            // subIndex 0 to 2 rotates which images fill three slots at x 15, 55 and 129 after the
            // offset. Any other value draws none of them.
            case 0:
            	g.drawImage(game.rankImages[7], 48 - offset - 5, 194 - offset, 0x24);
            	g.drawImage(game.rankImages[8], 88 - offset - 5, 208 - offset + 5, 0x24);
            	g.drawImage(game.rankImages[5], 162 - offset - 5, 194 - offset, 0x24);
            	break;
            	
            case 1:
            	g.drawImage(game.rankImages[5], 48 - offset - 5, 194 - offset, 0x24);
            	g.drawImage(game.rankImages[6], 88 - offset - 5, 208 - offset + 5, 0x24);
            	g.drawImage(game.rankImages[9], 162 - offset - 5, 194 - offset, 0x24);
            	break;
            	
            case 2:
            	g.drawImage(game.rankImages[9], 48 - offset - 5, 194 - offset, 0x24);
            	g.drawImage(game.rankImages[4], 88 - offset - 5, 208 - offset + 5, 0x24);
            	g.drawImage(game.rankImages[7], 162 - offset - 5, 194 - offset, 0x24);
            	break;
            }
            
            // 绘制选择框
            if (game.koRectImages != null) {
            	// Both boxes sit at y 83 and 190 after the offset. The flag picks which of them
            	// blinks (drawn only when frameCount is a multiple of 3) while the other stays
            	// steady, and other flag values draw no box.
            	switch (game.selectorFlag) {
                    case 0:
                        if (frameCount % 3 == 0) {
                            g.drawImage(game.koRectImages[0], 28 - offset, 111 - offset, 0x24);
                        }
                        
                        g.drawImage(game.koRectImages[0], 28 - offset, 218 - offset, 0x24);
                        break;

                    case 1:
                        if (frameCount % 3 == 0) {
                            g.drawImage(game.koRectImages[0], 28 - offset, 218 - offset, 0x24);
                        }
                        g.drawImage(game.koRectImages[0], 28 - offset, 111 - offset, 0x24);
                        break;
                }
            }
            
            // 闪烁绘制
            if (frameCount % 3 == 0) {
                // This image blinks on the same frames as the selector boxes.
                g.drawImage(game.rankImages[10], 76 - offset, 306 - offset, 0x24);
            }
        }
	}
	
	// 绘制开头动画
	public byte bannerStep = -1; // 标记当前动画类型
	/**
	 * timer counts up to 10 and then holds. When bannerStep is 7 or more at that point, the timer
	 * resets and screen 23 is set. The sprite shows on even timer values and steadily from 8, so
	 * it flickers first.
	 */
	public final void drawBlinkingSprite(Graphics g) {
		if (timer < 10) {
            timer++;
		} else {
			if (bannerStep >= 7) {
				timer = 0;
				game.screen = 23;
				game.releaseKoRect();
			}   
		}
        
        // The sprite is centred: a width of 100 gives x (176 - 100) / 2 = 38.
        game.loadKoRect();
        if( timer % 2 == 0|| timer >= 8) {
        	g.drawImage(game.koRectImages[0], (176 - game.koRectImages[0].getWidth()) / 2, (204 - game.koRectImages[0].getHeight()) / 2, 0x14);
        }
	}
	/**
	 * In bannerStep 0 the two halves sit at opposite screen edges, and later they meet around
	 * the centre x 88. The left half is anchored top-left and the right half top-right, and both
	 * use the height of koImages[0] for vertical centering.
	 */
	public final void drawBanner(Graphics g) {
		// Whatever the widths, the left half's right edge and the right half's left edge land
		// symmetrically around 88. In step 2 they sit at 91 and 85 (a 6 pixel overlap), in step 3
		// at 78 and 98 (a 20 pixel gap), in step 5 at 81 and 95, and in steps 4, 6 and 7 at 92 and
		// 84. Any bannerStep outside 0 to 7 draws nothing.
		if (bannerStep == 0) {
            g.drawImage(game.koImages[0], 0, (204 - game.koImages[0].getHeight()) / 2, 0x14);
            g.drawImage(game.koImages[1], 176, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		} else if (bannerStep == 1) {
            g.drawImage(game.koImages[0], 34, (204 - game.koImages[0].getHeight()) / 2, 0x14);
            g.drawImage(game.koImages[1], 142, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		} else if (bannerStep == 2) {
			// From step 2 the blinking sprite is drawn first so the halves cover it. Its timer
			// only advances in these steps, and that is how step 7 or later reaches screen 23.
			drawBlinkingSprite(g);
            g.drawImage(game.koImages[0], 88 - game.koImages[0].getWidth() + 3, (204 - game.koImages[0].getHeight()) / 2, 0x14);
            g.drawImage(game.koImages[1], 88 + game.koImages[1].getWidth() - 3, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		} else if (bannerStep == 3) {
			drawBlinkingSprite(g);
	        g.drawImage(game.koImages[0], 88 - game.koImages[0].getWidth() - 10, (204 - game.koImages[0].getHeight()) / 2, 0x14);
	        g.drawImage(game.koImages[1], 88 + game.koImages[1].getWidth() + 10, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		} else if (bannerStep == 4) {
			drawBlinkingSprite(g);
	        g.drawImage(game.koImages[0], 88 - game.koImages[0].getWidth() +10 - 3 - 2 - 1, (204 - game.koImages[0].getHeight()) / 2, 0x14);
	        g.drawImage(game.koImages[1], 88 + game.koImages[1].getWidth() -10 + 3 + 2 + 1, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		} else if (bannerStep == 5) {
			drawBlinkingSprite(g);
	        g.drawImage(game.koImages[0], 88 - game.koImages[0].getWidth() - 7, (204 - game.koImages[0].getHeight()) / 2, 0x14);
	        g.drawImage(game.koImages[1], 88 + game.koImages[1].getWidth() + 7, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		} else if (bannerStep == 6) {
			drawBlinkingSprite(g);
	        g.drawImage(game.koImages[0], 88 - game.koImages[0].getWidth() +10 - 3 - 2 - 1, (204 - game.koImages[0].getHeight()) / 2, 0x14);
	        g.drawImage(game.koImages[1], 88 + game.koImages[1].getWidth() -10 + 3 + 2 + 1, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		} else if (bannerStep == 7) {
			drawBlinkingSprite(g);
	        g.drawImage(game.koImages[0], 88 - game.koImages[0].getWidth() +10 - 3 - 2 - 1, (204 - game.koImages[0].getHeight()) / 2, 0x14);
	        g.drawImage(game.koImages[1], 88 + game.koImages[1].getWidth() -10 + 3 + 2 + 1, (204 - game.koImages[0].getHeight()) / 2, 0x18);
		}
	}
	
	// 绘制图标
	public byte playerOneWin1 = 0;
	public byte playerOneWin2 = 0;
	public byte playerTwoWin1 = 0;
	public byte playerTwoWin2 = 0;
	public final void drawWinMarks(Graphics g) {
		// Two marks end at x 74 and two start at 102. Every step uses the width of
		// winSignImages[playerOneWin1], so the marks must be equally wide.
		g.drawImage(game.winSignImages[playerOneWin1], 74 - game.winSignImages[playerOneWin1].getWidth() * 2, game.player1BloodImages[1].getHeight() + 7, 0x14);
	    g.drawImage(game.winSignImages[playerOneWin2], 74 - game.winSignImages[playerOneWin1].getWidth(), game.player1BloodImages[1].getHeight() + 7, 0x14);
	    g.drawImage(game.winSignImages[playerTwoWin1], 102, game.player1BloodImages[1].getHeight() + 7, 0x14);
	    g.drawImage(game.winSignImages[playerTwoWin2], 102 + game.winSignImages[playerOneWin1].getWidth(), game.player1BloodImages[1].getHeight() + 7, 0x14);
	}
	
	// 绘制顶部栏
	public final void drawTopBar(Graphics g) {
		// The same image is drawn at both edges, anchored top-left at x 0 and top-right at x 176,
		// which mirrors the positions but not the image.
		g.drawImage(game.headBackImages[0], 0, 13, 0x14);
        g.drawImage(game.headBackImages[0], 176, 13, 0x18);
	}
	
	// 绘制头像
	public final void drawHeads(Graphics g) {
		// The two heads are inset 4 pixels from opposite edges, the second one anchored top-right.
		g.drawImage(game.player1HeadImages[0], 4, 16, 0x14);
        g.drawImage(game.player2HeadImages[0], 172, 16, 0x18);
	}
	
	// 绘制覆盖层
	public final void drawOverlay(Graphics g) {
		g.drawImage(game.bottomBloodImages[0], 0, 0, 0x14);
	}
	
	// 加载音乐
	public final Player loadMusic(String name) {
        Player midiPlayer = null;

        // A missing resource or a failed player creation is swallowed and null is returned, so
        // callers must check for it. Loop count -1 makes the player repeat endlessly once started,
        // and it is not started here.
        InputStream is = this.getClass().getResourceAsStream(name);

        try {
            midiPlayer = Manager.createPlayer(is, "audio/midi");

            midiPlayer.setLoopCount(-1);
        } catch (Exception e) { }

        return midiPlayer;
    }
}
