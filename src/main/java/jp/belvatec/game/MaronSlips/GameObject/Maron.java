/*
 * Score-type object placed at an offset from a given point, which fades out and removes itself.
 * proc lowers m_existTime from 10 each time count.sumCountWithReset() returns true and kills the
 * object at zero, while draw uses that same value as opacity and picks the sprite column from the
 * MARONTYPE.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.util.input.VtInputManage;

/**
 * マロン<br />
 */
public class Maron extends GameObject
{
	/*
	 * 定数定義
	 */
    public static final int WIDTH  = 40;
    public static final int HEIGHT = 40;
    public static final int TYPE_NUMBER = 3;
    
	/**
     * MARONTYPE マロンの種類<br />
     */
	public static enum MARONTYPE
	{
		/** 通常 */
		NORMAL,
		/** シルバー */
		SILVER,
		/** 金 */
		GOLD;
		
		/**
		 * イガの種類から種類を変換します。<br />
		 * @param burrType イガの種類<br />
		 */
		public static MARONTYPE cnvBurrType(Burr.BURRTYPE burrType)
		{
			// Maps by ordinal position, so the nth burr type gives the nth MARONTYPE; a burr type
			// with no matching ordinal falls back to NORMAL.
			for(MARONTYPE type: MARONTYPE.values())
			{
				if (type.ordinal() == burrType.ordinal()) return type;
			}
			return MARONTYPE.NORMAL;
		}
	}
	
	/*
	 * メンバ変数
	 */
	/** 存在時間 */
	private int       m_existTime;
	/** マロンタイプ */
	private MARONTYPE m_maronType;
	/** 時間確認用クラス */
	private ObserveCount  count = new ObserveCount(60);
	
    /**
     * Maronクラス コンストラクタ<br />
     * @param    posX     左上X座標
     * @param    posY     左上Y座標
     * @param    maronType マロンタイプ<br />
     */
	public Maron(int posX, int posY, MARONTYPE maronType)
	{
		super(Task.TASKTYPE.SCORE, Task.TASKSTATUS.ENABLE, 1024);
		m_existTime = 10;
		m_maronType = maronType;
		this.vtX    = 0;
		this.vtY    = 0;
		this.x      = posX + 10;
		this.y      = posY + 20;
	}
	
	/**
	 * マロンタイプ取得<br />
	 * @return マロンタイプ<br />
	 */
	public MARONTYPE getMaronType()
	{
		return m_maronType;
	}
	
	/**
	 * 処理関数<br />
	 */
	public void proc(GameObjectManage objectManage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if(count.sumCountWithReset())
		{
			m_existTime--;
			if(m_existTime <= 0)
			{
				setKill();
			}
		}
		// vtX starts at 0 here and is changed only from outside, such as by the events that give
		// SCORE objects a random horizontal speed.
		this.x += this.vtX;
	}
	
	/**
	 * 描画関数<br />
	 */
	public void draw(GameObjectManage objectManage, ImageContainer imageContainer, Graphics2D graphics)
	{
        /* ユーザーオブジェクトを取得 */
        KuriKunControl userObject = (KuriKunControl)objectManage.getUserObject();
        if(userObject != null)
        {
            /* 描画座標計算 */
            drawX = userObject.calcDrawX(this.x);
            drawY = userObject.calcDrawY(this.y);
				
            // Opacity is m_existTime / 10: a value of 10 draws fully opaque and 4 draws at 0.4.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)m_existTime / 10));
			/* 画像の描画 */
			if(!imageContainer.isNull("MARON"))
			{
                // One 40-pixel frame per type sits side by side in the sheet; GOLD, ordinal 2,
                // reads source x 80 to 120.
                graphics.drawImage(imageContainer.getImage("MARON").getImage(),
                    drawX, drawY, drawX + WIDTH, drawY + HEIGHT,
                    WIDTH * (m_maronType.ordinal() + 0), 0, WIDTH * (m_maronType.ordinal() + 1), HEIGHT, this
                    );
			}
			
			// Reset to opaque so objects drawn afterwards are not faded.
			graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
		}
	}
}
