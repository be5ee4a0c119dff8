/*
 * Checks the MIDlet's life in the host: a pause before the main app starts leaves no canvas made,
 * and the canvas's exit command hands control back to MicroEmulator's launcher and drops the
 * MIDlet's context, after which a further destroyApp leaves the launcher current.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/** The MIDlet's life in MicroEmulator. Surefire gives this class a JVM of its own. */
public class BuildingBlocksTest {

    @Test
    public void pauseBeforeTheMainAppStartsDoesNothing() {
        // Created as the host creates a MIDlet, and paused before it is started.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        BuildingBlocks midlet;
        try {
            midlet = new BuildingBlocks();
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
        // Pauses through the bridge's access object, the path the host itself uses.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertNull(midlet.bc);
    }

    @Test
    public void exitEndsTheMidletOnce() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "BuildingBlocks"});
        BuildingBlocks bb = (BuildingBlocks) MIDletBridge.getCurrentMIDlet();
        // Waits until the game canvas is on screen so its exit command is the live one.
        BuildCanvasTest.waitFor(() -> Display.getDisplay(bb).getCurrent() == bb.bc);

        bb.bc.commandAction(bb.bc.exit, bb.bc);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        assertNull(MIDletBridge.getMIDletContext(bb));
        Launcher launcher = (Launcher) MIDletBridge.getCurrentMIDlet();
        // A second ending must not change which MIDlet the host has current.
        bb.destroyApp(true);
        assertSame(launcher, MIDletBridge.getCurrentMIDlet());
    }
}
