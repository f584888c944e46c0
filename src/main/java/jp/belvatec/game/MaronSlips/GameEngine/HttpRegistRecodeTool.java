/*
 * Static helpers that each open a fresh connection to the same score server, post one form-style
 * request selected by its mode field, read the whole reply and interpret it. getRecodeIndex asks
 * where a score stands, registRecode submits a name, level, score, software version, replay data
 * and seed, and getReplay downloads the seed and replay data for one entry. Each method reports
 * failure through its return value (-2, false or null) rather than by throwing. The methods share
 * no state, and the private constructor keeps the class from being instantiated.
 */
package jp.belvatec.game.MaronSlips.GameEngine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import jp.belvatec.game.MaronSlips.MaronSlips;

/**
 * サーバーへのスコアリスト保存・リプレイデータのダウンロードクラス
 *
 */
public final class HttpRegistRecodeTool {

	//送信先アドレス
	public	static	final	String	RECODE_ADDR = "http://scores.example/cgi-bin/maronslips/system.cgi";

	/**
	 * コンストラクタ(クラスからしかインスタンス生成できない.)
	 */
	private HttpRegistRecodeTool()
	{

	}

	/**
	 * 指定スコアよりも上のスコアリストがいくつあるかを取得
	 * @param score
	 * @return Index(失敗時は-2)
	 */
	public static int getRecodeIndex(int score)
	{
		URL url;
		URLConnection urlConnection;
		BufferedWriter bw = null;
		BufferedReader br = null;
		// -2 is the failure value. It stays in place unless the reply parses, and every exception
		// path resets to it.
		int ret = -2;

		try
		{
			url = new URL(RECODE_ADDR);
			urlConnection = url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			//リクエスト送信
			bw = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
			// The writer is closed and nulled before reading, so the request body is complete
			// before the reply is requested and the finally block does not close it twice.
			String str_data = "mode=checks&score=" + score;
			bw.write(str_data, 0, str_data.length());
			bw.flush();
			bw.close();
			bw = null;

			//受信
			br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			int iInputStr = 0;
			while(iInputStr != -1)
			{
				iInputStr = br.read();
				// Newlines are dropped here so that a reply such as "key=5\n" compares and splits
				// without a trailing line break.
				if(iInputStr != -1 && iInputStr != '\n')
				{
					sb.append((char)iInputStr);
				}
			}
			// The reply must hold exactly one "=". With "key=5", the split gives two parts and the
			// method returns 5. Any other shape leaves ret at -2.
			String[] temp = sb.toString().split("=");
			if(temp.length == 2)
			{
				ret = Integer.parseInt(temp[1]);
			}
			
			br.close();
			br = null;
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			ret = -2;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			ret = -2;
		}
		finally
		{
			try
			{
				if(bw != null)
				{
					bw.close();
				}
				if(br != null)
				{
					br.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				ret = -2;
			}
		}

		return ret;
	}

	/**
	 * スコア登録作業
	 * @param name
	 * @param level
	 * @param score
	 * @param data
	 * @param seed
	 * @return 登録に成功したらtrue
	 */
	public static boolean registRecode(String name, int level, int score, String data, String seed)
	{
		URL url;
		URLConnection urlConnection;
		BufferedWriter bw = null;
		BufferedReader br = null;
		// Only an exact "SUCCESS" reply, once newlines are stripped, turns this to true.
		boolean ret = false;

		try
		{
			url = new URL(RECODE_ADDR);
			urlConnection = url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			//セキュリティチェック値
			int iSecurity = (score + level) % 7 + 1;

			//リクエスト送信
			bw = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
			// The security field is (score + level) % 7 + 1. For score 100 and level 3, 103 % 7 =
			// 5, so 6 is sent. Field values are joined into the body exactly as given.
			String str_data = "mode=regist&name=" + name + "&level="+ level +"&score="+score +"&version="+ MaronSlips.SOFTWARE_VERSION + "&" +
							  "replay="+ data + "&seed=" + seed + "&security=" + iSecurity;
			bw.write(str_data, 0, str_data.length());
			bw.flush();
			bw.close();
			bw = null;

			//受信
			br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			int iInputStr = 0;
			while(iInputStr != -1)
			{
				iInputStr = br.read();
				if(iInputStr != -1 && iInputStr != '\n')
				{
					sb.append((char)iInputStr);
				}
			}
			// The comparison is case-sensitive and ignores only newlines, so any surrounding
			// spaces or extra text count as failure.
			if(sb.toString().equals("SUCCESS"))
			{
				ret = true;
			}
			else
			{
				ret = false;
			}
			
			br.close();
			br = null;
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			ret = false;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			ret = false;
		}
		finally
		{
			try
			{
				if(bw != null)
				{
					bw.close();
				}
				if(br != null)
				{
					br.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * リプレイデータのダウンロード
	 * @param n index
	 * @return 成功したならReplayInfo
	 */
	public static REPLAYINFO getReplay(int n)
	{
		// The result object is created up front and filled only when the reply parses. Every
		// failure path replaces it with null.
		REPLAYINFO ret = new REPLAYINFO();
		URL url;
		URLConnection urlConnection;
		BufferedWriter bw = null;
		BufferedReader br = null;

		try
		{
			url = new URL(RECODE_ADDR);
			urlConnection = url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			//リクエスト送信
			bw = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
			String str_data = "mode=replay&n=" + n;
			bw.write(str_data, 0, str_data.length());
			bw.flush();
			bw.close();
			bw = null;

			//受信
			br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			int iInputStr = 0;
			while(iInputStr != -1)
			{
				iInputStr = br.read();
				if(iInputStr != -1)
				{
					sb.append((char)iInputStr);
				}
			}
			// Unlike the other two methods, newlines are kept here, so the reply must be exactly a
			// seed, one tab, then the replay data. For "12345\tABC", seed becomes 12345 and data
			// becomes ABC.
			String[] lines = sb.toString().split("\t");
			if(lines.length == 2)
			{
				ret.seed = Long.parseLong(lines[0]);
				ret.data = lines[1];
			}
			else
			{
				// A reply with no tab or with more than one tab is treated as a failed download.
				ret = null;
			}
			
			br.close();
			br = null;
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			ret = null;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			ret = null;
		}
		finally
		{
			try
			{
				if(bw != null)
				{
					bw.close();
				}
				if(br != null)
				{
					br.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				ret = null;
			}
		}

		return ret;
	}

	/**
	 * REPLAYINFOクラス
	 */
	public static class REPLAYINFO
	{
		/**
		 * The seed is parsed as a long from the reply's first field, while registRecode sends its
		 * seed as a string.
		 */
		public long   seed;
		public String data;

		public REPLAYINFO()
		{

		}

		public REPLAYINFO(long seed, String data)
		{
			this.seed = seed;
			this.data = data;
		}
	}
}
