package jp.belvatec.util.sound;

import javax.sound.sampled.LineUnavailableException;

/**
 * VtSoundShareBuffer : 
 * VaporTrailで用いるShareBufferサウンド再生クラスです。
 */
public class VtSoundShareBuffer extends VtSoundBuffer
{
	/**
	 * The static buffer whose byte array run() writes out. Only the array is shared; this instance
	 * opens its own line.
	 */
	VtSoundStaticBuffer m_vtSoundResource;

	/**
	 * 外部インスタンスからの生成はファクトリメソッド
	 * createVtSoundInstance(VtSoundStaticBuffer vtSoundResource)
	 * を用いること。
	 * 
	 * SoundShareBufferを生成する際は、同じSoundとして存在するStaticBufferの
	 * データを共有するので
	 * 事前にVtSoundShareBufferが実装されているSoundのStaticBufferが作成されて
	 * いないと例外処理により、NullPointerExceptionが投げられます。
	 * 
	 * また、VtSoundStaticBufferのAudioFormatの動作を優先します。
	 */
	private VtSoundShareBuffer(VtSoundStaticBuffer vtSoundResource) 
	throws LineUnavailableException, NullPointerException
	{
		// 必要な情報を受け継ぎます。
		m_vtSoundResource = vtSoundResource;

		// オーディオバッファの入力形式を参照する。
		// VtSoundStaticBufferの生成において再生デバイスは作成されていますが、
		// 重複しないよう処理します。
		m_audioInputStream = m_vtSoundResource.m_audioInputStream;

		// サウンドデバイスの初期化
		initialize(this);
	}

	/**
	 * createVtSoundInstance(VtSoundStaticBuffer vtSoundResource)
	 * ShareBufferのインスタンスを生成します。
	 */
	public static VtSoundBuffer createVtSoundInstance(VtSoundStaticBuffer vtSoundResource)
	{

		// インスタンスの生成
		try
		{
			// A null resource or a line that cannot open throws inside the constructor, and both
			// cases end as a null return.
			return (new VtSoundShareBuffer(vtSoundResource));
		}
		catch(LineUnavailableException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}

		// 生成に失敗したのでnullを返します。
		return null;
	}

	// 再生スレッドを開始します。
	public void play()
	{
		// スレッドの実行を開始します。
		if(!m_isPlaying)
		{
			m_thread = new Thread(this, "SoundShare-Thread");
			// Set before the thread starts, so a second play() at once starts no second thread.
			m_isPlaying = true;
			m_thread.start();
		}
	}

	// 再生をストップします。
	public void stop()
	{
		// スレッドの実行を中止します。
		if(m_isPlaying)
		{
			m_audioLine.stop();
			// Queued data is dropped, so drain() in run() does not wait on the stopped line.
			m_audioLine.flush();

			try
			{
				// Acts only while run() is in progress; join() waits for that thread to end.
				m_thread.join();
				m_thread = null;
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	// 共有BUFFERの再生スレッド
	public void run()
	{
		m_audioLine.flush();
		m_audioLine.start();
		// Writes the whole shared array in one blocking call; drain() then waits until the line
		// has played it out.
		m_audioLine.write(m_vtSoundResource.m_byteSoundBuffer,
				0,
				m_vtSoundResource.m_byteSoundBuffer.length);

		m_audioLine.drain();

		m_isPlaying = false;
	}
}
