/*
 * An Item built by Item's no-argument constructor, whose type steps through every ITEMTYPE while
 * it falls. It advances one step each time its own count reports true and freezes on landing.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.util.input.VtInputManage;

//アイテムがターンで変化するクラス
public class ItemRoulette extends Item {
  
  /**
   * A separate counter with value 6; it does not share Item's private lifetime count.
   */
  protected ObserveCount count = new ObserveCount(6);
  
  //アイテムの処理
  public void proc(GameObjectManage manage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage) {
    
    // The fall, the bomb check and the lifetime logic run first, so the type reached at landing
    // decides whether it explodes.
    super.proc(manage, imageContainer, soundContainer, inputManage);
    //落下中のみルーレット動作をする
    if(this.y < 590) {
      //ルーレット動作
      if(count.sumCountWithReset()) {
        // Wraps after the last type: ordinal 13 (RANDOM) goes to 0 (JUMP_UP).
        m_itemType = Item.ITEMTYPE.getItemType((m_itemType.ordinal() + 1) % TYPE_NUMBER);
      }
    }
  
  }
  
  //アイテムの描画
  public void draw(GameObjectManage manage, ImageContainer imageContainer, Graphics2D g) {
    super.draw(manage, imageContainer, g);
  }

}
