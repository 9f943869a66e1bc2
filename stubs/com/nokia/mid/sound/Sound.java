// 替身: 手机的 Nokia UI 声音接口(com.nokia.mid.sound), 没有仓库提供。不发声, 停止时通知监听者。
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;
	public static final int SOUND_STOPPED = 1;

	private SoundListener listener;

	public Sound(byte[] data, int type)
	{
	}

	public void setSoundListener(SoundListener listener)
	{
		this.listener = listener;
	}

	public void setGain(int gain)
	{
	}

	/**
	 * This stub does nothing here, whereas Nokia's Sound plays the loaded sound; the constructor
	 * and setGain also ignore their arguments.
	 */
	public void play(int loop)
	{
	}

	public void stop()
	{
		if (listener != null) listener.soundStateChanged(this, SOUND_STOPPED);
	}
}
