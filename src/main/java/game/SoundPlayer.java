/*
 * Plays one tone sound per instance using the Nokia Sound API. The constructor reads resource "/s"
 * plus the index, which holds an int length followed by that many bytes of tone data. The state is
 * 0 if loading fails, and readyState once loaded. Each update call, unless the shared static gain
 * is 0, stops a sound that is playing and then plays it again. The listener sets the state back to
 * readyState when playback stops.
 */
package game;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

import java.io.DataInputStream;

/**
* 音效播放器
*/
public final class SoundPlayer implements SoundListener
{
    public static int defaultGain = 127;  //默认音量

    /**
     * These are the play-state codes. State 0, which is set at the start of the constructor, means
     * the sound could not be loaded, so update never plays it.
     */
    public static byte readyState = 1;
    public static byte playingState = 2;
    public static byte pausedState = 3;
    public static byte stoppedState = 4;

    private Sound sound;
    public static int gain    = 128;     // 音量
    private int  state;   //当前播放状态

    /**
    * 创建一个新的音效播放器
    * @param idx 音效资源索引
    */
	public SoundPlayer(int idx)
	{
        // 设置初始状态为无法播放
        state = 0;

		DataInputStream is = null;
		try
		{
            is = new DataInputStream(this.getClass().getResourceAsStream("/s"+idx));
            int fileLen = is.readInt();
            byte[] fileData = new byte[fileLen];
            is.readFully(fileData);

            sound = new Sound(fileData, Sound.FORMAT_TONE);
            sound.setSoundListener(this);

            // 设置初始状态为可以播放
            state = readyState; 
		}
		catch(Exception e)
		{
			CardUtil.logError(e);
		}

        try { is.close(); } catch(Exception e) { CardUtil.logError(e); }
	}

    /**
    * 停止音效源播放
    * @return 成功停止时返回真，否则返回假
    */
	private boolean stop()
	{
        if (sound == null) return false;
		try
		{
			sound.stop();
            return true;
		}
		catch(Exception e)
		{
			CardUtil.logError(e);
		}
        return false;
	}

    /**
    * 播放音效
    * @return 成功播放时返回真，否则返回假
    */
	private boolean play()
	{
        if (sound == null) return false;
        // gain is shared by every player and is clamped to 0–255 before it is applied.
        if (gain > 255) gain = 255;
        if (gain < 0) gain = 0;
        sound.setGain(gain);
		try
		{
			sound.play(1);
            return true;
		}
		catch(Exception e)
		{
			CardUtil.logError(e);
		}
        return false;
	}

	public final void soundStateChanged(Sound soundSource, int event)
	{
		if (event == Sound.SOUND_STOPPED) // 声音播放结束
		{
            // When the sound finishes, the state returns to ready, so the next update plays it
            // again.
            state = readyState;
        }
    }

	public final void update()
	{
        if (gain == 0) return;

        // 停止正在播放的音效
        if (gain != 0 && state == playingState)
        {
            if (stop())
            {
                state = readyState;
            }
        }
		// 播放音效
        if (gain != 0 && state == readyState)
        {
            if (play())
            {
                state = playingState;
            }
        }
	}
}
