// 替身: 手机的 Nokia UI 声音接口(com.nokia.mid.sound), 没有仓库提供。不发声, 只记音量和是否在播放。
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;
	public static final int SOUND_STOPPED = 1;

	private SoundListener listener;
	private int gain;         // 当前音量
	private boolean playing;  // 是否在播放

	public Sound(byte[] data, int type)
	{
	}

	public void setSoundListener(SoundListener listener)
	{
		this.listener = listener;
	}

	public void setGain(int gain)
	{
		this.gain = gain;
	}

	public void play(int loop)
	{
		playing = true;
	}

	public void stop()
	{
		playing = false;
		if (listener != null) listener.soundStateChanged(this, SOUND_STOPPED);
	}
}
