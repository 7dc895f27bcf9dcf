/**
 * Computer-driven fighter. Each update() runs the state's animation, then the push drift and the
 * fall check, then movement and attack choices. The choices run only while playerOne.damage is
 * below 97 and the background has not finished.
 */
public final class Hunter extends Hero {

    /**
     * Set by cycleIdle on one draw in three. While it is set, characters 1, 2, 4 and 5 skip
     * chooseMoveX in update, though chooseMoveY and tryAttack still run.
     */
    public boolean stunned = false;

    /**
     * Counts updates while stunned. It climbs from 0 to 40, and the next update resets it and
     * clears stunned, so one stun skips chooseMoveX for 41 updates.
     */
    public byte stunTimer = 0;

    /**
     * Horizontal gap, in pixels, under which decideAttack calls chargeLeft or chargeRight. The
     * pursue and dash bands beyond it use the literal 100 and 150, so the bands line up only while
     * this stays 100.
     */
    public int attackRange = 100;

    /**
     * chooseMoveX acts only when the hunter's x differs from playerOne's by more than this. Within
     * 30 either way it leaves the state alone.
     */
    public int xThreshold = 30;

    /**
     * chooseMoveY acts only when the vertical gap is more than this many pixels.
     */
    public int yThreshold = 30;

    public Hunter(GameScreen game) {
        super(game);
    }

    /**
     * Sets side to 1, which makes the state-6 meter gain in update check playerOne. The head
     * images are stored on game and loaded only when absent, which bumps game.loadedCount. When
     * they already exist, game.loadStep is set back to 0 instead.
     */
    public final void loadFighter() {
        this.side = 1;
        this.setPace();
        this.setHitPower();
        this.setupPlayerTwo();
        this.loadImages();
        this.resetToIdle();
        if (this.game.player2HeadImages == null) {
            this.game.player2HeadImages = this.game.resources.loadImages("head" + this.character);
            this.game.loadedCount++;
        } else {
            this.game.loadStep = 0;
        }
    }

    public final void update() {
        // For characters 1, 2, 4 and 5, cycleIdle runs before the state switch, so a walk or dash
        // it picks is animated in this same update.
        switch (this.character) {
            case 1:
            case 2:
            case 4:
            case 5:
                if (this.game.playerOne.damage < 97 && !this.game.background.finished) {
                    this.cycleIdle();
                }
                break;
        }
        // Each state runs its own animation. Stand, walk and dash also call adjustPosition, and
        // the jump states set busy, which only the landing in state 5 clears.
        switch (this.state) {
            case 0:
                this.animateStand();
                this.adjustPosition();
                break;
            case 1:
                this.setOffsetCharacter0();
                this.animateRun();
                this.adjustPosition();
                break;
            case 2:
                this.animateJumpStart();
                this.setOffsetJump();
                this.busy = true;
                break;
            case 3:
                // dropRequested is cleared on every rise step and is set again only on step 5.
                this.dropRequested = false;
                this.busy = true;
                this.animateRise();
                this.setOffsetRise();
                this.jumpStep++;
                // jumpStep counts rise steps from 1 to 5, lifting the hunter 50, 15, 10, 5 and 3
                // pixels, 83 in all. Screen y grows downward, so lifting subtracts. Past step 5
                // the rise no longer moves the hunter.
                switch (this.jumpStep) {
                    case 1:
                        this.posY -= 50;
                        break;
                    case 2:
                        this.posY -= 15;
                        break;
                    case 3:
                        this.posY -= 10;
                        break;
                    case 4:
                        this.posY -= 5;
                        break;
                    case 5:
                        this.posY -= 3;
                        this.nextState = 3;
                        this.riseFrame = 0;
                        this.dropRequested = true;
                        break;
                }
                break;
            case 4:
                this.busy = true;
                this.animateFall();
                this.setOffsetFall();
                this.jumpStep--;
                // The fall counts jumpStep back down. After a full rise (jumpStep 5) it drops 5,
                // 7, 13, 26 and 44 pixels at steps 4 to 0, 95 in all. Any other value, such as a
                // negative step once that ladder is used up, drops 65.
                switch (this.jumpStep) {
                    case 0:
                        this.jumpHeight = 44;
                        this.posY += this.jumpHeight;
                        break;
                    case 1:
                        this.jumpHeight = 26;
                        this.posY += this.jumpHeight;
                        break;
                    case 2:
                        this.jumpHeight = 13;
                        this.posY += this.jumpHeight;
                        break;
                    case 3:
                        this.jumpHeight = 7;
                        this.posY += this.jumpHeight;
                        break;
                    case 4:
                        this.jumpHeight = 5;
                        this.posY += this.jumpHeight;
                        break;
                    default:
                        this.jumpHeight = 65;
                        this.posY += this.jumpHeight;
                        break;
                }
                this.carryMomentum();
                // check every tile row passed during this fall step for a platform
                for (int i = 0; i < this.jumpHeight / 24 + 1; i++) {
                    // The loop makes jumpHeight / 24 + 1 probes, starting at the foot height
                    // before this step and going down 24 at a time. With 65 that is three probes,
                    // at 65, 41 and 17 above the new foot position; with 5 it is one probe, at the
                    // old height. A hit snaps posY to groundY plus platformOffset and zeroes
                    // jumpStep and fallFrame.
                    if (this.hitsPlatformBelow(this.posX + this.offsetX, this.posY + this.offsetY - this.jumpHeight + i * 24) && this.state != 14) {
                        this.posY = this.groundY + this.platformOffset;
                        this.jumpStep = 0;
                        this.fallFrame = 0;
                        this.ceilingHit = true;
                        break;
                    }
                }
                break;
            case 5:
                this.animateLanding();
                this.setOffsetLanding();
                this.landFrame++;
                // The landing lasts landSeq.length frames, then returns to state 0 and clears
                // busy so new moves are accepted.
                if (this.landFrame >= this.landSeq.length) {
                    this.state = 0;
                    this.landFrame = 0;
                    this.busy = false;
                    this.pushing = false;
                }
                break;
            case 6:
                // Meter gain while attacking: characters 0 and 3 get 1 per update. The others get
                // 5 per update, but only while the opponent on the other side is in state 10. side
                // is 1 after loadFighter, so playerOne is the one checked.
                switch (this.character) {
                    case 0:
                    case 3:
                        this.addMeter(1);
                        break;
                    default:
                        switch (this.side) {
                            case 0:
                                if (this.game.playerTwo.state == 10) {
                                    this.addMeter(5);
                                }
                                break;
                            case 1:
                                if (this.game.playerOne.state == 10) {
                                    this.addMeter(5);
                                }
                                break;
                        }
                        break;
                }
                // Character 1 drives its attack with updateAttacks, and each other character from
                // 0 to 5 has its own animateAttack method. A character outside 0 to 5 runs none.
                switch (this.character) {
                    case 0:
                        this.animateAttack0();
                        break;
                    case 1:
                        this.updateAttacks();
                        break;
                    case 2:
                        this.animateAttack2();
                        break;
                    case 3:
                        this.animateAttack3();
                        break;
                    case 4:
                        this.animateAttack4();
                        break;
                    case 5:
                        this.animateAttack5();
                        break;
                }
                break;
            case 7:
                // Pins a fixed frame for characters 2, 3 and 4; other characters keep whatever
                // frame they had.
                switch (this.character) {
                    case 2:
                        this.frame = 23;
                        break;
                    case 3:
                        this.frame = 13;
                        break;
                    case 4:
                        this.frame = 17;
                        break;
                }
                break;
            case 8:
                // Dashing works like walking, except that on body contact adjustPosition moves by
                // twice moveSpeed.
                this.setOffsetRun();
                this.animateRunFast();
                this.adjustPosition();
                break;
            case 9:
                // Only character 1 has an animation for state 9.
                switch (this.character) {
                    case 1:
                        this.animateSwing();
                        break;
                }
                break;
            case 10:
                // While hurt, the meter fills by 1 per update and stops at maxMeter.
                if (this.meter + 1 <= this.maxMeter) {
                    this.meter++;
                } else {
                    this.meter = this.maxMeter;
                }
                this.updateHurt();
                break;
            case 12:
                // loopLength comes from playerOne's state: 2 in state 6, 10 in state 11, unchanged
                // otherwise. swayAmount is -10 for facing 2 and 10 for facing 3, and it also keeps
                // its old value for any other facing.
                switch (this.game.playerOne.state) {
                    case 6:
                        this.loopLength = 2;
                        break;
                    case 11:
                        this.loopLength = 10;
                        break;
                }
                switch (this.game.playerOne.facing) {
                    case 2:
                        this.swayAmount = -10;
                        break;
                    case 3:
                        this.swayAmount = 10;
                        break;
                }
                // Each tick moves offsetX by swayAmount and the next tick moves it back, so after
                // an even loopLength the offset is where it started. Example: loopLength 10 gives
                // five out-and-back pairs over ticks 0 to 9, then state 0.
                switch (this.game.playerOne.state) {
                    case 6:
                        switch (this.tick % 2) {
                            case 0:
                                this.offsetX += this.swayAmount;
                                break;
                            case 1:
                                this.offsetX -= this.swayAmount;
                                break;
                        }
                        break;
                    default:
                        switch (this.tick % 4) {
                            case 0:
                                this.offsetX += this.swayAmount;
                                if (this.game.playerOne.inputLocked) {
                                }
                                break;
                            case 1:
                                this.offsetX -= this.swayAmount;
                                if (this.game.playerOne.inputLocked) {
                                }
                                break;
                            case 2:
                                this.offsetX += this.swayAmount;
                                if (this.game.playerOne.inputLocked) {
                                }
                                break;
                            case 3:
                                this.offsetX -= this.swayAmount;
                                break;
                        }
                        break;
                }
                this.tick++;
                // Reaching loopLength restarts tick and returns the hunter to state 0.
                if (this.tick == this.loopLength) {
                    this.tick = 0;
                    this.state = 0;
                }
                break;
            case 13:
                // wobble runs from 1 to 40 and then wraps to 0. offsetX moves +1 on even values
                // and -1 on odd ones. The hunter returns to idle once playerOne.showingEffect is
                // false, but only on an even wobble.
                if (this.wobble < 40) {
                    this.wobble++;
                } else {
                    this.wobble = 0;
                }
                switch (this.wobble % 2) {
                    case 0:
                        this.offsetX++;
                        break;
                    case 1:
                        this.offsetX--;
                        break;
                }
                if (!this.game.playerOne.showingEffect && this.wobble % 2 == 0) {
                    this.resetToIdle();
                    break;
                }
                break;
            case 14:
                // Facing 2 calls leapRight and facing 3 calls leapLeft; any other facing does
                // nothing.
                switch (this.facing) {
                    case 2:
                        this.leapRight();
                        break;
                    case 3:
                        this.leapLeft();
                        break;
                }
                break;
        }
        this.applyPush();
        this.tickFlash();
        // no ground under the feet: start falling
        if (!this.hitsPlatformBelow(this.posX + this.offsetX, this.posY + this.offsetY + 2) && this.posY != this.floorY && this.state != 3 && this.state != 4 && this.state != 5 && this.state != 14) {
            // The probe sits 2 pixels below the feet. posY at floorY counts as standing even with
            // no tile under it, and states 3, 4, 5 and 14 are left alone. Entering the fall drops
            // any attack, clears the jump and dash offsets and moves the hunter down one 24-pixel
            // tile row at once.
            this.state = 4;
            this.attackActive = false;
            this.attackIndex = -1;
            this.dirty = true;
            this.clearJumpOffsets();
            this.clearDashOffsets();
            this.posY += 24;
        }
        // Movement choice by character: 0 and 3 use decideAttack, which both moves and attacks.
        // Characters 1, 2, 4 and 5 use chooseMoveX unless stunned. Other character values choose
        // no horizontal move.
        switch (this.character) {
            case 0:
            case 3:
                if (this.game.playerOne.damage < 97 && !this.game.background.finished) {
                    this.decideAttack();
                }
                break;
            case 1:
            case 2:
            case 4:
            case 5:
                if (this.stunned) {
                    if (this.stunTimer < 40) {
                        this.stunTimer++;
                    } else {
                        this.stunTimer = 0;
                        this.stunned = false;
                    }
                    break;
                }
                if (this.game.playerOne.damage < 97 && !this.game.background.finished) {
                    this.chooseMoveX();
                }
                break;
        }
        // Every character makes the vertical choice, stunned or not.
        if (this.game.playerOne.damage < 97 && !this.game.background.finished) {
            this.chooseMoveY();
        }
        // Reach margin for tryAttack: 20 pixels for character 1 and 10 for characters 2, 4 and 5.
        // Characters 0 and 3 attack only through decideAttack.
        switch (this.character) {
            case 1:
                if (this.game.playerOne.damage < 97 && !this.game.background.finished) {
                    this.tryAttack(20);
                    break;
                }
                break;
            case 2:
            case 4:
            case 5:
                if (this.game.playerOne.damage < 97 && !this.game.background.finished) {
                    this.tryAttack(10);
                    return;
                }
                break;
            case 3:
                return;
            default:
                return;
        }
    }

    /**
     * Runs when playerOne is within attackRange on the side decideAttack measures with
     * playerOneBack. Near the 480 bound it turns to facing 2 and attacks four times in five. With
     * health under 32 and a full meter it only turns. Away from the bound it dashes, except in
     * stageMode 1.
     */
    public final void chargeLeft() {
        if (this.posX + this.offsetX + this.frameRects[this.frame][2] + 50 > 480) {
            // At the bound it does nothing while the hunter is in state 10, a check chargeRight
            // does not make.
            if (this.state != 10 && this.playersClose()) {
                if (Math.abs(this.random.nextInt()) % 5 < 4) {
                    if (this.leftBarWidth < 32) {
                        if (this.meter >= this.maxMeter) {
                            this.facing = 2;
                        } else {
                            this.facing = 2;
                            this.pressAttack();
                        }
                    } else {
                        this.facing = 2;
                        this.pressAttack();
                    }
                } else if (this.hasPlatformAbove()) {
                    this.pressJump();
                } else {
                    this.pressDrop();
                }
            }
        } else if (this.playersClose()) {
            // In stageMode 1 the hunter does not dash. One draw in five only turns it, and the
            // other four turn it and attack.
            if (this.game.stageMode != 1) {
                this.setDashRight();
            } else if (Math.abs(this.random.nextInt() % 5) == 0) {
                this.facing = 2;
            } else {
                this.facing = 2;
                this.pressAttack();
            }
        }
    }

    /**
     * Mirror of chargeLeft for playerOne on the hunter's right. The bound is the hunter's left
     * edge within 50 of 0, it turns to facing 3, it dashes left when not in stageMode 1, and it
     * has no state-10 check.
     */
    public final void chargeRight() {
        if (this.posX + this.offsetX - 50 < 0) {
            if (this.playersClose()) {
                if (Math.abs(this.random.nextInt()) % 5 < 4) {
                    if (this.leftBarWidth < 32) {
                        if (this.meter >= this.maxMeter) {
                            this.facing = 3;
                        } else {
                            this.facing = 3;
                            this.pressAttack();
                        }
                    } else {
                        this.facing = 3;
                        this.pressAttack();
                    }
                } else if (this.hasPlatformAbove()) {
                    this.pressJump();
                } else {
                    this.pressDrop();
                }
            }
        } else if (this.playersClose()) {
            if (this.game.stageMode != 1) {
                this.setDashLeft();
            } else if (Math.abs(this.random.nextInt() % 5) == 0) {
                this.facing = 3;
            } else {
                this.facing = 3;
                this.pressAttack();
            }
        }
    }

    /**
     * With health under 32 and a full meter it only turns. Otherwise it turns and attacks, except
     * that a healthy hunter only turns one time in five.
     */
    public final void pursueLeft() {
        if (this.playersClose()) {
            if (this.leftBarWidth < 32) {
                if (this.meter >= this.maxMeter) {
                    this.facing = 2;
                } else {
                    this.facing = 2;
                    this.pressAttack();
                }
            } else if (Math.abs(this.random.nextInt() % 5) == 0) {
                this.facing = 2;
            } else {
                this.facing = 2;
                this.pressAttack();
            }
        }
    }

    /**
     * Mirror of pursueLeft, turning to facing 3 instead of 2.
     */
    public final void pursueRight() {
        if (this.playersClose()) {
            if (this.leftBarWidth < 32) {
                if (this.meter >= this.maxMeter) {
                    this.facing = 3;
                } else {
                    this.facing = 3;
                    this.pressAttack();
                }
            } else if (Math.abs(this.random.nextInt() % 5) == 0) {
                this.facing = 3;
            } else {
                this.facing = 3;
                this.pressAttack();
            }
        }
    }

    /**
     * Runs only from states 0, 1 and 8. It sorts playerOne's horizontal gap into bands and acts on
     * the first band that matches. Then, unless the players are close, it checks the screen edges.
     */
    public final void decideAttack() {
        switch (this.state) {
            case 0:
            case 1:
            case 8:
                this.game.setHurtBoxes();
                // playerOneBack is the hunter's left body edge minus playerOne's right hurt edge;
                // a positive value means playerOne is to the left. Example: hunter edge at 200 and
                // playerOne edge at 150 give 50, under attackRange, so chargeLeft runs.
                int playerOneBack = this.posX + this.offsetX - this.bodyWidth - (this.game.playerOne.posX + this.game.playerOne.offsetX - this.game.playerOne.bodyWidth + this.game.playerOne.frameRects[this.game.playerOne.frame][2] - this.game.playerOne.hurtWidthInset);
                // playerOneFront is the hunter's right hurt edge minus playerOne's left body edge;
                // a negative value means playerOne is to the right. Its bands mirror those of
                // playerOneBack.
                int playerOneFront = this.posX + this.offsetX - this.bodyWidth + this.frameRects[this.frame][2] - this.hurtWidthInset - (this.game.playerOne.posX + this.game.playerOne.offsetX - this.game.playerOne.bodyWidth);
                // Bands, first match wins: up to 100 charges, 100 to 150 pursues, and 150 or more
                // dashes toward playerOne. Every band edge is open except 150, so a gap of exactly
                // 100 matches no band.
                if (playerOneBack < this.attackRange && playerOneBack > 0) {
                    this.chargeLeft();
                } else if (playerOneFront > -this.attackRange && playerOneFront < 0) {
                    this.chargeRight();
                } else if (playerOneBack > 100 && playerOneBack < 150) {
                    this.pursueLeft();
                } else if (playerOneFront < -100 && playerOneFront > -150) {
                    this.pursueRight();
                } else if (playerOneBack >= 150) {
                    this.setDashLeft();
                } else if (playerOneFront <= -150) {
                    this.setDashRight();
                }
                if (this.playersClose()) {
                    return;
                }
                // Edge escape, used only when the players are not close. playerOne sits within 50
                // of the 480 bound with the hunter beyond it, or the hunter itself is within 50.
                // Four times in five the hunter dashes clear; otherwise it jumps or drops.
                if (this.game.playerOne.posX + this.game.playerOne.offsetX + this.game.playerOne.frameRects[this.game.playerOne.frame][2] + 50 > 480 && this.posX + this.offsetX + this.frameRects[this.frame][2] > this.game.playerOne.posX + this.game.playerOne.offsetX || this.posX + this.offsetX + this.frameRects[this.frame][2] + 50 > 480) {
                    if (Math.abs(this.random.nextInt()) % 5 < 4) {
                        this.setDashLeft();
                        return;
                    } else if (this.hasPlatformAbove()) {
                        this.pressJump();
                        return;
                    } else {
                        this.pressDrop();
                        return;
                    }
                } else if (this.game.playerOne.posX + this.game.playerOne.offsetX - 50 < 0 && this.posX + this.offsetX < this.game.playerOne.posX + this.game.playerOne.offsetX + this.game.playerOne.frameRects[this.game.playerOne.frame][2] || this.game.playerTwo.posX + this.game.playerTwo.offsetX - 50 < 0) {
                    if (Math.abs(this.random.nextInt()) % 5 < 4) {
                        this.setDashRight();
                        return;
                    } else if (this.hasPlatformAbove()) {
                        this.pressJump();
                        return;
                    } else {
                        this.pressDrop();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Handles only walking (1) and dashing (8) hunters touching playerOne; the step is moveSpeed,
     * doubled when dashing. compareStanding result 5 pushes playerOne ahead, 0 and 3 shift the
     * hunter by moveSpeed against its facing, and any other result leaves both where they are.
     */
    public final void adjustPosition() {
        switch (this.state) {
            case 1:
                switch (this.facing) {
                    case 2:
                        if (this.collidesOpponent()) {
                            if (this.game.compareStanding() == 5) {
                                // The push stops at the 0 edge: playerOne is pinned with its left
                                // edge at 0, and the hunter is placed flush against playerOne's
                                // right edge. Example: a playerOne left edge at 3 with moveSpeed 5
                                // gives -2, so the pin applies.
                                if (this.game.playerOne.posX + this.game.playerOne.offsetX - this.moveSpeed >= 0) {
                                    this.game.playerOne.posX -= this.moveSpeed;
                                    return;
                                } else {
                                    this.game.playerOne.posX = -this.game.playerOne.offsetX;
                                    this.posX = this.game.playerOne.posX + this.game.playerOne.offsetX + this.game.playerOne.frameRects[this.game.playerOne.frame][2] - this.offsetX;
                                    return;
                                }
                            } else if (this.game.compareStanding() == 0) {
                                this.posX += this.moveSpeed;
                                return;
                            } else if (this.game.compareStanding() == 3) {
                                this.posX += this.moveSpeed;
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    case 3:
                        if (this.collidesOpponent()) {
                            if (this.game.compareStanding() == 5) {
                                // Right-edge mirror: the push keeps playerOne's right edge at or
                                // under 480. At that limit, the hunter's right edge is set against
                                // playerOne's left edge.
                                if (this.game.playerOne.posX + this.game.playerOne.offsetX + this.game.playerOne.frameRects[this.game.playerOne.frame][2] + this.moveSpeed <= 480) {
                                    this.game.playerOne.posX += this.moveSpeed;
                                    return;
                                } else {
                                    this.game.playerOne.posX = 480 - this.game.playerOne.offsetX - this.game.playerOne.frameRects[this.game.playerOne.frame][2];
                                    this.posX = this.game.playerOne.posX + this.game.playerOne.offsetX - this.offsetX - this.frameRects[this.frame][2];
                                    return;
                                }
                            } else if (this.game.compareStanding() == 0) {
                                this.posX -= this.moveSpeed;
                                return;
                            } else if (this.game.compareStanding() == 3) {
                                this.posX -= this.moveSpeed;
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            case 8:
                switch (this.facing) {
                    case 2:
                        if (this.collidesOpponent()) {
                            if (this.game.compareStanding() == 5) {
                                // Same contact handling as walking, with twice moveSpeed used for
                                // both the push and the edge test.
                                if (this.game.playerOne.posX + this.game.playerOne.offsetX - this.moveSpeed * 2 >= 0) {
                                    this.game.playerOne.posX -= this.moveSpeed * 2;
                                    return;
                                } else {
                                    this.game.playerOne.posX = -this.game.playerOne.offsetX;
                                    this.posX = this.game.playerOne.posX + this.game.playerOne.offsetX + this.game.playerOne.frameRects[this.game.playerOne.frame][2] - this.offsetX;
                                    return;
                                }
                            } else if (this.game.compareStanding() == 0) {
                                this.posX += this.moveSpeed * 2;
                                return;
                            } else if (this.game.compareStanding() == 3) {
                                this.posX += this.moveSpeed * 2;
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    case 3:
                        if (this.collidesOpponent()) {
                            if (this.game.compareStanding() == 5) {
                                if (this.game.playerOne.posX + this.game.playerOne.offsetX + this.game.playerOne.frameRects[this.game.playerOne.frame][2] + this.moveSpeed * 2 <= 480) {
                                    this.game.playerOne.posX += this.moveSpeed * 2;
                                    return;
                                } else {
                                    this.game.playerOne.posX = 480 - this.game.playerOne.offsetX - this.game.playerOne.frameRects[this.game.playerOne.frame][2];
                                    this.posX = this.game.playerOne.posX + this.game.playerOne.offsetX - this.offsetX - this.frameRects[this.frame][2];
                                    return;
                                }
                            } else if (this.game.compareStanding() == 0) {
                                this.posX -= this.moveSpeed * 2;
                                return;
                            } else if (this.game.compareStanding() == 3) {
                                this.posX -= this.moveSpeed * 2;
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            default:
                return;
        }
    }

    public final boolean canReach(int extra) {
        // Reach needs two things. First, resources.intersects must accept the two frame boxes,
        // each given as x, y, width, height, with y being the foot position minus the frame height
        // and playerOne's box widened by extra on both sides. Second, the two posY values must
        // differ by under 20. Example: extra 10 turns a 30-wide box into one 50 wide, starting 10
        // pixels further left.
        if (this.game.resources.intersects(this.posX + this.offsetX, this.posY + this.offsetY - this.frameRects[this.frame][3], this.frameRects[this.frame][2], this.frameRects[this.frame][3], this.game.playerOne.posX + this.game.playerOne.offsetX - extra, this.game.playerOne.posY + this.game.playerOne.offsetY - this.game.playerOne.frameRects[this.game.playerOne.frame][3], this.game.playerOne.frameRects[this.game.playerOne.frame][2] + extra * 2, this.game.playerOne.frameRects[this.game.playerOne.frame][3])) {
            return Math.abs(this.posY - this.game.playerOne.posY) < 20;
        }
        return false;
    }

    /**
     * The three key helpers differ only in the key passed to handleKey: -20 (attack) here, -1
     * (jump) for pressJump and -6 (drop) for pressDrop.
     */
    public final void pressAttack() {
        this.pressedKey = -20;
        this.handleKey(this.pressedKey);
    }

    /**
     * The four walk and dash setters set only state (1 walk, 8 dash) and facing (2 left, 3 right).
     * The state switch in update then animates the move, and adjustPosition handles contact.
     */
    public final void setWalkLeft() {
        this.state = 1;
        this.facing = 2;
    }

    public final void setDashLeft() {
        this.state = 8;
        this.facing = 2;
    }

    public final void setWalkRight() {
        this.state = 1;
        this.facing = 3;
    }

    public final void setDashRight() {
        this.state = 8;
        this.facing = 3;
    }

    public final void pressJump() {
        this.pressedKey = -1;
        this.handleKey(this.pressedKey);
    }

    public final void pressDrop() {
        this.pressedKey = -6;
        this.handleKey(this.pressedKey);
    }

    /**
     * margin widens playerOne's box in canReach. Nothing happens out of reach or in any state
     * other than 0, 1, 8 and 6.
     */
    public final void tryAttack(int margin) {
        if (this.canReach(margin)) {
            switch (this.state) {
                case 0:
                case 1:
                case 8:
                    // The chance to hold back rises with health. At full health, 97, draws 0 to 4 of
                    // 0 to 9 skip (5 in 10); at health 32 only 0 and 1 skip (2 in 10).
                    if (Math.abs(this.random.nextInt()) % 10 <= this.leftBarWidth / 20) {
                        return;
                    }
                    // At 32 or below, a full meter holds the attack back; otherwise it always
                    // attacks.
                    if (this.leftBarWidth <= 32) {
                        if (this.meter >= this.maxMeter) {
                            return;
                        }
                        this.pressAttack();
                        return;
                    } else if (Math.abs(this.random.nextInt() % 5) == 0) {
                        return;
                    } else {
                        this.pressAttack();
                        return;
                    }
                case 6:
                    // Mid-move (state 6), only character 1 can follow up with an attack.
                    switch (this.character) {
                        case 1:
                            this.pressAttack();
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Runs only for characters 1, 2, 4 and 5, and acts only when attackFrame is on the last index
     * of strikeSeq; resetting it to 0 means this fires once each time attackFrame gets there. One
     * draw in three starts a stun.
     */
    public final void cycleIdle() {
        if (this.attackFrame == this.strikeSeq.length - 1) {
            switch (Math.abs(this.random.nextInt()) % 3) {
                case 0:
                    this.stunned = true;
                    break;
            }
            this.attackFrame = 0;
            // A hunter to the right of playerOne moves further right, and otherwise it moves left,
            // walking or dashing with even odds.
            if (this.posX + this.offsetX > this.game.playerOne.posX + this.game.playerOne.offsetX) {
                if (Math.abs(this.random.nextInt()) % 2 == 0) {
                    this.setWalkRight();
                    return;
                } else {
                    this.setDashRight();
                    return;
                }
            }
            if (Math.abs(this.random.nextInt()) % 2 == 0) {
                this.setWalkLeft();
            } else {
                this.setDashLeft();
            }
        }
    }

    public final void chooseMoveX() {
        switch (this.state) {
            case 0:
            case 1:
            case 8:
                // A positive gap of more than xThreshold means playerOne is to the left.
                if (this.posX + this.offsetX - (this.game.playerOne.posX + this.game.playerOne.offsetX) > this.xThreshold) {
                    if (this.playersClose()) {
                        // When the players are close, the hunter always moves left: it walks on
                        // one draw in three and dashes otherwise.
                        if (Math.abs(this.random.nextInt()) % 3 == 0) {
                            this.setWalkLeft();
                        } else {
                            this.setDashLeft();
                        }
                        if (this.leftBarWidth < 32) {
                            this.facing = 2;
                            return;
                        } else if (Math.abs(this.random.nextInt()) % 10 == 0) {
                            this.facing = 2;
                            return;
                        } else {
                            return;
                        }
                    } else if (Math.abs(this.random.nextInt()) % 5 == 0) {
                        if (Math.abs(this.random.nextInt()) % 3 == 0) {
                            this.setWalkLeft();
                            return;
                        } else {
                            this.setDashLeft();
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (this.posX + this.offsetX - (this.game.playerOne.posX + this.game.playerOne.offsetX) < -this.xThreshold) {
                    if (this.playersClose()) {
                        if (Math.abs(this.random.nextInt()) % 3 == 0) {
                            this.setWalkRight();
                        } else {
                            this.setDashRight();
                        }
                        if (this.leftBarWidth < 32) {
                            this.facing = 3;
                            return;
                        } else if (Math.abs(this.random.nextInt()) % 10 == 0) {
                            this.facing = 3;
                            return;
                        } else {
                            return;
                        }
                    } else if (Math.abs(this.random.nextInt()) % 5 == 0) {
                        if (Math.abs(this.random.nextInt()) % 3 == 0) {
                            this.setWalkRight();
                            return;
                        } else {
                            this.setDashRight();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    public final void chooseMoveY() {
        switch (this.state) {
            case 0:
            case 1:
            case 8:
                // Screen y grows downward, so a positive gap means the hunter stands more than
                // yThreshold lower. On one frame in thirty it jumps short where hasPlatformAbove
                // finds a platform; otherwise it dashes in a random direction.
                if (this.posY + this.offsetY - (this.game.playerOne.posY + this.game.playerOne.offsetY) > this.yThreshold) {
                    if (Math.abs(this.random.nextInt()) % 30 == 0) {
                        if (this.hasPlatformAbove()) {
                            this.pressJump();
                            return;
                        }
                        switch (Math.abs(this.random.nextInt()) % 2) {
                            case 0:
                                this.setDashLeft();
                                break;
                            case 1:
                                this.setDashRight();
                                break;
                        }
                    }
                } else if (this.posY + this.offsetY - (this.game.playerOne.posY + this.game.playerOne.offsetY) < -this.yThreshold && Math.abs(this.random.nextInt()) % 30 == 0) {
                    this.pressDrop();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    // checks the tile rows above the feet, one per 23 pixels of jumpReach
    public final boolean hasPlatformAbove() {
        // Example: jumpReach 46 gives 46/23+1 = 3 rows, probed 23, 46 and 69 pixels above the
        // feet.
        for (int i = 0; i < this.jumpReach / 23 + 1; i++) {
            // The probes use posX without offsetX, and the foot y with offsetY; the first row with
            // a platform returns true.
            if (this.hitsPlatform(this.posX, (this.posY + this.offsetY) - ((i + 1) * 23))) {
                return true;
            }
        }
        return false;
    }
}
