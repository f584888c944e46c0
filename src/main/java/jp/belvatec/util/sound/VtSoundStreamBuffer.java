/*
 * Plays a sound by streaming it from a URL in chunks instead of loading it whole. play starts a
 * thread whose run loop reads up to STREAM_BUFFER_SIZE bytes at a time and writes them to the
 * line. The loop ends when m_isPlaying goes false: at end of data without repeat, on a read error,
 * or when stop clears the flag and waits for the thread. With repeat on, end of data drains and
 * closes the line, and reload reopens the same URL with a fresh line. After the loop, run drains,
 * closes and reloads again, so the next play starts from the beginning.
 */
package jp.belvatec.util.sound;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * VtSoundStreamBuffer : 
 * VaporTrailで用いるアプリケーション用Stream再生クラスです。
 * Streamを利用して再生します。
 */
public class VtSoundStreamBuffer extends VtSoundBuffer
{
	// Streamファイルバッファーサイズ(バイト単位)
	private static final int STREAM_BUFFER_SIZE = 1024*500;	// 500KB

	// 再生ファイルパス
	private URL m_audioURL;

	/**
	 * 外部インスタンスからの生成はファクトリメソッド
	 * createVtSoundInstance(URL url)
	 * を用いること。
	 */
	private VtSoundStreamBuffer()
	{
		// 未初期化
	}

	/**
	 * createVtSoundInstance(URL url)
	 * StreamBufferのインスタンスを生成します。
	 */
	public static VtSoundBuffer createVtSoundInstance(
			URL url)
	throws MalformedURLException, UnsupportedAudioFileException
	{
		VtSoundStreamBuffer instance = new VtSoundStreamBuffer();

		// サウンドリソースの準備
		if(!instance.createVtSound(url))
		{
			return null;
		}
		return instance;
	}

	// サウンドデータのSourceDataLineに接続準備を行います。
	private boolean createVtSound(
			URL url)
	throws MalformedURLException, UnsupportedAudioFileException
	{
		try
		{
			// 前のストリームを閉じる
			if(m_audioInputStream != null)
				m_audioInputStream.close();
			// 音声ファイルから音声入力ストリームを取得
			m_audioInputStream = AudioSystem.getAudioInputStream(url);
			// 再読み込み用にパスを保存
			m_audioURL = url;

			// サウンドデバイスの初期化
			initialize(this);
			return true;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		catch(LineUnavailableException e)
		{
			e.printStackTrace();
		}

		return false;
	}
	
	// 再生スレッドを開始します。
	public void play()
	{
		// スレッドの実行を開始します。
		if( (!m_isPlaying) && (m_thread == null) )
		{
			// Only stop clears m_thread, so once playback ends by itself, play does nothing until
			// stop has been called.
			m_thread = new Thread(this, "SoundStream-Thread");
			m_isPlaying = true;
			m_thread.start();
		}
	}

	// BGMリピート再生をストップします。
	// これを実行後にplay()を行うとループ再生が再開します。
	public void stop()
	{
		// falseに設定されることで2種類の停止動作がわかれる
		// * true中:開始時にfalseに設定される
		// * テンポラリ終了時:スレッド終了時
		m_isPlaying = false;

		// スレッドは即座に終了しないため、このスレッドを待機させ終了をまつ
		if(m_thread != null)
		{
			try
			{
				m_thread.join();
				m_thread = null;
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	// ストリームを読み込み直します。
	private boolean reload()
	{
		try
		{
			// 再読み込み
			return createVtSound(m_audioURL);
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch(UnsupportedAudioFileException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	// (1)データの再生チェック
	// (2)再生が終了していないなら、時分割で再生データを書き込みます。
	// (3)再生が終了した場合はストリームを読み込み直します。
	public void run()
	{
		// ストリーム読み込みバッファ
		int bytesRead = 0;
		byte[] data = new byte[STREAM_BUFFER_SIZE];

		// 再生処理
		m_audioLine.start();

		while(m_isPlaying)
		{
			// ストリーミングデータの書き込み
			// ファイルのストリームをバッファに書き込む
			try
			{
				// A result of -1 marks the end of the stream.
				bytesRead = m_audioInputStream.read(data, 0, data.length);
				if(bytesRead < 0)
				{
					// リピート
					if(m_isRepeat)
					{
						// 今のストリームの再生終了
						m_audioLine.drain();
						// reload calls initialize, which opens a new line before start is called
						// on it.
						m_audioLine.close();

						// 再読み込み
						if(reload())
						{
							// 再度再生の開始のための動作
							m_audioLine.start();
						}
						else
						{
							m_isPlaying = false;
						}
					}
					else 
					{
						m_isPlaying = false;
					}
				}
			}
			catch(IOException e)
			{
				m_isPlaying = false;
				e.printStackTrace();
			}

			// バッファリングデータの書き込み(負値なら書き込みしない)
			if(bytesRead >= 0)
			{
				// write blocks until the line has room, which paces the loop to playback speed. A
				// stop request is therefore noticed only after the current chunk is queued.
				m_audioLine.write(data, 0, bytesRead);
			}
		}

		// このストリームのシャットダウン
		m_audioLine.drain();
		m_audioLine.close();
		
		// 再読み込み
		reload();
	}
}
