/*
 * Opens a SourceDataLine for a buffer's audio stream and maps a 0-to-1 volume onto the line's
 * gain. initialize reads the buffer's stream format. If no line supports that format, it wraps the
 * stream in a conversion to 16-bit signed little-endian PCM with the same rate and channel count.
 * It then stores the converted stream back into the buffer and opens the line with that format.
 * Subclasses must set m_audioInputStream before calling initialize, and must call it before
 * writing to m_audioLine.
 */
package jp.belvatec.util.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * VtSoundDevice : 
 * BelvaTec で用いるサウンド再生専門デバイスクラスです。
 * Sound* で利用するインタフェースを提供します。
 * 各クラスからの利用は可能ですが、基本的にこのクラスを直接作成
 * して利用することはできません。
 * protected で接続の制限をかけることでこの仕様を満たすよう設定します。
 */
public abstract class VtSoundDevice
{
	protected AudioFormat	m_audioFormat;
	protected SourceDataLine	m_audioLine = null;

	protected VtSoundDevice()
	{
		// インスタンスは作らせない。
	}

	/**
	 * initialize(VtSoundBuffer buffer)
	 * サウンドデバイスの初期化を行います。
	 */
	protected void initialize(VtSoundBuffer buffer)
			throws LineUnavailableException, NullPointerException
	{
		// 入力サウンドバッファがおかしいならデバックライン作成も生成しない
		if(buffer.m_audioInputStream == null)
		{
			// The subclass factories catch this exception and report a failed creation.
			throw(new NullPointerException("AudioInputStream was not done initialize."));
		}

		// オーディオバッファの入力形式を参照する。
		m_audioFormat 	= buffer.m_audioInputStream.getFormat();
		// チェック→仮想器の場合は物理音源に存在しない場合がある。
		DataLine.Info info = new DataLine.Info(SourceDataLine.class, m_audioFormat, AudioSystem.NOT_SPECIFIED);
		// 仮想機などでこのフォーマットでの再生ができるかどうか
		if(AudioSystem.isLineSupported(info))
		{
			m_audioLine		= AudioSystem.getSourceDataLine(m_audioFormat);
			m_audioLine.open(m_audioFormat);
		}
		// 仮想機などでこのフォーマットでの再生ができない場合
		else
		{
			// 再生可能なフォーマットへ変換する
			AudioFormat 	defaultFormat;
			/**
			 * defaultFormatの設定
			 * 音声ファイル形式 	 : 符号付きPCM
			 * サンプリング周波数　 : 元のフォーマットと同じ
			 * 量子化ビット数 	 : 16bit
			 * 各フレームのバイトサイズ: 2byte × チャンネル数
			 * チャンネル数			: 元のフォーマットと同じ
			 */
			AudioFormat.Encoding	soundFormat = AudioFormat.Encoding.PCM_SIGNED;
			float	sampleRate			= m_audioFormat.getSampleRate();
			int		bitsPerSample		= 16;
			int		channels			= 1 * m_audioFormat.getChannels();
			// Two bytes per 16-bit sample for each channel, so stereo gives a 4-byte frame.
			int		frameSize			= 2 * m_audioFormat.getChannels();
			float	frameRate			= m_audioFormat.getSampleRate();	// サンプリングレートと等しい
			boolean	bigEndian			= false;
			defaultFormat = new AudioFormat(
					soundFormat,		// 符号付きPCM
					sampleRate,			// サンプリング周波数
					bitsPerSample,		// 量子化ビット数
					channels,			// チャンネル数
					frameSize,			// 各フレームのバイトサイズ
					frameRate,			// フレーム/秒
					bigEndian);			// ビッグエンディアン

			// 再生可能なフォーマットへ変換する
			buffer.m_audioInputStream = 
				AudioSystem.getAudioInputStream(defaultFormat, buffer.m_audioInputStream);

			// AudioFormatの設定し直し
			m_audioFormat		= buffer.m_audioInputStream.getFormat();

			// 再生のためのSourceDataLineに渡す
			m_audioLine		= AudioSystem.getSourceDataLine(m_audioFormat);
			// Because the buffer now holds the converted stream, later reads and getSoundLength
			// see bytes in the line's format.
			m_audioLine.open(m_audioFormat);
		}
	}

	/**
	 * public boolean setMasterVolume(float volume)
	 * サウンドのボリュームを設定します。
	 */
	public boolean setMasterVolume(float volume)
	{
		// A line not yet opened, or a volume outside 0.0 to 1.0, yields false.
		if( (m_audioLine == null) || (volume < 0.0) || (volume > 1.0) )
		{
			return false;
		}

		try
		{
			FloatControl.Type type = FloatControl.Type.MASTER_GAIN;

			FloatControl control = (FloatControl)m_audioLine.getControl(type);

			// ボリューム = 本来のレンジ * 正規化した値 + 本来の最小値
			float value = 	(control.getMaximum() - control.getMinimum())	// 本来のレンジ
							* volume										// 正規化した値
							+ control.getMinimum();							// 本来の最小値

			// Linear over the gain range: with a range of -80 to 6, volume 0.5 gives 86 × 0.5 - 80
			// = -37.
			control.setValue(value);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A line without a MASTER_GAIN control makes getControl throw, which ends here as
			// false.
			return false;
		}

		return true;
	}
}
