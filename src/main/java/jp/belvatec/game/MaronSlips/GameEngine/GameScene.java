/*
 * Abstract base for a game screen: proc receives the image and sound containers, the input manager
 * and the scene manager, through which it can request a switch, while draw paints with the image
 * container. imageUpdate stops AWT notifications once an image has fully loaded.
 */
package jp.belvatec.game.MaronSlips.GameEngine;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import jp.belvatec.util.input.VtInputManage;

/**
 * GameSceneの抽象クラス<br>
 * proc(), draw()は画面を作成するのに必ず必要な処理
 */
public abstract class GameScene implements ImageObserver
{
	abstract public void proc(ImageContainer ipCont, SoundContainer spCont, VtInputManage pInpMng, GameSceneManage _pMng);
	abstract public void draw(ImageContainer ipCont, Graphics2D g2D);

	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
								int width, int height) {
		//画像の読み込みが完了したら更新不要
		if((infoflags & ImageObserver.ALLBITS) != 0)
			return false;
		else
			return true;
	}
}
