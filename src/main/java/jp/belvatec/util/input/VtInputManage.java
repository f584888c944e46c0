/*
 * Maps names to VtInputControl objects and feeds them as an AWT KeyListener. keyPressed and
 * keyReleased set the raw flag of every registered control whose key code matches the event.
 * updateInputStatus, which the game loop must call each frame, advances every control's status.
 * Without that call getInputStatus never changes.
 */
package jp.belvatec.util.input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * VtInputManage : 
 * VaporTrailで用いるInput管理クラス
 * キーボードの入力を管理します。
 * 
 * 使い方
 * コンストラクタ
 * registInput(); で設定。
 * updateInputStatus(); :これを絶対に呼ぶこと!!!
 * 
 * getInput();でVtInputControlのインスタンスを受け取って、
 * VtInputControl.getInputStatus();でキーの状態を取得します。
 * 
 */
public class VtInputManage implements KeyListener
{
	/**
	 * Iterated in name order. Registering a name again replaces its control, and two names may
	 * share a key code, in which case both receive the event.
	 */
	private TreeMap<String, VtInputControl> m_mapInput;
	
	public VtInputManage()
	{
		m_mapInput = new TreeMap<String, VtInputControl>();
	}
	
	// キーボードの割り当て設定
	public void registInput(String strGetInputName, VtInputControl input)
	{
		// keyのマップの登録
		m_mapInput.put(strGetInputName, input);
	}
	
	public VtInputControl getInput(String strGetInputName)
	{
		// 登録キーに存在しないとき
		if(!m_mapInput.containsKey(strGetInputName))
		{
			// Unknown names give null, so callers must check before reading a status.
			return null;
		}
		
		return m_mapInput.get(strGetInputName);
	}
	
	// Windowの入力状態更新
	public void updateInputStatus()
	{
		// 登録されているキーコード数のデータ処理
		Iterator<String> it = m_mapInput.keySet().iterator();
		
		while(it.hasNext())
		{
			// 現在登録されているVtInputControlの参照獲得
			VtInputControl control = m_mapInput.get(it.next());
			
			control.updateInputStatus();
		}
	}
	
	public void keyPressed(KeyEvent e)
	{
		// 登録されているキーコード数のデータ処理
		Iterator<String> it = m_mapInput.keySet().iterator();
		
		while(it.hasNext())
		{
			// 現在登録されているVtInputControlの参照獲得
			VtInputControl control = m_mapInput.get(it.next());
			
			if(e.getKeyCode() == control.getRegistCode() )
			{
				// 押したかどうかのキーコードの設定
				control.updatePushed(true);
			}
		}
	}

	public void keyReleased(KeyEvent e)
	{
		// 登録されているキーコード数のデータ処理
		Iterator<String> it = m_mapInput.keySet().iterator();
		
		while(it.hasNext())
		{
			// 現在登録されているVtInputControlの参照獲得
			VtInputControl control = m_mapInput.get(it.next());
			
			if(e.getKeyCode() == control.getRegistCode() )
			{
				// 押したかどうかのキーコードの設定
				control.updatePushed(false);
			}
		}
	}

	/**
	 * Only key codes are tracked; typed characters are ignored.
	 */
	public void keyTyped(KeyEvent e)
	{

	}


}
