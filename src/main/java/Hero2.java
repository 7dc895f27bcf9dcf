/**
 * A fighter that loads as side 0 and scrolls the shared game.mapOffsetX when it nears a screen
 * edge, keeping that offset within -304 to 0. In states 1 and 8 it pushes game.playerTwo, or steps
 * back itself, when the two boxes meet. loadFighter runs its setup calls in a fixed order and
 * loads the shared player-one head images once. The first load bumps loadedCount, and later loads
 * bump loadStep instead. Both updateScroll and moveByState step by moveSpeed, doubled in state 8.
 */
public final class Hero2 extends Hero {
	
	public Hero2(GameScreen g) {
		super(g);
	}
    
	public final void loadFighter() {
	    side         = 0;
	    setHitPower();
	    setPace();
	    setupPlayerOne();
	    loadImages();
	    resetToIdle();
	    if (game.player1HeadImages == null) {
	    	game.player1HeadImages = game.resources.loadImages("head" + this.character);
	    	++game.loadedCount;
	    	return;
	    }
	    ++game.loadStep;
	}

	/**
	 * Scrolls when the hero's screen x, posX + offsetX + mapOffsetX, nears an edge. Characters 2
	 * to 5 use margins at 1/10 and 9/10 of the width (x 17 and 158), and others use 1/4 and 3/4 (x
	 * 44 and 132).
	 */
	public final void updateScroll() {
		int p = 0;
		int q = 0;
		switch(this.character) {
		case 2:   
		case 3:   
		case 4:   
		case 5:   

			p = 10;
			q = 9;
			break;

		default:

		    p = 4;
		    q = 3;
		    break;
		}

		// 角色靠近屏幕边缘时卷动场景
		if ((this.nextState != 1 && this.nextState != 8) || this.state != 4) {
	    	if (this.posX + offsetX + game.mapOffsetX <= 176 / p) {
	    		switch (this.state) {
	    		// State 8 scrolls twice as far, matching the doubled step that moveByState uses
	    		// for that state.
	    		case 8:
                    game.mapOffsetX += moveSpeed * 2;
                    break;
                    
	    		default:
                    game.mapOffsetX += moveSpeed;
	    			break;
	    		}
	        } else {
	            if (this.posX + offsetX + game.mapOffsetX + frameRects[frame][2] >= (176 * q) / p) {
	            	switch (this.state) {
	            	case 8:
	            		game.mapOffsetX -= moveSpeed * 2;
	            		break;
	            		
	            	default:
	            		game.mapOffsetX -= moveSpeed;
	            		break;
	            	}
	            }
	        }
		}

		// mapOffsetX stays between -304 and 0; 304 is 480, the position limit used in
		// moveByState, minus the 176 screen width.
		if (game.mapOffsetX >= 0) {
	        game.mapOffsetX = 0;
	    } else {
	        if (game.mapOffsetX <= -304) {
	            game.mapOffsetX = -304;
	        }
	    }
	}
	
	public final void onKeyAction(int press) {
        // Codes -20, 53, -6, 56, -1 and 50 are accepted but change nothing. For -5, -2 and the
        // digit keys 4 and 6 (52, 54), a hero that is not busy, not hurt and not in state 6, 11 or
        // 14 returns to state 0. A busy hero has pushing cleared instead, and a hurt one or one in
        // those states is left alone.
        switch (press)  {
        case -20:
        case 53:
            return;

        case -6:
        case 56:
            return;

        case -5:
        case -2:
        case 52:
        case 54:
            if (!busy && !hurt &&
                    state != 6 &&
                    state != 11 &&
                    state != 14) {
                state = 0;
                return;
            }

            if(busy) pushing = false;
            break;

        case -1:
        case 50:
            return;
        }
    }

	public final void moveByState() {
	    // Only states 1 and 8 move anything, and only when hitsOpponentBox reports contact. State
	    // 8 uses twice moveSpeed but otherwise follows the same rules.
	    switch (state) {
	    default:
	        return;

	    case 1:
	        switch (facing) {
	        case 2:
	            if(hitsOpponentBox()) {
	            	// A compareStanding result of 0 pushes playerTwo toward lower x, keeping its
	            	// left edge posX + offsetX at 0 or more. With posX 2, offsetX 0 and moveSpeed
	            	// 4, 2 - 4 < 0, so posX becomes 0. Results 5 and 3 move this hero to higher x
	            	// instead, and any other result does nothing.
	            	if (game.compareStanding() == 0) {
                        if (game.playerTwo.posX + game.playerTwo.offsetX - moveSpeed >= 0) {
                            game.playerTwo.posX -= moveSpeed;
                        } else {
                            game.playerTwo.posX = -game.playerTwo.offsetX;
                        }
	            	} else if (game.compareStanding() == 5) {
                        posX += moveSpeed;
                    } else if (game.compareStanding() == 3) {
                        posX += moveSpeed;
                    }
                }
	            break;

	        case 3:
	            if(hitsOpponentBox()) {
	            	if (game.compareStanding() == 0) {
                        // The push toward higher x keeps the opponent's right edge, which adds its
                        // frame width, at or below 480. With that edge at 478 and moveSpeed 4, the
                        // sum is 482, so posX is set to leave the edge exactly at 480.
                        if (game.playerTwo.posX + game.playerTwo.offsetX + game.playerTwo.frameRects[game.playerTwo.frame][2] + moveSpeed <= 480) {
                            game.playerTwo.posX += moveSpeed;
                        } else {
                            game.playerTwo.posX = 480 - game.playerTwo.offsetX - game.playerTwo.frameRects[game.playerTwo.frame][2];
                        }
	            	} else if (game.compareStanding() == 5) {
                        // Here results 5 and 3 move this hero toward lower x, mirroring the
                        // facing-2 case.
                        posX -= moveSpeed;
                    } else if (game.compareStanding() == 3) {
                        posX -= moveSpeed;
                    }
                }
                break;
	        }
	        break;

	    case 8:
	        
	    	switch (facing) {
	        case 2:
	            if(hitsOpponentBox()) {
	            	if (game.compareStanding() == 0) {

                        // The same clamp at 0 applies, but the test and the step both use 2 *
                        // moveSpeed.
                        if (game.playerTwo.posX + game.playerTwo.offsetX - moveSpeed * 2 >= 0) {
                            game.playerTwo.posX -= moveSpeed * 2;
                        } else {
                            game.playerTwo.posX = -game.playerTwo.offsetX;
                        }
	            	} else if (game.compareStanding() == 5) {
                        posX += moveSpeed * 2;
                    } else if (game.compareStanding() == 3) {
                        posX += moveSpeed * 2;
                    }
                }
	            break;

	        case 3:
	            if(hitsOpponentBox()) {
	            	if (game.compareStanding() == 0) {

                        if (game.playerTwo.posX + game.playerTwo.offsetX + game.playerTwo.frameRects[game.playerTwo.frame][2] + moveSpeed * 2 <= 480) {
                            game.playerTwo.posX += moveSpeed * 2;
                        } else {
                            game.playerTwo.posX = 480 - game.playerTwo.offsetX - game.playerTwo.frameRects[game.playerTwo.frame][2];
                        }
	            	} else if (game.compareStanding() == 5) {
                        posX -= moveSpeed * 2;
                    } else if (game.compareStanding() == 3) {
                        posX -= moveSpeed * 2;
                    }
                }
	            break;
	            
	        default:
	        	break;
	        }

	        return;
	    }
	}
}
