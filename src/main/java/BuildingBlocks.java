/*
 * Runs a MIDlet that requests an ad through VservManager when it starts and when it is destroyed,
 * and shows a BuildCanvas once VservManager.startMainApp is true. Each ad request gets a new
 * static Hashtable of string settings, and static flags stop either ad from being requested twice.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BuildingBlocks extends UVserv {
	BuildCanvas bc;
	Display d;
	static Hashtable configHashTable;
	/**
	 * Set when the start ad is first requested and never reset, so further start() calls do
	 * nothing until startMainApp turns true.
	 */
	static boolean isStartInstanceRunning = false;
	static boolean isEndInstanceRunning = false;
	static MIDlet vservMidlet;
	
	public void startMainApp() {
		d = Display.getDisplay(this);
		bc = new BuildCanvas(this);
		d.setCurrent(bc);
	}
	
	public void pauseMainApp() {}
	
	public void destroyApp(boolean b) {
		vservMidlet = this;
		// Later destroyApp() calls, including those from exitMIDlet(), return here without
		// requesting a second exit ad.
		if (isEndInstanceRunning) 
			return;
		isEndInstanceRunning = true;
		//Initialize the config table with a key value pair for each ad setting
		configHashTable = new Hashtable();
		//Settings for the ad shown at exit
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("zoneId", "24343");
		configHashTable.put("viewMandatory", "false");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		configHashTable.put("showAds", "true");
		new VservManager(vservMidlet, configHashTable).showAtEnd();
	}

	void exitMIDlet() {
		destroyApp(true);
	}

	public void pauseApp() {
		// Pauses are ignored until the main app has been allowed to start.
		if (VservManager.startMainApp == false)	
			return;
		pauseMainApp();
	}

	public void constructorMainApp(){
	}

	protected void start() {
		// Once startMainApp is true, start() skips the ad setup and shows the canvas directly.
		if(VservManager.startMainApp == true){
			startMainApp();
			return;
		}
		if (isStartInstanceRunning)
			return;
		isStartInstanceRunning = true;
		//Initialize the config table with a key value pair for each ad setting
		configHashTable = new Hashtable();
		//Settings for the ad shown at start
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		configHashTable.put("zoneId", "24343");
		configHashTable.put("viewMandatory", "false");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds", "true");
		new VservManager(this, configHashTable).showAtStart();
	}

}
