/*
 * Drives the BuildCanvas game under MicroEmulator's headless host, launching the BuildingBlocks
 * MIDlet once for the whole class and giving each test the canvas that bb.start() creates. Helpers
 * build on each other: waitFor polls real time for changes the host makes on its own threads,
 * frameUntil paints offscreen frames until a condition holds, and dropWhere, catchBox and missBox
 * press 5 at a chosen swing position and paint until the drop resolves. Tests then read the
 * canvas's fields for score, lives, stack positions and animation flags.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game as MicroEmulator hosts it. Each test takes a new canvas the way restart does (bb.start)
 * and then puts a form in front of it, so the host stops painting it and the test steps its
 * frames itself.
 */
public class BuildCanvasTest {
    /**
     * ASCII codes of the '5' and '0' keys, which the canvas receives as key codes.
     */
    static final int KEY_5 = 53, KEY_0 = 48;
    static BuildingBlocks bb;
    static Display display;
    /**
     * Whatever the display showed right after launch, kept before any test replaces the screen.
     */
    static Object launched;
    BuildCanvas c;
    Graphics g;

    @BeforeClass
    public static void launch() {
        // Runs the host with an in-memory record store and the system class loader, and the test
        // then casts the current MIDlet straight to BuildingBlocks.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "BuildingBlocks"});
        bb = (BuildingBlocks) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(bb);
        // The host sets the first screen on its own thread, so the test polls until one appears.
        waitFor(() -> display.getCurrent() != null);
        launched = display.getCurrent();
    }

    @Before
    public void newGame() {
        // start() replaces bb.bc with a new canvas, so c must be read only after it.
        bb.start();
        c = bb.bc;
        Form front = new Form("test");
        display.setCurrent(front);
        waitFor(() -> display.getCurrent() == front);
        // Frames are drawn into this offscreen image, the size of the canvas, and never shown.
        g = Image.createImage(c.getWidth(), c.getHeight()).getGraphics();
    }

    static void waitFor(BooleanSupplier state) {
        // The 10 s deadline turns a state that never comes into a failed test rather than a hung
        // build.
        long end = System.currentTimeMillis() + 10000;
        while (!state.getAsBoolean()) {
            assertTrue("state not reached within 10 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void frameUntil(BooleanSupplier state) {
        // Counts frames rather than time and checks before each paint, so no frame is painted when
        // the state already holds.
        for (int n = 0; !state.getAsBoolean(); n++) {
            assertTrue("state not reached within 2000 frames", n < 2000);
            c.paint(g);
        }
    }

    /** Waits for the swinging box to be at an x that passes, drops it and plays the drop out. */
    void dropWhere(IntPredicate swingX) {
        frameUntil(() -> swingX.test(c.x1));
        c.keyPressed(KEY_5);
        assertTrue(c.dropFlag);
        // Also stops once the game is no longer running, so a miss on the last life cannot loop to
        // the frame cap.
        frameUntil(() -> !c.dropFlag || !c.gameFlag);
    }

    void catchBox(boolean exact) {
        // arrXY[cnt] is the top box of the stack; column 0 is its x.
        int top = c.arrXY[c.cnt][0];
        // An exact catch needs the same x; otherwise x must be 1 to 10 pixels off, so a top at 90
        // accepts 80 to 89 or 91 to 100.
        dropWhere(x -> exact ? x == top : x != top && Math.abs(x - top) <= 10);
    }

    void missBox() {
        int top = c.arrXY[c.cnt][0];
        // More than 10 pixels from the top box is what the tests treat as a miss.
        dropWhere(x -> Math.abs(x - top) > 10);
    }

    void begin() {
        c.paint(g);
        // The first 5 only leaves the title screen, so later drops start from a running game.
        c.keyPressed(KEY_5);
    }

    @Test
    public void launchShowsTheMidletsCanvasOnTheTitleScreen() {
        assertTrue(launched instanceof BuildCanvas);
        BuildCanvas first = (BuildCanvas) launched;
        assertSame(bb, first.bb);
        assertFalse(first.startanimationFlag);
    }

    @Test
    public void firstKeyLeavesTheTitleScreenWithoutDropping() {
        c.paint(g);
        assertFalse(c.startanimationFlag);
        c.keyPressed(KEY_5);
        assertTrue(c.startanimationFlag);
        assertFalse(c.dropFlag);
    }

    @Test
    public void titleScreenClosesEachFallSoundBeforeMakingTheNext() throws Exception {
        // Reads MicroEmulator's private static players list by reflection, to see whether the
        // canvas's sound player is still in it.
        Field players = MIDletBridge.class.getDeclaredField("players");
        players.setAccessible(true);
        List open = (List) players.get(null);
        frameUntil(() -> c.player1 != null);
        Player first = c.player1;
        assertTrue(open.contains(first));
        // Once a different player has been made, the first must already be gone from the list.
        frameUntil(() -> c.player1 != first);
        assertFalse(open.contains(first));
    }

    @Test
    public void gameStartsAndEndsWhenTheMusicPlayerCouldNotBeMade() {
        c.playerBg = null;
        begin();
        assertTrue(c.startanimationFlag);
        // Lives below zero make the next frame end the game, even with no music player.
        c.remainingBox = -1;
        c.paint(g);
        assertFalse(c.gameFlag);
    }

    @Test
    public void tapsWorkOnADeviceWithNoKeyCodeHundred() {
        // A canvas whose getKeyName throws for key code 100; the two taps below must still leave
        // the title screen and then drop.
        c = new BuildCanvas(bb) {
            public String getKeyName(int keyCode) {
                if (keyCode == 100) {
                    throw new IllegalArgumentException();
                }
                return super.getKeyName(keyCode);
            }
        };
        c.paint(g);
        c.pointerPressed(0, 0);
        assertTrue(c.startanimationFlag);
        c.pointerPressed(0, 0);
        assertTrue(c.dropFlag);
    }

    @Test
    public void dropOverTheTopBoxStacksIt() {
        begin();
        catchBox(false);
        assertEquals(100, c.score);
        assertEquals(1, c.cnt);
        assertEquals(c.xCor, c.arrXY[1][0]);
        // The new box lands at xCor and 20 pixels above the one under it.
        assertEquals(c.arrXY[0][1] - 20, c.arrXY[1][1]);

        // A tap drops too, and an exact x match scores 300.
        int top = c.arrXY[1][0];
        frameUntil(() -> c.x1 == top);
        c.pointerPressed(0, 0);
        frameUntil(() -> !c.dropFlag);
        // An exact match on a tap adds 300 to the earlier 100, giving 400.
        assertEquals(400, c.score);
        assertEquals(2, c.cnt);
    }

    @Test
    public void missCostsALifeAndThenTwoHundredPoints() {
        begin();
        int top = c.arrXY[0][0];
        frameUntil(() -> Math.abs(c.x1 - top) > 10);
        c.keyPressed(KEY_5);
        // The life is taken first, 3 to 2 with the score still 0; the 200-point penalty follows
        // once the drop finishes, and the stack stays at cnt 0.
        frameUntil(() -> c.missed);
        assertEquals(2, c.remainingBox);
        assertEquals(0, c.score);
        frameUntil(() -> !c.dropFlag);
        assertEquals(-200, c.score);
        assertEquals(0, c.cnt);
    }

    @Test
    public void missWithNoLivesLeftEndsTheGameAndZeroRestartsAfterTheAnimation() {
        begin();
        // Lives start at 3; misses take them to 2, 1 and 0, and the fourth miss ends the game.
        for (int life = 3; life >= 0; life--) {
            assertTrue(c.gameFlag);
            missBox();
        }
        c.paint(g);
        assertFalse(c.gameFlag);
        assertTrue(c.gameOverAnimation);

        // A 0 during the game-over animation does nothing; only after it ends does 0 restart.
        c.keyPressed(KEY_0);
        assertFalse(c.gameFlag);
        frameUntil(() -> !c.gameOverAnimation);
        c.keyPressed(KEY_0);
        // The restart puts a new canvas on screen on the host's thread, so the test polls for it.
        waitFor(() -> display.getCurrent() instanceof BuildCanvas && display.getCurrent() != c);
        BuildCanvas next = (BuildCanvas) display.getCurrent();
        assertSame(bb.bc, next);
        assertEquals(0, next.score);
        assertEquals(3, next.remainingBox);
        assertTrue(next.gameFlag);
    }

    @Test
    public void everyTwentyFiveHundredPointsGiveALifeAndCarryTheRest() {
        begin();
        // 2450 plus 100 is 2550, which gives one life (3 to 4) and carries 50; the next catch
        // makes 150 and gives none.
        c.scoreCounter = 2450;
        catchBox(false);
        assertEquals(4, c.remainingBox);
        assertEquals(50, c.scoreCounter);
        catchBox(false);
        assertEquals(4, c.remainingBox);
        assertEquals(150, c.scoreCounter);
    }

    @Test
    public void fullStackScrollsDownAndKeepsItsLandingLine() {
        begin();
        for (int n = 0; n < 4; n++) {
            catchBox(false);
        }
        assertEquals(4, c.cnt);
        int line = c.yMax;
        int[] second = c.arrXY[1].clone();
        // A fifth catch keeps cnt at 4: every box moves down one slot and 20 pixels, and the new
        // one lands on the same yMax line.
        catchBox(false);
        assertEquals(4, c.cnt);
        assertEquals(line, c.yMax);
        assertEquals(line, c.arrXY[4][1]);
        assertEquals(c.xCor, c.arrXY[4][0]);
        assertEquals(second[0], c.arrXY[0][0]);
        assertEquals(second[1] + 20, c.arrXY[0][1]);
        for (int k = 0; k < 4; k++) {
            assertEquals(c.arrXY[k + 1][1] + 20, c.arrXY[k][1]);
        }
    }

    @Test
    public void offCentreCatchesSwayTheStackOnlyAboveAThousandPoints() {
        begin();
        // A catch at 1000 points gives no sway; the next catch, made at 1100 and 5 to 10 pixels
        // right of the top box, sets a positive difference, and later frames then move the bottom
        // box.
        c.score = 1000;
        dropWhere(x -> x >= 93 && x <= 98);
        assertEquals(1100, c.score);
        assertEquals(0, c.difference);

        dropWhere(x -> x >= c.arrXY[1][0] + 5 && x <= c.arrXY[1][0] + 10);
        assertEquals(2, c.cnt);
        assertTrue(c.difference > 0);
        int base = c.arrXY[0][0];
        frameUntil(() -> c.arrXY[0][0] != base);
    }
}
