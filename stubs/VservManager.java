import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK's VservManager; no ad network is rebuilt here and the ad settings
 * are not used. The start ad hands straight back to the app, and the exit ad ends the MIDlet.
 */
public class VservManager {
	/** False until the start ad is done. */
	public static boolean startMainApp = false;
	MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		((UVserv) midlet).start();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
