/*
 * Base for scene objects run by the task system: holds world position, velocity and screen
 * position, and declares the per-frame proc and draw steps. It also serves as the ImageObserver
 * that subclasses pass to drawImage.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.util.input.VtInputManage;

public abstract class GameObject extends Task implements ImageObserver
{
	/**
	 * x and y are world coordinates; subclasses convert them into drawX and drawY through
	 * KuriKunControl before drawing, except BonusLogo, which moves drawX directly.
	 */
	public volatile int x = 0;
	public volatile int y = 0;
	public volatile int vtX = 0;
	public volatile int vtY = 0;
	public volatile int drawX = 0;
	public volatile int drawY = 0;

	public GameObject()
	{
		super();
	}

	public GameObject(TASKTYPE taskType, TASKSTATUS taskStatus, int priority)
	{
		super(taskType, taskStatus, priority);
	}

	public abstract void proc(GameObjectManage manage, ImageContainer container, SoundContainer soundContainer, VtInputManage inputManage);

	public abstract void draw(GameObjectManage manage, ImageContainer container, Graphics2D d);

	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		// Updates end once ALLBITS is set, whatever other flags arrive with it.
		if ((infoflags & ImageObserver.ALLBITS) != 0)
		{
			// 全ビットがそろったときの処理. 省略
			return false;
		}
		// まだ完了していない
		return true;
	}

}
