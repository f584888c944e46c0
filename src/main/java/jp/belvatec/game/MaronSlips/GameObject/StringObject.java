/*
 * Floating text drawn glyph by glyph from a bitmap font image: each proc moves it up one pixel and
 * lowers alpha by 3 from 255, and the object kills itself once alpha is no longer positive. draw
 * maps each character to a 25x25 cell of the named image and blends it with the current alpha.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.util.input.VtInputManage;

/**
 * StringObject<br />
 */
public class StringObject extends GameObject
{
	/**
	 * 定数定義
	 */
    public static final int WIDTH  = 25;
    public static final int HEIGHT = 25;
	
	/*
	 * メンバ変数
	 */
	/** 設定フォント */
	private String setFonts  = "";
	/** 設定文字列 */
	private String setString = "";
	/** フェードアウトのためのアルファー値 */
	private int alphaValue;
	
	/**
	 * コンストラクタ
	 */
	public StringObject(int x, int y, String setString, String setFonts)
	{
		super(Task.TASKTYPE.DO_NOT_ENEMY, Task.TASKSTATUS.ENABLE, 4096);
		this.x           = x;
		this.y           = y;
		this.setFonts    = setFonts;
		this.setString   = setString;
		this.alphaValue  = 255;
	}

	@Override
	public void proc(GameObjectManage objectManage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage)
	{
		if(this.alphaValue > 0)
		{
			// 255 divides evenly by 3, so alpha hits exactly 0 after 85 calls and the 86th call
			// kills the object.
			this.alphaValue -= 3;
			this.y--;
		}
		else
		{
			this.setKill();
		}
	}

	@Override
	public void draw(GameObjectManage objectManage, ImageContainer imageContainer, Graphics2D graphics)
	{
	    /* ユーザーオブジェクトを取得 */
	    KuriKunControl userObject = (KuriKunControl)objectManage.getUserObject();
	    
        if(userObject != null)
        {
            /* 描画用座標計算 */
            drawX = userObject.calcDrawX(this.x);
            drawY = userObject.calcDrawY(this.y);

            /* 透明度設定 */
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alphaValue / 255));
            /* テキスト描画 */
            if(!imageContainer.isNull(this.setFonts))
            {
                // With no image under setFonts the text is skipped but the composite is still
                // reset below.
                for(int i = 0; i < this.setString.length(); i++)
                {
                    // Glyphs start at the space character, 20 per row: 'A' (65) gives index 33,
                    // row 1, column 13, source x 325 to 350 and y 25 to 50.
                    int code = this.setString.charAt(i) - 32;
                    // drawX advances before each glyph, so the first lands one cell right of the
                    // object's position.
                    drawX += StringObject.WIDTH;
                    graphics.drawImage(imageContainer.getImage(this.setFonts).getImage(),
                        drawX, drawY, drawX + StringObject.WIDTH, drawY + StringObject.HEIGHT,
                        StringObject.WIDTH * (code %  20), StringObject.HEIGHT * (code / 20),
                        StringObject.WIDTH * ((code %  20) + 1), StringObject.HEIGHT * ((code / 20) + 1),
                        this
                        );
                }
            }
            /* 透明度を元に戻す */
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
        }
	}

}
