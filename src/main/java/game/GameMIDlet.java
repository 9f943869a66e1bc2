/*
 * Entry point. On start it records the running instance, resets the sound gain to its default,
 * makes a new GameCanvas the current display and runs that canvas on its own thread.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
    public static GameMIDlet instance;
    public static GameCanvas gameLoop;

    public GameMIDlet()
	{
    }

	public void startApp()
	{
		instance = this;
		SoundPlayer.gain = SoundPlayer.defaultGain;
        GameMIDlet.gameLoop = new GameCanvas();
        Display.getDisplay(this).setCurrent(GameMIDlet.gameLoop);
        new Thread(GameMIDlet.gameLoop).start();
	}
	
	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		instance = null;
	}
}
