package jp.belvatec.util.sound;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * VtSoundStaticBuffer : 
 * VaporTrailで用いる構造体的StaticBufferサウンド再生クラスです。
 */
public class VtSoundStaticBuffer extends VtSoundBuffer
{
	// サウンドデータバッファ
	protected volatile byte[] m_byteSoundBuffer;

	/**
	 * 外部インスタンスからの生成はファクトリメソッド
	 * createVtSoundInstance(URL url)
	 * を用いること。
	 */
	private VtSoundStaticBuffer()
	{
		// 未初期化
	}

	/**
	 * createVtSoundInstance(URL url)
	 * StaticBufferのインスタンスを生成します。
	 */
	public static VtSoundBuffer createVtSoundInstance(
			URL url)
	throws MalformedURLException, UnsupportedAudioFileException
	{
		// Returns null when loading or opening the line fails; an unsupported or zero-length
		// format throws instead.
		VtSoundStaticBuffer instance = new VtSoundStaticBuffer();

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
			// 音声ファイルから音声入力ストリームを取得
			m_audioInputStream = AudioSystem.getAudioInputStream(url);

			// サウンドデバイスの初期化
			initialize(this);

			// サウンドデータのサイズを調べる
			int size = getSoundLength();

			// サイズがおかしいもの(解析ライブラリがおかしいもの等)を例外処理
			if(size <= 0)
			{
				// AudioFormat非対応ファイルを読み込んだため例外
				throw new UnsupportedAudioFileException("this sound format is unsupported.");
			}

			// byte音データ
			m_byteSoundBuffer = new byte[size];
			// Reads 8192-byte chunks until read() returns -1, copying each one at offset
			// totalReadBytes; e.g. 20000 bytes arrive as 8192, 8192 and 3616.
			int totalReadBytes = 0;
			int bytesRead;

			// ストリームの終端まで読み込む
			do
			{
				// バッファーの生成
				byte[] data = new byte[8192];

				bytesRead = 
					m_audioInputStream.read(
							data,					// バッファーをbyteデータとして指定する
							0, 						// 読み込み開始位置
							data.length);			// 読み込みサイズ

				// 処理実効(入力データがある場合のみ)
				if(bytesRead > 0)
				{
					// The array is sized from getSoundLength(). More bytes than that make
					// arraycopy throw IndexOutOfBoundsException, which is not caught here.
					System.arraycopy(data,
							0,
							m_byteSoundBuffer,
							totalReadBytes,
							bytesRead);

					// 実際に読み込んだ要素数分ずらす
					totalReadBytes += bytesRead;
				}
			}
			while(bytesRead >= 0);

			// The stream is read to its end here, so playback afterwards uses only
			// m_byteSoundBuffer.
			return(true);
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

		// IO, null and line errors end as false, which the factory turns into null.
		return false;
	}

	// 再生スレッドを開始します。
	public void play()
	{
		// スレッドの実行を開始します。
		if(!m_isPlaying)
		{
			// Each play starts a new thread that writes the same byte array again from the start.
			m_thread = new Thread(this, "SoundStatic-Thread");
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
				m_thread.join();
				m_thread = null;
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void run()
	{
		// 現在使用可能な buffer の長さ取得
		int length = m_byteSoundBuffer.length;

		// 読み込み済 byte data 取得
		byte[] soundByteBuffer = m_byteSoundBuffer;

		// Source Data Lineの流用
		// 再生可能なように初期化
		m_audioLine.flush();
		// 再生させる
		m_audioLine.start();
		// Buffer内データの書き込み
		m_audioLine.write(soundByteBuffer, 0, length);
		// データ終了の通知
		m_audioLine.drain();
		// 再生状態をfalseに
		m_isPlaying = false;
	}

}
