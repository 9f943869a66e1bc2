// 替身: 手机的 Nokia UI 声音接口(com.nokia.mid.sound), 没有仓库提供。
package com.nokia.mid.sound;

public interface SoundListener
{
	void soundStateChanged(Sound sound, int event);
}
