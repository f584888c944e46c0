/*
 * Replays recorded key input for the player character: each frame controlProc takes the log entry
 * for the current frame counter, splits it on commas and sets five key flags from the tokens U, D,
 * L, R and S. The ground or air move and action methods read only these flags, not the input
 * manager, before physics, collisions, timing, the damage pose and the costume follow. The counter
 * rises at the end of controlProc, so entries must be keyed by the frame on which the keys were
 * held.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

/**
* リプレイ再生
*/
public class KuriKunReplay extends KuriKunControl 
{
    /** 上キー押下 */
    private boolean m_isPushU    = false;
    /** 下キー押下 */
    private boolean m_isPushD    = false;
    /** 左キー押下 */
    private boolean m_isPushL    = false;
    /** 右キー押下 */
    private boolean m_isPushR    = false;
    /** ジャンプボタン押下 */
    private boolean m_isPushJUMP = false;
    
	/**
	* コンストラクタ
	* @param    replayLog   リプレイログ
	*/
	public KuriKunReplay(final String replayLog)
	{
		super();
		
		/* 状態設定 */
		setReplayLog(replayLog);
	}
	
	/**
	* 移動処理(地上編)
	* @param	inputManage	入力管理クラス<br />
	*/
	protected void controlMove1(final VtInputManage inputManage)
	{
	    boolean isMoveL = false;
		boolean isMoveR = false;
		
		/* 移動(横向き) */
		if(m_isPushL)
		{
			// Super state caps speed with the shared MAX_MOVE instead of this character's
			// m_iMaxMove.
			if(!m_isSuper)
			{
				// The check allows one step past the cap: with m_iMaxMove at 5, vtX of -5 still
				// passes and becomes -6, after which holding left changes nothing.
				if (vtX >= (-m_iMaxMove)) vtX--;
			}
			else
			{
				if (vtX >= (-MAX_MOVE)) vtX--;
			}
			
			isMoveL = true;
		}
		// Left and right are tested independently, so with both held the two steps cancel, and the
		// set flags also skip the deceleration below.
		if(m_isPushR)
		{
			if(!m_isSuper)
			{
				if (vtX <= m_iMaxMove) vtX++;
			}
			else
			{
				if (vtX <= MAX_MOVE) vtX++;
			}
			
			isMoveR = true;
		}
		
		/* 移動していなければ減速 */
		if((isMoveL == false)&&(isMoveR == false))
		{
			// Without horizontal input the speed decays by one per frame toward zero; only one of
			// the two checks can fire.
			if (vtX > 0) vtX--;
			if (vtX < 0) vtX++;
		}
	}
	
	/**
	* 移動処理(空中編)
	* @param	inputManage	入力管理クラス<br />
	*/
	protected void controlMove2(final VtInputManage inputManage)
	{
		boolean isMoveX = false;
		boolean isMoveY = false;
		
		float fx = 0, fy = 0;	// 一時格納用
		float moveSpeed = 5.0f; // 移動スピード

		/* 移動前処理 */
		if(m_isPushL) { fx = -moveSpeed; isMoveX = true; } // 左
		// When opposite keys are both held the later assignment wins, so right beats left and down
		// beats up.
		if(m_isPushR) { fx =  moveSpeed; isMoveX = true; } // 右
		if(m_isPushU) { fy = -moveSpeed; isMoveY = true; } // 上
		if(m_isPushD) { fy =  moveSpeed; isMoveY = true; } // 下
		
		/* 同時入力用最大速度調整 */
		if((isMoveX == true)&&(isMoveY == true))
		{
            // Diagonal input scales each axis by 1/sqrt(2) to keep total speed near moveSpeed: 5
            // becomes about 3.54, which the int cast below truncates to 3 pixels.
            if (fx < 0.0f) fx = -((float) Math.sqrt(fx * fx / 2));
            else fx = (float) Math.sqrt(fx * fx / 2);
            
            if (fy < 0.0f) fy = -((float) Math.sqrt(fy * fy / 2));
            else fy = (float) Math.sqrt(fy * fy / 2);
        }
		
		/* 移動 */
        x += (int) fx;
        y += (int) fy;

        /* 移動制限 */
        if (x < 0)
        {
			x = 0;
		}
        if (x > 1240)
        {
			x = 1240;
        }
        if (y < 0)
        {
			y = 0;
		}
        if (y > 565)
        {
			y = 565;
		}
	}
	
	/**
	* アクション(地上編)
	* @param	soundContainer	音データ管理クラス<br />
	* @param	inputManage		入力管理クラス<br />
	*/
	protected void controlAction1(final SoundContainer soundContainer, final VtInputManage inputManage)
	{
	    /* 屈伸判定 */
		if(m_isPushD)
		{
			// Crouch follows the down key each frame and is set before the jump test, so holding
			// down blocks a jump.
			m_isCrouch = true;
		}
		else
		{
			m_isCrouch = false;
		}
		
        /* ジャンプ */
		if((m_isPushJUMP)&&((!m_isJump)&&(!m_isCrouch)))
		{
			// A jump starts only when not already jumping or crouching; vtY is set to the negated
			// jump strength, using MAX_JUMP in super state, and the sound cannot re-trigger while
			// m_isJump stays set.
			vtY = (m_isSuper ? -MAX_JUMP: -m_iMaxJump);
			m_isJump = true;
            soundContainer.getSound("SE02").play();
		}
		
	}
	
	/**
	* アクション(空中編)
	* @param	soundContainer	音データ管理クラス<br />
	* @param	inputManage		入力管理クラス<br />
	*/
	protected void controlAction2(final SoundContainer soundContainer, final VtInputManage inputManage)
	{
	}
    
	/**
	* 操作系処理
	* @param	objectManage	オブジェクト管理クラス<br />
	* @param	imageContainer	画像データ管理クラス<br />
	* @param	soundContainer	音データ管理クラス<br />
	* @param	inputManage		入力管理クラス<br />
	*/
	protected void controlProc(final GameObjectManage objectManage, final ImageContainer imageContainer, final SoundContainer soundContainer, final VtInputManage inputManage)
	{
		/* リプレイログからキー操作状況を取得 */
		m_isPushU    = false;
		// All flags are cleared first, so a frame with no log entry replays as no keys held.
		m_isPushD    = false;
		m_isPushL    = false;
		m_isPushR    = false;
		m_isPushJUMP = false;
		// ログからそのフレームのキーデータを取得し、各キーデータを展開する
		if(m_replayLog.containsKey(m_lframeCount))
		{
			// Tokens must match exactly: an entry "L,S" sets left and jump, empty tokens from
			// doubled commas are skipped, and any other token is ignored.
			final String logKey[] = m_replayLog.get(m_lframeCount).split(",");

            for (final String key: logKey)
			{
				if(key.length() > 0)
				{
					if(key.equals("U"))
					{
						m_isPushU = true;
					}
					if(key.equals("D"))
					{
						m_isPushD = true;
					}
					if(key.equals("L"))
					{
						m_isPushL = true;
					}
					if(key.equals("R"))
					{
						m_isPushR = true;
					}
					if(key.equals("S"))
					{
						m_isPushJUMP = true;
					}
				}
			}
		}
		
		/* 空中移動状態以外(地上状態) */
		if(m_isFlying == false)
		{
            /* 入力を処理 */
            controlMove1(inputManage);
            controlAction1(soundContainer, inputManage);
            /* 物理演算 */
            physicalLaws1();
		}
		else
		{
            /* 入力を処理 */
            controlMove2(inputManage);
            controlAction2(soundContainer, inputManage);
            /* 物理演算 */
            physicalLaws2();
		}
		
		/* 当たり判定 */
		hitItems(objectManage, soundContainer);
		hitEnemy(objectManage, soundContainer);
		hitScore(objectManage, soundContainer);
		
		/* 時間計算 */
		calcTime();
		
		/* ダメージ状態は通常の描画モードからダメージモードへ変更 */
		if((m_isDamage)&&(!m_isSuper))
		{
			if(m_isCrouch)
			{
				setAction(ACTION.CROUCH_DAMAGE);
			}
			else
			{
				setAction(ACTION.DAMAGE);
			}
		}
		
		/* スーパー状態は専用コスチューム */
		if(m_isSuper)
		{
			setCostume("KURIKUN2");
		}
		else
		{
			// The costume is set every frame, so leaving super state brings back the costume from
			// MaronSlipsGame.getCostume().
			setCostume(MaronSlipsGame.getCostume());
		}
		
		// フレームカウントアップ
		m_lframeCount++;
	}
	
	/**
	* 描画
	* @param	objectManage	オブジェクト管理クラス<br />
	* @param	imageContainer	画像データ管理クラス<br />
	* @param	graphics		Graphicsオブジェクト<br />
	*/
	public void draw(final GameObjectManage objectManage, final ImageContainer imageContainer, final Graphics2D graphics)
	{
		/* ベースの描画 */
		super.draw(objectManage, imageContainer, graphics);
	}
}
