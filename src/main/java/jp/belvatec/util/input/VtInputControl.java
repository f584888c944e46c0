/*
 * Tracks one key code through a per-frame state machine. The key listener stores the raw pressed
 * flag through updatePushed, and a once-per-frame updateInputStatus turns that flag and the
 * previous status into PUSH_KEY, HOLD_KEY, PULL_KEY or FREE_KEY, which getInputStatus returns.
 */
package jp.belvatec.util.input;

/**
 * VtInputControl : 
 * 特定のキーを監視するキー情報クラスです。
 * VtInputManage::registInput(String key, VtInputControl input)メソッドにて
 * 登録しておくことで、VtInputManage::getInput(String key)メソッドが利用
 * できるようになります。
 * ゲームで入力キーの状態を取得したい場合に利用します。
 */
public class VtInputControl
{
	// 登録されるキーコード
	private int m_iRegistCode;
	
	// 現在の入力状態
	private VtInputStatus m_inputStatus;
	
	// キー情報の保存
	private boolean m_isPushed;
	
	/**
	 * コンストラクタ
	 */
	public VtInputControl(int iRegiCode) 
	{
		m_iRegistCode = iRegiCode;
		// Starting at FREE_KEY makes the first update with the key down report PUSH_KEY.
		m_inputStatus = VtInputStatus.FREE_KEY;
		m_isPushed = false;
	}
	
	/**
	 * updatePushed(boolean b)
	 * VtInputManageクラスから各キーの押下状態を格納するメソッドです。
	 */
	protected void updatePushed(boolean b)
	{
		m_isPushed = b;
	}
	
	/**
	 * updateInputStatus()
	 * VtInputManageクラスから各キーの押下状態を更新するメソッドです。
	 */
	protected void updateInputStatus()
	{
		// 押下状態であるか
		if(m_isPushed)
		{
			// 押したフレームか、押しっぱなしか
			if( (m_inputStatus == VtInputStatus.PUSH_KEY) || 
				(m_inputStatus == VtInputStatus.HOLD_KEY) )
			{
				// A key still down after PUSH_KEY becomes HOLD_KEY, so PUSH_KEY lasts a single
				// update.
				m_inputStatus = VtInputStatus.HOLD_KEY;
			}
			else
			{
				m_inputStatus = VtInputStatus.PUSH_KEY;
			}
		}
		// 未押下状態
		else
		{
			// 最近離したばかりのキーであるか
			if( (m_inputStatus == VtInputStatus.PUSH_KEY) || 
				(m_inputStatus == VtInputStatus.HOLD_KEY) )
			{
				// PULL_KEY also lasts one update. Pressed three frames and then released gives
				// PUSH_KEY, HOLD_KEY, HOLD_KEY, PULL_KEY, then FREE_KEY.
				m_inputStatus = VtInputStatus.PULL_KEY;
			}
			else
			{
				m_inputStatus = VtInputStatus.FREE_KEY;
			}
		}
	}
	
	/**
	 * int getRegistCode()
	 * 登録してあるキーコードを取得します。
	 * VtInputManageクラスが利用するメソッドです。
	 */
	protected int getRegistCode()
	{
		return m_iRegistCode;
	}
	
	/**
	 * VtInputStatus getInputStatus()
	 * このクラスが担当しているキーの入力状態を返します。
	 */
	public VtInputStatus getInputStatus()
	{
		return m_inputStatus;
	}
}
