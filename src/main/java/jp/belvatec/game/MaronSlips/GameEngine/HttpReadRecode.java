/*
 * Fetches the high-score list once, inside the constructor: it posts mode=recode to the score
 * server, reads the whole reply and turns each tab-separated line of name, level and score into a
 * SCOREINFO. getScoreList then hands back that list. It returns null when opening, writing,
 * reading or closing the connection raised an exception.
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
import java.util.ArrayList;

/**
 * http経由でのゲームのハイスコアリスト読み取り
 *
 */
public final class HttpReadRecode {
	//スコアリスト
	private ArrayList<SCOREINFO> m_aryScoreList;

	/**
	 * スコアリスト格納クラス
	 */
	public class SCOREINFO
	{
		public String name;
		public int level;
		public int score;

		public SCOREINFO(String name, int level, int score)
		{
			this.name = name;
			this.level = level;
			this.score = score;
		}
	}

	//送信先アドレス
	public	static	final	String	RECODE_ADDR = "http://scores.example/cgi-bin/maronslips/system.cgi";

	/**
	 * コンストラクタ
	 */
	public HttpReadRecode()
	{
		// The list starts empty, so a reply with no valid lines yields an empty list rather than
		// null.
		this.m_aryScoreList = new ArrayList<SCOREINFO>();

		//URL定義
		URL			url;
		URLConnection	urlConnection;
		BufferedWriter	bw = null;
		BufferedReader	br = null;

		try
		{
			url = new URL(RECODE_ADDR);
			urlConnection = url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			//リクエスト送信
			bw = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
			String str_data = "mode=recode";
			bw.write(str_data, 0, str_data.length());
			bw.flush();
			bw.close();
			bw = null;

			//受信
			br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			int iInputStr = 0;
			// Reading one character at a time until -1 keeps the newlines, which the split below
			// relies on.
			while(iInputStr != -1)
			{
				iInputStr = br.read();
				if(iInputStr != -1)
				{
					sb.append((char)iInputStr);
				}
			}
			String[] lines = sb.toString().split("\n");
			for(int i=0; i<lines.length; i++)
			{
				String[] temp = lines[i].split("\t");
				
				// Lines that do not split into exactly three tab fields, such as a trailing empty
				// line, are skipped. For example, "abc\t2\t1500" becomes name abc, level 2, score
				// 1500.
				if(temp.length == 3)
				{
					SCOREINFO scoreInfo = new SCOREINFO(temp[0], Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
					this.m_aryScoreList.add(scoreInfo);
				}
			}
			
			br.close();
			br = null;
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			// Null is the failure signal for callers, kept distinct from an empty but successful
			// list.
			this.m_aryScoreList = null;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			this.m_aryScoreList = null;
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
				this.m_aryScoreList = null;
			}
		}
	}

	public ArrayList<SCOREINFO> getScoreList()
	{
		return this.m_aryScoreList;
	}
}
