/*
 * A scenery grass tile that swaps between two animation frames each time its timer expires. Once
 * the game level reaches FieldScene.SEASON_CHANGE_LEVEL, it moves one alpha step per proc call
 * from the GRASS1 image to the GRASS2 image, cross-fading the two. Its screen position comes from
 * the user object's calcDrawX/calcDrawY, so nothing is drawn while no USER task exists.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.GameScene.FieldScene;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.timer.VtTimer;

//草オブジェクトクラス
public class Grass extends GameObject {
  
  //画像幅、高さ
  public static final int WIDTH  = 200;
  /**
   * Each frame is a 200x130 cell of the sheet; cell n sits at column n%2, row n/2.
   */
  public static final int HEIGHT = 130;
  //種類定数
  public interface GRASSTYPE {
    
    /**
     * NORMAL animates cells 0 and 1, which is row 0 of the sheet.
     */
    public static final int NORMAL = 0;
    /**
     * FLOWER animates cells 2 and 3, which is row 1 of the sheet.
     */
    public static final int FLOWER = 2;
    
  }
  
  //各種変数
  protected int m_grassType;
  /**
   * Current cell index; it starts equal to the type and is then toggled by proc.
   */
  protected int m_spriteType;
  /**
   * Alpha values from 0 to 255 for the GRASS1 and GRASS2 layers; they move in opposite directions
   * during the cross-fade.
   */
  protected int m_layer1Value, m_layer2Value;
  /**
   * Timer created with the value 500 that paces the frame swap.
   */
  protected VtTimer timer = new VtTimer(500L);

  //グラスを生成する
  public Grass(int x, int y, int type) {
    
    //基本クラス作成
    super(Task.TASKTYPE.DO_NOT_ENEMY, Task.TASKSTATUS.ENABLE, 1);
    
    //種類初期化
    m_spriteType = type;
    // The type doubles as the first cell, so NORMAL starts at 0 and FLOWER at 2. Any other value
    // keeps its cell forever, because proc's switch has no default branch.
    m_grassType  = m_spriteType;
    
    //位置を設定
    this.x = x;
    this.y = y;
    // A y of zero or less is replaced by 500.
    if(y <= 0) {
      this.y = 500;
    }
    
    //種類ごとに若干描画優先順ごとを変更
    switch(m_grassType) {
      
      case GRASSTYPE.NORMAL:
        // NORMAL and FLOWER get distinct priorities. Other types leave m_taskPriority as the super
        // call set it.
        this.m_taskPriority = 768;
        break;
        
      case GRASSTYPE.FLOWER:
        this.m_taskPriority = 1536;
        break;
      default:
        break;
        
    }
    
    //変数設定
    m_layer1Value = 255;
    m_layer2Value = 0;
    
  }
  
  //草オブジェクトの処理
  public void proc(GameObjectManage manage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage) {
    
    //タイマーが満了している場合にアニメーション
    if(timer.isPassing()) {
      switch(m_grassType) {
        
        case GRASSTYPE.NORMAL:
          // Toggles 0 → 1 → 0; a cell that is not 1 is simply incremented.
          if(m_spriteType == 1) {
            m_spriteType = 0;
            
          } else {
            m_spriteType++;
            
          }
          break;
          
        case GRASSTYPE.FLOWER:
          // Toggles 2 → 3 → 2.
          if(m_spriteType == 3) {
            m_spriteType = 2;
            
          } else {
            m_spriteType++;
            
          }
          break;
          
      }
      // The reset comes after the change, so the next swap waits a full timer interval.
      timer.reset();
      
    }
    
    //一定レベル以上の場合、草が秋用に変化する
    if(MaronSlipsGame.gameLevel >= FieldScene.SEASON_CHANGE_LEVEL) {
      
      // Each proc call moves both values one step; after 255 calls GRASS1 is at 0 and GRASS2 at
      // 255. The guards keep both within 0..255, so value/255 stays inside the 0..1 range that
      // AlphaComposite accepts.
      if(m_layer1Value > 0) {
        m_layer1Value--;
      }
      if(m_layer2Value < 255) {
        m_layer2Value++;
      }
    
    }
    
  }
  
  //草オブジェクトの描画
  public void draw(GameObjectManage manage, ImageContainer imageContainer, Graphics2D g) {
    
    // Assumes the USER task is a KuriKunControl. With no user, both the grass and its debug frame
    // are skipped.
    KuriKunControl kurikun = (KuriKunControl)manage.getUserObject();
    if(kurikun != null) {
      drawX = kurikun.calcDrawX(this.x);
      drawY = kurikun.calcDrawY(this.y);
      
      if(!imageContainer.isNull("GRASS1") && !imageContainer.isNull("GRASS2")) {
        
        //描画
        if(m_layer1Value >= 0) {
          // Alpha is value/255; for example 128 gives about 0.502. The source cell for cell 3 is
          // column 1, row 1, i.e. (200,130)-(400,260).
          g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)m_layer1Value / 255.0f));
          g.drawImage(imageContainer.getImage("GRASS1").getImage(),
                      drawX, drawY, drawX + WIDTH, drawY + HEIGHT,
                      WIDTH * (m_spriteType % 2), HEIGHT * (m_spriteType / 2), WIDTH * (m_spriteType % 2 + 1), HEIGHT * (m_spriteType / 2 + 1), this);
        }
        // Both layers are drawn over the same spot with complementary alphas, which produces the
        // cross-fade.
        if(m_layer2Value >= 0) {
          g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)m_layer2Value / 255.0f));
          g.drawImage(imageContainer.getImage("GRASS2").getImage(),
                      drawX, drawY, drawX + WIDTH, drawY + HEIGHT,
                      WIDTH * (m_spriteType % 2), HEIGHT * (m_spriteType / 2), WIDTH * (m_spriteType % 2 + 1), HEIGHT * (m_spriteType / 2 + 1), this);
        }
        // Restores an opaque composite so later draws by other tasks are not faded.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
      }
      
      //デバッグの場合、オブジェクト枠を表示
      if(MaronSlips.isDebugMode()) {
        g.setColor(new Color(0xff0000));
        g.drawRect(drawX, drawY, WIDTH, HEIGHT);
      }
      
    }
    
  }

}
