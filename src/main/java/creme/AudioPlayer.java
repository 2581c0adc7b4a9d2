package creme;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * This class provides sound play functionality.
 */
public class AudioPlayer {
	/**
	 * Once the list holds this many ids, play0 triggers a flush.
	 */
	private final static int DEFAULT_SIZE = 5;
	private String name;
	private Vector pData;

	static {
		// Runs once, before any instance exists.
		System.loadLibrary("cremeAudio");
		nInit();
	}

	/**
	 * Create audio player for a URL.
	 */
	public AudioPlayer(URL url) {
		this(read(url));
	}

	private static byte[] read(URL url) {
		// A URL that cannot be read gives empty data.
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			return new byte[0];
		}
	}

	/**
	 * Create audio player for in-memory sound data.
	 */
	public AudioPlayer(byte[] data) {
		// Empty data leaves name and pData null.
		if (data.length == 0)
			return;
		name = nPrepare(data);
		pData = new Vector(DEFAULT_SIZE);
	}

	/**
	 * Create audio player for file type.
	 */
	public AudioPlayer(String fileName) {
		name = fileName;
		pData = new Vector(DEFAULT_SIZE);
	}

	private void play0(boolean loop) {
		// Keeps every id from nPlay so that stop() can end each one.
		if (name == null)
			return;
		pData.add(new Integer(nPlay(name, loop)));
		flush();
	}

	/**
	 * Play sound once
	 */
	public void play() {
		play0(false);
	}

	/**
	 * Play sound repeatedly
	 */
	public void loop() {
		play0(true);
	}

	/**
	 * Stop all playing related to the instance of this class
	 */
	public void stop() {
		// Stops the ids in the order they were started and leaves the list empty.
		if (pData == null)
			return;
		while (!pData.isEmpty()) {
			nStop(((Integer)pData.firstElement()).intValue());
			pData.removeElementAt(0);
		}
	}

	private void flush() {
		// Returns while fewer than 5 ids are held. The 5th play starts a scan that drops each id
		// for which nFlush returns true.
		if (pData.size() <= DEFAULT_SIZE - 1)
			return;
		for (int i = 0; i < pData.size(); i++) {
			Object data = pData.elementAt(i);
			if (data == null)
				continue;
			if (nFlush(((Integer)data).intValue()) == true)
				pData.removeElementAt(i--);
		}
		pData.trimToSize();
	}

	/* not for public use */
	protected void finalize() {
		stop();
		// Releases the session named by name after its plays are stopped.
		nUnPrepare(name);
		pData = null;
	}

	private native String nPrepare(byte[] buffer);
	private native void nUnPrepare(String sessionKey);
	private native int nPlay(String sessionKey, boolean loop);
	private native void nStop(int playId);
	private native boolean nFlush(int playId);
	private native void nClose();
	private native static void nCloseAll();
	private native static void nInit();

}
