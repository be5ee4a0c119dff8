import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK's UVserv MIDlet; no ad network is rebuilt here. It only hands the
 * host's calls on: creation runs constructorMainApp() and startApp() runs the app's start().
 */
public abstract class UVserv extends MIDlet {

	public UVserv() {
		constructorMainApp();
	}

	protected void startApp() {
		start();
	}

	protected abstract void start();

	public abstract void constructorMainApp();
}
