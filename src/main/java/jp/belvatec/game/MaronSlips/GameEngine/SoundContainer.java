/*
 * Loads sounds from URLs and keeps them under string keys in a DataContainer, which refuses
 * duplicate keys. Files whose path ends in .ogg become stream buffers, and all others become
 * static buffers. stop and dispose walk every registered key and forward the call to each buffer.
 */
package jp.belvatec.game.MaronSlips.GameEngine;

import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.UnsupportedAudioFileException;

import jp.belvatec.util.sound.VtSoundBuffer;
import jp.belvatec.util.sound.VtSoundStaticBuffer;
import jp.belvatec.util.sound.VtSoundStreamBuffer;

/**
 * サウンドコンテナ用クラス
 */
public class SoundContainer
{
	//データコンテナ
	private DataContainer<VtSoundBuffer> m_dataContainer;
	
	/**
	 * コンストラクタ
	 */
	public SoundContainer()
	{
		super();
		
		this.m_dataContainer = new DataContainer<VtSoundBuffer>();
	}
	
	/**
	 * サウンドデータをコンテナに登録
	 * @param key
	 * @param url
	 * @return 成功したらTrue
	 */
	public boolean registSound(String key, URL url)
	{
		try
		{
			VtSoundBuffer sound = null;
			// The check uses the URL's file part, which includes any query string, so ".ogg" must
			// be at the very end.
			if(url.getFile().endsWith(".ogg"))
			{
				sound = VtSoundStreamBuffer.createVtSoundInstance(url);
			}
			else
			{
				sound = VtSoundStaticBuffer.createVtSoundInstance(url);
			}
			if(sound == null)
			{
				return false;
			}
			else
			{
				if(this.m_dataContainer.registData(key, sound) == true)
				{
					return true;
				}
				else
				{
					// On a duplicate key the first buffer stays registered. The newly created one
					// is disposed here because nothing else holds it.
					sound.dispose();
					return false;
				}
			}
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			return false;
		}
		catch(UnsupportedAudioFileException e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 指定keyのSoundBufferを取得
	 * @param key
	 * @return soundBuffer or null
	 */
	public VtSoundBuffer getSound(String key)
	{
		return this.m_dataContainer.getData(key);
	}
	
	public void stop()
	{
		// Keys are visited in the TreeMap's sorted order. Only non-null buffers are ever
		// registered, so getSound returns a buffer for each key.
		Object[] keys = this.m_dataContainer.keySet().toArray();
		for(int i=0; i<keys.length; i++)
		{
			this.getSound(keys[i].toString()).stop();
		}
	}
	
	public void dispose()
	{
		Object[] keys = this.m_dataContainer.keySet().toArray();
		for(int i=0; i<keys.length; i++)
		{
			this.getSound(keys[i].toString()).dispose();
		}
	}
	
}
