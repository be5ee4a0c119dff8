/*
 * Runs a tower-stacking game on an MIDP Canvas. paint clears the screen and picks one of three
 * screens from two flags: a title animation until the first key, the play screen while gameFlag
 * holds, and a game-over sequence. It then calls repaint, so drawing repeats frame after frame,
 * paced by delay. keyPressed and pointerPressed start play, drop the swinging box, or restart once
 * the game-over animation has ended. gameIsOn moves, drops and lands the box and updates the tower
 * arrays, score and remainingBox; paint reads remainingBox to end the game.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

class BuildCanvas extends Canvas implements CommandListener {

    BuildingBlocks bb;
    Random random;
    /**
     * position steps by one each frame between -1 and 81, and inrFlag gives its direction.
     */
    int position = 0;
    /**
     * Pendulum parameter mapped to radians as angle * M_PI / 50; it sweeps about -2..52 in steps
     * of pendulumSpeed.
     */
    int angle = 50;
    boolean inrFlag = true;
    boolean angleRising;
    /**
     * x1, y1 hold the top-left of the hanging box, and r is the arm length in pixels.
     */
    int x1, y1, r = 40;
    /**
     * Pivot of the pendulum; these initializers run at construction, so they use the canvas size
     * at that moment.
     */
    int x = getWidth() / 2, y = 40;
    double M_PI = 3.14;
    /**
     * Y a falling box's bottom must reach to land. It starts 20 px above the screen bottom and
     * rises to each new top block.
     */
    int yMax = getHeight() - 20;
    /**
     * Up to five visible tower blocks, with index cnt the top one; arrColor holds the RGB of each
     * block.
     */
    int arrXY[][] = new int[5][2];
    int arrColor[][] = new int[5][3];
    /**
     * left and right add up landing offsets once score passes 1000 and feed the sway amplitude.
     */
    int cnt = 0, left = 0, right = 0;
    boolean dropFlag = false;
    /**
     * Position of the box once dropped; copied from x1, y1 at the key press.
     */
    int yCor = 0, xCor;
    int SPEED = 3;
    /**
     * difference is the sway amplitude; diffCount walks between -difference and +difference.
     */
    int difference = 0, diffCount = 0;
    boolean leftFlag = false, missed = false;
    boolean gameFlag = true;
    int catchCounter = 0;
    /**
     * Lives. paint ends the game only once this drops below zero, so the third miss from 3 still
     * leaves play running at 0.
     */
    int remainingBox = 3;
    int score = 0;
    int range = 0;
    int blastBox = 0;
    /**
     * Frames left in the score popup, counted from 10 down past 0.
     */
    int animationCounter = 10;
    boolean animationFlag = false;
    int points = 100;
    int yMark = 10;
    /**
     * Points kept toward the next bonus life; each limitScore of them gives one box.
     */
    int scoreCounter = 0, limitScore = 2500;
    /**
     * Each row holds x, y, red, green, blue and diameter of one background bubble.
     */
    int bubble[][] = new int[10][6];
    /**
     * Title-screen box that slides along the top line; fallCount is how many of its drops sit in
     * fall.
     */
    int boxX = 0, boxY = 20, boxSize = 25, fallCount = 0;
    public boolean inrLineFlag;
    public int fall[][] = new int[10][2];
    char arrChar[] = {'S', 'T', 'A', 'C', 'K', ' ', 'T', 'O', 'W', 'E', 'R'};
    /**
     * Vertical positions of the title letters, all starting at 100.
     */
    int arrCharY[] = new int[arrChar.length];
    public int bobDirection = 1;
    public boolean startanimationFlag = false;
    int pendulumSpeed = 2;
    int totalCatched = 0;
    char gameOverChar[] = {'G', 'A', 'M', 'E', ' ', 'O', 'V', 'E', 'R'};
    /**
     * Block positions for the game-over letters, all starting stacked at the centre near the top.
     */
    int gameOverXY[][] = new int[gameOverChar.length][2];
    public boolean gameOverAnimation = true;
    public int counterAnimationGameOver = 0;
    public boolean fallBlocks = true;
    public boolean vijay = true;
    public int vijayX = getWidth() / 4;
    public boolean ygb = false;
    public int ygbX = getWidth() - 130;
    public boolean allAtOnePoint = false;
    public final Command exit;
    public int rain = 10;
    boolean radBlock = false;
    public int levelcnt = 0;
    public Player player1, playerGameOver;
    Player playerBg;

    public BuildCanvas(BuildingBlocks bb) {
        try {
            playerBg = Manager.createPlayer(getClass().getResourceAsStream("background.mp3"), "audio/mpeg");
            // The background clip loops a set number of times. Creation errors are only printed,
            // so playerBg may stay null, and later calls check for that.
            playerBg.setLoopCount(10);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        this.bb = bb;
        exit = new Command("Exit", Command.EXIT, 1);
        addCommand(exit);
        setCommandListener(this);
        // Title letters bob around y 100 between 90 and 110.
        for (int p = 0; p < arrCharY.length; p++) {
            arrCharY[p] = 100;
        }
        // Base block of the tower, centred at yMax and coloured apart from dropped blocks.
        arrXY[0][0] = getWidth() / 2;
        arrXY[0][1] = yMax;
        arrColor[0][0] = 50;
        arrColor[0][1] = 200;
        arrColor[0][2] = 50;
        random = new Random();
        // Columns 0 to 4 get values in [0, width % 255) and the diameter gets [0, 35).
        for (int k = 0; k < bubble.length; k++) {
            for (int l = 0; l < bubble[k].length; l++) {
                if (l != 5) {
                    bubble[k][l] = randomInRange(getWidth() % 255);
                } else {
                    bubble[k][l] = randomInRange(35);
                }
            }
        }
        for (int k = 0; k < gameOverChar.length; k++) {
            gameOverXY[k][0] = (getWidth() / 2) - 10;
            gameOverXY[k][1] = 30;
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Checked every frame, so once lives run out the background clip is stopped again on each
        // later frame.
        if (remainingBox < 0) {
            gameFlag = false;
            try {
                if (playerBg != null) {
                    playerBg.stop();
                }
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
        if (!startanimationFlag) {
            animationAll(g);
        } else {
            if (gameFlag) {
                gameIsOn(g);
            } else {
                gameOver(g);
            }
        }
        // Asks for the next paint at once, which turns paint into the game loop.
        repaint();
    }

    /**
     * nextInt() % limit lies in (-limit, limit) and negatives are shifted up, so -7 % 5 = -2
     * becomes 3. The result lies in [0, limit), and limit must be positive, as zero makes % throw
     * ArithmeticException.
     */
    public int randomInRange(int limit) {
        int i = random.nextInt() % limit;
        if (i < 0) {
            return i + limit;
        } else {
            return i;
        }
    }

    /**
     * Exact x match of dropped box and top block earns the 200-point bonus.
     */
    public boolean check(int x1, int x2) {
        return (x1 == x2);
    }

    public boolean checkLeft(int x1, int x2) {
        return x1 < x2;
    }

    /**
     * Sleeps on the thread that calls paint, which slows the frame rate; an interrupt is only
     * printed.
     */
    public void delay(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any tap acts as a drop. keyCode 100 is the value keyPressed treats as a tap, and its name is
     * never asked for, as a device need not know that code.
     */
    public void pointerPressed(int x, int y) {
        keyPressed(100);
    }

    public void keyPressed(int keyCode) {
        System.out.println(keyCode);
        // A tap uses an empty name, so the string tests below match only through keyCode == 100.
        String str = keyCode == 100 ? "" : getKeyName(keyCode);
        // The first key only leaves the title screen and starts the music; it never drops a box
        // too.
        if (!startanimationFlag) {
            startanimationFlag = true;
            try {
                if (playerBg != null) {
                    playerBg.start();
                }
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        } else if ((str.equals("Select") || str.equals("5") || keyCode == 100) && !dropFlag) {
            xCor = x1;
            yCor = y1;
            dropFlag = true;
        }
        // gameOverAnimation stays true during play and only clears at the end of the game-over
        // sequence, so "0" restarts just on the final screen.
        if (!gameOverAnimation && str.equals("0")) {
            restart();
        }
    }

    private void gameIsOn(Graphics g) {
        backGround(g);
        g.setColor(255, 255, 255);
        // swing the hanging box back and forth along an arc
        if (!angleRising) {
            // The position is computed before angle moves. With pivot x and r 40, angle 50 gives
            // x1 ≈ x + 40, y1 ≈ y; angle 25 gives x1 ≈ x, y1 ≈ y + 40; angle 0 gives x1 ≈ x - 40.
            // So the box swings along a half circle below the pivot.
            x1 = (int) (x - r * Math.cos(M_PI / 50 * angle));
            y1 = (int) (y + r * Math.sin(M_PI / 50 * angle));
            angle = angle - pendulumSpeed;
        }
        if (angleRising) {
            x1 = (int) (x - r * Math.cos(M_PI / 50 * angle));
            y1 = (int) (y + r * Math.sin(M_PI / 50 * angle));
            angle = angle + pendulumSpeed;
        }
        // Direction flips only after angle passes the bounds, so from 50 with speed 2 it runs 50,
        // 48, … 0, -2 and then climbs back.
        if (angle < 0) {
            angleRising = true;
        }
        if (angle > 50) {
            angleRising = false;
        }
        g.drawLine(getWidth() / 2, 0, x1 + 5, y1 + 5);
        g.drawRect(x1, y1, 20, 20);
        // Each frame diffCount moves one step and is added to every block's x. With difference 2
        // it runs 1, 2, 1, 0, -1, -2, -1…, so the tower drifts back and forth.
        if (difference != 0) {
            if (leftFlag) {
                diffCount = diffCount - 1;
            } else {
                diffCount = diffCount + 1;
            }
            if (diffCount <= -difference) {
                leftFlag = false;
            }
            if (diffCount >= difference) {
                leftFlag = true;
            }
            for (int k = 0; k <= cnt; k++) {
                arrXY[k][0] = arrXY[k][0] + diffCount;
            }
        }
        for (int k = 0; k <= cnt; k++) {
            g.setColor(arrColor[k][0], arrColor[k][1], arrColor[k][2]);
            g.fillRect(arrXY[k][0], arrXY[k][1], 20, 20);
            g.setColor(255, 255, 255);
            g.drawRect(arrXY[k][0], arrXY[k][1], 20, 20);
        }
        if (!dropFlag) {
            g.setColor(200, 170, 150);
            g.fillRect(x1, y1, 20, 20);
            g.setColor(255, 255, 255);
            g.drawRect(x1, y1, 20, 20);
        } else {
            // The box falls SPEED px per frame. During the popup and the miss animation this still
            // runs, and those branches rely on it.
            yCor = yCor + SPEED;
            if (!missed) {
                if (!animationFlag) {
                    g.setColor(200, 170, 150);
                    g.fillRect(xCor, yCor, 20, 20);
                    g.setColor(255, 255, 255);
                    g.drawRect(xCor, yCor, 20, 20);
                    // Landing is tested only once the box bottom reaches yMax; the catch test then
                    // checks the horizontal overlap.
                    if (yCor + 20 >= yMax) {
                        if (boxCatchedCondition()) {
                            yMark += 10;
                            // yMark moves down 10 per catch. With height 320 it passes the limit
                            // after it exceeds 160, then resets to 10 and levelcnt rises by 5,
                            // which changes the sky and labels.
                            if (yMark + getHeight() / 2 > getHeight()) {
                                yMark = 10;
                                levelcnt += 5;

                            }
                            // Bubbles drift down 10 px per catch; any that leave the bottom get
                            // new random values and restart at y 0.
                            for (int k = 0; k < bubble.length; k++) {
                                bubble[k][1] += 10;
                                if (bubble[k][1] > getHeight()) {
                                    for (int l = 0; l < bubble[k].length; l++) {
                                        if (l != 5) {
                                            bubble[k][l] = randomInRange(getWidth() % 255);
                                        } else {
                                            bubble[k][l] = randomInRange(35);
                                        }
                                    }
                                    bubble[k][1] = 0;
                                }

                            }
                            totalCatched++;
                            animationFlag = true;
                            System.out.println("Box on Box");
                            // A catch scores 100, or 300 on an exact x match. The 300 case is
                            // later picked out by points != 300 to choose the block colour.
                            points = 100;
                            if (check(xCor, arrXY[cnt][0])) {
                                points += 200;
                            }
                            if (score > 1000) {
                                // Offsets are taken from the box centre. With width 240 and centre
                                // 100, left gains -20; with centre 130, right gains -10. Then
                                // difference = |(-20) - (-10)| / 15 = 0.
                                if (checkLeft(xCor + 10, getWidth() / 2)) {
                                    left += ((xCor + 10) - getWidth() / 2);
                                } else {
                                    right += ((getWidth() / 2) - (xCor + 10));
                                }
                                difference = Math.abs(left - right) / 15;
                            }
                            score = score + points;
                            scoreCounter += points;

                            ++cnt;
                            // The new block's top sits 20 px above the old landing level.
                            yCor = yMax - 20;

                            // Below five blocks the new one is appended and yMax rises to its top.
                            // Example: base at 300 gives new tops 280, 260, 240, 220.
                            if (cnt < 5) {
                                arrXY[cnt][0] = xCor;
                                arrXY[cnt][1] = yCor;
                                if (points != 300) {
                                    arrColor[cnt][0] = 100;
                                    arrColor[cnt][1] = 100;
                                    arrColor[cnt][2] = 200;
                                } else {
                                    arrColor[cnt][0] = 200;
                                    arrColor[cnt][1] = 100;
                                    arrColor[cnt][2] = 100;
                                }
                                yMax = yCor;
                            } else {
                                // With five blocks, entries 1..4 move down one slot and each drops
                                // 20 px, so the view scrolls. The new top goes at index 4 with the
                                // same y the old top had, so yMax stays put.
                                for (int k = 0; k < cnt - 1; k++) {
                                    arrXY[k][0] = arrXY[k + 1][0];
                                    arrXY[k][1] = arrXY[k + 1][1] + 20;
                                    arrColor[k][0] = arrColor[k + 1][0];
                                    arrColor[k][1] = arrColor[k + 1][1];
                                    arrColor[k][2] = arrColor[k + 1][2];
                                }
                                --cnt;
                                arrXY[cnt][0] = xCor;
                                arrXY[cnt][1] = yCor + 20;
                                if (points != 300) {
                                    arrColor[cnt][0] = 100;
                                    arrColor[cnt][1] = 100;
                                    arrColor[cnt][2] = 200;
                                } else {
                                    arrColor[cnt][0] = 200;
                                    arrColor[cnt][1] = 100;
                                    arrColor[cnt][2] = 100;
                                }
                                yMax = yCor + 20;
                            }
                            catchCounter++;
                            // catchCounter wraps from 21 to 0; backGround reads it.
                            if (catchCounter > 20) {
                                catchCounter = 0;
                            }
                            // A bonus takes only one limitScore per catch, and the rest carries
                            // over.
                            if (scoreCounter >= limitScore) {//bonus
                                remainingBox++;
                                scoreCounter -= limitScore;
                            }
                        } else {
                            // Missing the top block's centre costs a life and starts the miss
                            // animation.
                            missed = true;
                            remainingBox--;
                        }
                    }
                } else {

                    // Taking back SPEED cancels the fall, so the box holds still while the score
                    // text slides 10 px over 11 frames.
                    yCor = yCor - SPEED;
                    g.drawString(points + "", xCor - 30, (yCor - 30) + animationCounter, Graphics.TOP | Graphics.LEFT);
                    animationCounter--;
                    if (animationCounter < 0) {
                        animationFlag = false;
                        animationCounter = 10;
                        missed = false;
                        dropFlag = false;
                        // radBlock is set for 17 of the 529 values, those equal to 5 mod 31.
                        if ((randomInRange(23 * 23) % 31) == 5) {
                            radBlock = true;
                        } else {
                            radBlock = false;
                        }
                        // Zeroing points leaves the next popup at 100 unless an exact hit adds
                        // 200.
                        points = 0;
                    }
                }
            } else {
                // The box keeps falling while its outline shrinks 1 px per frame. The
                // post-increment ends this after 22 frames, and the 200-point penalty can drive
                // score and scoreCounter negative.
                g.drawString("Oops!!", xCor - 20, yCor - 20, Graphics.TOP | Graphics.LEFT);
                g.drawRect(xCor, yCor, 20 - blastBox, 20 - blastBox);
                if (blastBox++ > 20) {
                    yCor = 0;
                    dropFlag = false;
                    missed = false;
                    blastBox = 0;
                    score = score - 200;
                    scoreCounter = scoreCounter - 200;
                }
            }
        }
        // Lives drawn as 5 px squares, 7 px apart from the top-left.
        for (int k = 0; k < remainingBox; k++) {
            g.setColor(200, 100, 100);
            g.fillRect(3 + (k * 7), 3, 5, 5);
            g.setColor(255, 255, 255);
            g.drawRect(3 + (k * 7), 3, 5, 5);
        }
        g.drawString(score + "", getWidth() - 60, 3, Graphics.TOP | Graphics.LEFT);
        delay(2);
        if (inrFlag) {
            position++;
        } else {
            position--;
        }
        if (position > 80) {
            inrFlag = false;
        }
        if (position < 0) {
            inrFlag = true;
        }
    }

    /**
     * levelcnt only moves in steps of 5 from 0, so exactly one of the two sky colours is set:
     * black at 0, 10, 20…, blue at 5, 15….
     */
    private void backGround(Graphics g) {
        int clr = 0;
        if (levelcnt % 10 == 0) {
            g.setColor(0, 0, 0);
        } else if (levelcnt % 10 == 5) {
            g.setColor(112, 180, 243);
        }
        g.fillRect(0, 0, getWidth(), getHeight());
        monsoon(g);

        // One row per 10 px of height: '^' markers at both edges, and labels for the next level at
        // yMark and the current one half a screen lower.
        for (int k = 0; k < getHeight() / 10; k++) {
            if ((catchCounter + k) % 4 == 0) {
                clr = clr == 1 ? 0 : 1;
            }

            g.setColor(255, 255, 255);
            
            g.drawString("^", 0, 10 + k * 10, Graphics.TOP | Graphics.LEFT);
            g.drawString("^", getWidth() - 10, 10 + k * 10, Graphics.TOP | Graphics.LEFT);
            g.setColor(20, 255, 20);
            g.drawString("<=" + (levelcnt + 5), 12, yMark, Graphics.TOP | Graphics.LEFT);
            g.drawString("<=" + levelcnt, 12, yMark + getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }

        g.drawString(totalCatched + "", getWidth() - 40, getHeight() - 25, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a fixed cloud of three overlapping filled circles near the top-left.
     */
    public void cloud(Graphics g) {
        int xx = 20, yy = 20;
        g.setColor(255, 255, 255);
        g.fillRoundRect(xx, yy, 20, 20, 20, 20);
        g.fillRoundRect(xx + 15, yy + 7, 10, 10, 10, 10);
        g.fillRoundRect(xx + 25, yy + 10, 7, 7, 7, 7);
    }

    /**
     * The catch test uses the top block's centre. With the block at x 110 (centre 120), xCor
     * 101..120 catches and xCor 99 misses, so up to 10 px of offset either way is allowed.
     */
    private boolean boxCatchedCondition() {
        int midx = arrXY[cnt][0] + 10;
        return (yCor + 20 >= arrXY[cnt][1] && (midx >= xCor && midx <= xCor + 20));
    }

    private void animationAll(Graphics g) {

        // Five nested round rectangles form a 5 px frame.
        g.setColor(112, 180, 243);
        for (int p = 0; p < 5; p++) {
            g.drawRoundRect(p, p, getWidth() - 2 * p, getHeight() - 2 * p, 10, 10);
        }
        g.setColor(255, 255, 255);
        g.drawLine(10, 15, getWidth() - 10, 15);
        g.drawRect(boxX, boxY + 5, boxSize, boxSize);
        g.drawString("?", boxX + boxSize / 2, 9, Graphics.TOP | Graphics.LEFT);
        if (inrLineFlag) {
            boxX++;
        } else {
            boxX--;
        }
        // The box bounces between x 0 and width - boxSize, one pixel per frame.
        if (boxX < 0) {
            inrLineFlag = true;
        }
        if (boxX > getWidth() - boxSize) {
            inrLineFlag = false;
        }
        logo(g, 40, getHeight() - 50);
        logo(g, getWidth() - 50, getHeight() - 50);
        g.setColor(170, 200, 180);
        g.drawString("SAMPLE STUDIO", getWidth() / 4 + 10, 3 * getHeight() / 4, Graphics.TOP | Graphics.LEFT);
        // About one frame in 20 plays the drop sound and stores a falling copy of the box.
        if (randomInRange(20) == 0) {
            try {
                if (player1 != null) {
                    // Only a clip that is still playing is stopped. The old clip is then closed.
                    // Any failure to create or play a clip is ignored.
                    if (player1.getState() == Player.STARTED) {
                        player1.stop();
                    }
                    player1.close();
                }
                player1 = Manager.createPlayer(getClass().getResourceAsStream("fallBox.mp3"), "audio/mpeg");
                player1.start();
            } catch (Exception e) {

            }

            // At ten stored drops the count is held at 9. The array shifts left only once the
            // oldest has left the screen; otherwise slot 9 is overwritten.
            if (fallCount >= 10) {
                fallCount = 9;
                if (fall[0][1] > getHeight()) {
                    for (int p = 1; p < fall.length; p++) {
                        fall[p - 1][0] = fall[p][0];
                        fall[p - 1][1] = fall[p][1];
                    }
                }
            }

            fall[fallCount][0] = boxX;
            fall[fallCount][1] = boxY;

            fallCount++;
        }
        for (int p = 0; p < fallCount; p++) {
            switch (p % 3) {
                case 0:
                    g.setColor(200, 170, 150);
                    break;
                case 1:
                    g.setColor(100, 100, 200);
                    break;
                case 2:
                    g.setColor(200, 100, 100);
                    break;
            }
            // The += inside the call moves each stored box down 2 px before it is drawn; colours
            // cycle by index mod 3.
            g.fillRect(fall[p][0], fall[p][1] += 2, 20, 20);
            g.setColor(255, 255, 255);

            g.drawRect(fall[p][0], fall[p][1], 20, 20);
        }
        for (int p = 0; p < arrChar.length; p++) {
            if (arrChar[p] == 'E') {
                // 'E' is drawn as a string with a leading space, which shifts it right of its
                // slot.
                g.drawString(" " + arrChar[p], getWidth() / 6 + p * 15, arrCharY[p], Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawChar(arrChar[p], getWidth() / 6 + p * 15, arrCharY[p], Graphics.TOP | Graphics.LEFT);
            }
            // Even letters move one way and odd ones the other, and letter 0 flips the direction
            // outside 90..110.
            if (p % 2 == 0) {
                arrCharY[p] += bobDirection;
            } else {
                arrCharY[p] -= bobDirection;
            }
        }
        if (arrCharY[0] < 90) {
            bobDirection = 1;
        }
        if (arrCharY[0] > 110) {
            bobDirection = -1;
        }
        delay(10);
    }

    private void gameOver(Graphics g) {
        bubbleBG(g);
        // The sequence has three phases, tracked by fallBlocks and allAtOnePoint, and then a
        // static screen.
        if (gameOverAnimation) {
            for (int p = 0; p < gameOverChar.length; p++) {
                switch (p % 3) {
                    case 0:
                        g.setColor(200, 170, 150);
                        break;
                    case 1:
                        g.setColor(100, 100, 200);
                        break;
                    case 2:
                        g.setColor(200, 100, 100);
                        break;
                }
                g.fillRect(gameOverXY[p][0], gameOverXY[p][1], 20, 20);
                g.setColor(255, 255, 255);
                g.drawRect(gameOverXY[p][0], gameOverXY[p][1], 20, 20);
                g.drawChar(gameOverChar[p], gameOverXY[p][0] + 4, gameOverXY[p][1] - 1, Graphics.TOP | Graphics.LEFT);
            }
            if (fallBlocks) {
                // Blocks fall one at a time from the last letter to the first, 3 px per frame.
                // Each stops at or below height - 50 - 20 × counter, so with height 320 the first
                // stops at 270, the next at 250, and they stack.
                gameOverXY[gameOverChar.length - counterAnimationGameOver - 1][1] += 3;
                if (gameOverXY[gameOverChar.length - counterAnimationGameOver - 1][1] >= getHeight() - 50 - counterAnimationGameOver * 20) {
                    counterAnimationGameOver++;
                }
                // Once all nine have landed, the phase ends after a 300 ms pause.
                if (counterAnimationGameOver == gameOverXY.length) {
                    fallBlocks = false;
                    delay(300);
                }
            } else if (!allAtOnePoint) {
                // Each block steps 1 px toward height/2 and stops there.
                for (int k = 0; k < gameOverChar.length; k++) {

                    if (gameOverXY[k][1] > getHeight() / 2) {
                        gameOverXY[k][1]--;
                    } else if (gameOverXY[k][1] < (getHeight() / 2)) {
                        gameOverXY[k][1]++;
                    }
                }
                // When the first and last blocks share a y, the pop sound plays once and the
                // scatter phase begins.
                if (gameOverXY[0][1] == gameOverXY[gameOverXY.length - 1][1]) {
                    allAtOnePoint = true;
                    try {
                        playerGameOver = Manager.createPlayer(getClass().getResourceAsStream("pop.mp3"), "audio/mpeg");
                        playerGameOver.start();
                    } catch (Exception e) {
                    }
                }
            } else {
                g.drawString("Game Over", getWidth() / 4, getHeight() / 3, Graphics.TOP | Graphics.LEFT);
                // Even blocks drift right by k+1 and odd ones left by k. Blocks past the middle
                // index move up by k, the rest down by k+1.
                for (int k = 0; k < gameOverChar.length; k++) {
                    if (k % 2 == 0) {
                        gameOverXY[k][0] = gameOverXY[k][0] + k + 1;
                    } else {
                        gameOverXY[k][0] = gameOverXY[k][0] - k;
                    }
                    if (k > gameOverXY.length / 2) {
                        gameOverXY[k][1] = gameOverXY[k][1] - k;
                    } else {
                        gameOverXY[k][1] = gameOverXY[k][1] + k + 1;
                    }
                }
                // Block 0 moves down every frame, so its leaving the bottom ends the animation and
                // enables restart.
                if (gameOverXY[0][1] > getHeight()) {
                    gameOverAnimation = false;
                }
            }
        } else {
            g.setColor(200, 200, 200);
            g.drawString("Press 0 to Restart", 20, 20, Graphics.TOP | Graphics.LEFT);
            g.setColor(200, 100, 100);
            g.drawString("Game Over", 80, 50, Graphics.TOP | Graphics.LEFT);
            g.setColor(250, 250, 0);
            g.drawString("Score : " + score, 30, 70, Graphics.TOP | Graphics.LEFT);
            g.setColor(10, 150, 200);
            g.drawString("Alex Rivera", vijayX, 2 * getHeight() / 3, Graphics.TOP | Graphics.LEFT);
            g.drawString("Sam Morgan", ygbX, 2 * getHeight() / 3 + 20, Graphics.TOP | Graphics.LEFT);

            if (vijay) {
                vijayX = vijayX + 1;
            } else {
                vijayX = vijayX - 1;
            }
            // The two text lines bounce on their own: vijayX between 10 and width - 110, ygbX
            // between 10 and width - 155.
            if (vijayX > getWidth() - 110) {
                vijay = false;
            }
            if (vijayX < 10) {
                vijay = true;
            }
            if (ygb) {
                ygbX = ygbX + 1;
            } else {
                ygbX = ygbX - 1;
            }
            if (ygbX > getWidth() - 155) {
                ygb = false;
            }
            if (ygbX < 10) {
                ygb = true;
            }
            delay(10);
            logo(g, getWidth() - 60, getHeight() / 2);
        }
        g.setColor(255, 255, 255);
        for (int p = 0; p < 5; p++) {
            g.drawRoundRect(p, p, getWidth() - 2 * p, getHeight() - 2 * p, 10, 10);
        }
    }

    /**
     * Draws six filled triangles in three colours around (xx, yy), spanning 20 px each side and 30
     * px up and down, with three letters in black.
     */
    private void logo(Graphics g, int xx, int yy) {


        g.setColor(112, 180, 243);
        g.fillTriangle(xx, yy - 30, xx - 20, yy - 15, xx, yy);
        g.fillTriangle(xx, yy - 30, xx + 20, yy - 15, xx, yy);
        g.setColor(180, 243, 112);
        g.fillTriangle(xx - 20, yy + 15, xx - 20, yy - 15, xx, yy);
        g.fillTriangle(xx, yy + 30, xx - 20, yy + 15, xx, yy);
        g.setColor(243, 180, 112);
        g.fillTriangle(xx + 20, yy + 15, xx + 20, yy - 15, xx, yy);
        g.fillTriangle(xx, yy + 30, xx + 20, yy + 15, xx, yy);
        g.setColor(0, 0, 0);
        g.drawString("Y", xx - 5, yy - 25, Graphics.TOP | Graphics.LEFT);
        g.drawString("G", xx - 18, yy - 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("B", xx + 5, yy - 2, Graphics.TOP | Graphics.LEFT);

    }

    public void commandAction(Command cmnd, Displayable dsplbl) {
        // Only the Exit command added in the constructor is handled; any other command does
        // nothing.
        if (cmnd == exit) {
            bb.exitMIDlet();
        }
    }

    private void restart() {
        // Play, score, tower, sway and game-over fields return to their first values. The arrays
        // are built anew, so no old tower or letter positions remain.
        gameFlag = true;
        score = 0;
        scoreCounter = 0;
        gameOverXY = new int[gameOverChar.length][2];
        gameOverAnimation = true;
        counterAnimationGameOver = 0;
        fallBlocks = true;
        vijay = true;
        vijayX = getWidth() / 4;
        ygb = false;
        ygbX = getWidth() - 130;
        allAtOnePoint = false;
        remainingBox = 3;
        for (int k = 0; k < gameOverChar.length; k++) {
            gameOverXY[k][0] = (getWidth() / 2) - 10;
            gameOverXY[k][1] = 30;
        }
        yMax = getHeight() - 20;
        arrXY = new int[5][2];
        arrColor = new int[5][3];
        cnt = 0;
        left = 0;
        right = 0;
        arrXY[0][0] = getWidth() / 2;
        arrXY[0][1] = yMax;
        arrColor[0][0] = 50;
        arrColor[0][1] = 200;
        arrColor[0][2] = 50;

        catchCounter = 0;
        totalCatched = 0;
        dropFlag = false;
        missed = false;
        levelcnt = 0;

        left = 0;
        right = 0;
        difference = 0;
        diffCount = 0;
        // The sounds of this canvas are released, as bb.start() puts a new canvas in its place.
        if (player1 != null) {
            player1.close();
        }
        if (playerGameOver != null) {
            playerGameOver.close();
        }
        if (playerBg != null) {
            playerBg.close();
        }
        bb.start();
    }

    /**
     * Drawn every play frame. When lives are even, one '/' per bubble row falls at a random spot,
     * giving ten rain marks.
     */
    public void monsoon(Graphics g) {
        for (int k = 0; k < bubble.length; k++) {
            g.setColor(255, 255, 255);
            if (remainingBox % 2 == 0) {
                g.setColor(255, 255, 255);
                g.drawChar('/', randomInRange(getWidth()), randomInRange(getHeight()), Graphics.TOP | Graphics.LEFT);
            }
            // levelcnt 5, 10, 20… show the white bubbles, while 0, 15, 30… show a crescent, drawn
            // ten times at the same spot.
            if (levelcnt % 3 != 0) {
                g.setColor(255, 255, 255);
                g.fillRoundRect(bubble[k][0], bubble[k][1], bubble[k][5], bubble[k][5], bubble[k][5], bubble[k][5]);
            } else {
                g.setColor(255, 255, 255);
                g.fillRoundRect(40, 40, 30, 30, 30, 30);
                g.setColor(0, 0, 0);
                g.fillRoundRect(45, 35, 30, 30, 30, 30);
            }
        }
    }

    /**
     * A black circle offset 5 px right and up covers part of a white one, leaving a crescent.
     */
    public void moon(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRoundRect(40, 40, 30, 30, 30, 30);
        g.setColor(0, 0, 0);
        g.fillRoundRect(45, 35, 30, 30, 30, 30);
    }

    /**
     * Game-over backdrop: each bubble row is drawn in its own random colour at its stored spot and
     * size.
     */
    private void bubbleBG(Graphics g) {

        for (int k = 0; k < bubble.length; k++) {
            g.setColor(bubble[k][2], bubble[k][3], bubble[k][4]);
            g.fillRoundRect(bubble[k][0], bubble[k][1], bubble[k][5], bubble[k][5], bubble[k][5], bubble[k][5]);
        }
    }
}
