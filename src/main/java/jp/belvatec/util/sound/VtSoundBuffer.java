/*
 * Base for playable sounds: it holds the input stream, the playback thread, and the repeat and
 * playing flags shared with that thread. The line and format come from VtSoundDevice.
 */
package jp.belvatec.util.sound;

import java.io.IOException;

import javax.sound.sampled.AudioInputStream;

/**
 * VtSoundBuffer : 
 * VtSoundBufferは全てのバッファクラスを管理します。
 */
public abstract class VtSoundBuffer extends VtSoundDevice implements Runnable
{
	protected AudioInputStream	m_audioInputStream;
	protected volatile boolean 	m_isRepeat;
	protected volatile boolean 	m_isPlaying;
	
	protected Thread			m_thread;
	
	public VtSoundBuffer()
	{
		m_isPlaying = false;
		m_isRepeat	= false;
		m_thread = null;
	}
	
	public abstract void play();
	public abstract void stop();
	
	public void dispose()
	{	
		// Stopping first lets the playback thread finish before its stream and line are closed.
		stop();

		try
		{
			m_audioInputStream.close();
			m_audioLine.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	// リピートするかのフラグを設定する。
	public void setRepeat(boolean isRepeat)
	{
		m_isRepeat = isRepeat;
	}
	
	/**
	 * 再生中かどうかを返します。
	 * true	：再生中
	 * false：再生していない
	 * このフラグは各実装クラスの Thread 動作共に利用すること。
	 */
	public boolean isPlaying()
	{
		return m_isPlaying;
	}
	
	/**
	 *  サウンドサイズを返します。
	 */
	public int getSoundLength()
	{
		int iSize = -1;
		
		// サイズを設定
		if(m_audioInputStream != null && m_audioFormat != null)
		{
			// 44100 frames of 4 bytes give 176400; an unknown frame length of -1 gives -4,
			// reported as -1.
			iSize = (int)m_audioInputStream.getFrameLength()*(int)m_audioFormat.getFrameSize();
		
			if(iSize <= 0)
			{
				// エラー
				iSize = -1;
			}
		}
		
		return iSize;
	}
}
