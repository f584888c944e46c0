/*
 * A pickup that falls one unit per proc call until y reaches 590. On landing, a BOMB spawns an
 * Explosion and removes itself. Any other type stays put and loses one of its five lifetime units
 * each time its ObserveCount reports true, fading out in draw. While an item is still above the
 * top edge, it kills itself if it overlaps another enabled item. Items are created either at a
 * random x above the screen, at a given spot with a random type, or at a given spot with a given
 * type.
 */
package jp.belvatec.game.MaronSlips.GameObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.TaskSystem.Task;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;

//アイテムクラス
public class Item extends GameObject {
  
  //幅、高さ定数
  public static final int WIDTH  = 40;
  /**
   * Sprite cells are 40x40, with one row per ITEMTYPE ordinal.
   */
  public static final int HEIGHT = 40;
  //種類の数
  public static final int TYPE_NUMBER = 14;
  //アイテムの種類
  public enum ITEMTYPE {

    //アイテムの種類
    JUMP_UP,        //大きくジャンプ
    JUMP_DOWN,      //小さくジャンプ
    MOVE_UP,        //速く歩ける
    MOVE_DOWN,      //遅く歩ける
    KURI_DELETE,    //栗消し
    ITEM_DELETE,    //アイテム消し
    LIFE,           //残プラス
    BOMB,           //ボム
    STAR,           //星アイテム
    PLUME,          //フェザー
    POINT,          //ポイントが入る
    EVENT,          //イベント発生
    LEVEL,          //レベル上昇
    RANDOM,         //ランダム
    
    ;
    
    //intから種類を取得
    public static ITEMTYPE getItemType(int number) {
      
      // Linear search by ordinal. Any number outside 0..13 falls through to JUMP_UP.
      for(ITEMTYPE type : ITEMTYPE.values()) {
        if(type.ordinal() == number) {
          return type;
        }
      }
      
      return ITEMTYPE.JUMP_UP;
      
    }
  
  }
  
  //アイテムの種類
  protected volatile ITEMTYPE m_itemType;
  //アイテムの生存時間
  protected volatile int m_existTime;
  //アイテムの生存時間カウント
  private ObserveCount count = new ObserveCount(60);
  
  //アイテムクラスの作成（ほぼアイテムを降らせる用）
  public Item() {
    
    super(Task.TASKTYPE.ITEM, Task.TASKSTATUS.ENABLE, 1024);
    // The modulo folds a non-negative random value into 0..13; for example 20 % 14 = 6, which is
    // LIFE.
    m_itemType = ITEMTYPE.getItemType(MaronSlipsGame.randomInt(0, 28) % TYPE_NUMBER);
    // Five lifetime units; the same value drives the draw alpha.
    m_existTime = 5;
    this.vtX = 0;
    this.vtY = 1;
    this.x = MaronSlipsGame.randomInt(0, 1240);
    // Starts at -80, above the top edge, so the overlap check in proc applies from the first
    // frame.
    this.y = -(HEIGHT + 40);
  
  }
  
  //アイテムクラス作成
  public Item(int x, int y) {
    
    super(Task.TASKTYPE.ITEM, Task.TASKSTATUS.ENABLE, 1024);
    m_itemType = ITEMTYPE.getItemType(MaronSlipsGame.randomInt(0, 28) % TYPE_NUMBER);
    m_existTime = 5;
    this.vtX = 0;
    this.vtY = 1;
    this.x = x;
    this.y = y;
  
  }
  
  //アイテムクラス作成、アイテムタイプ指定
  public Item(int x, int y, ITEMTYPE type) {
    
    super(Task.TASKTYPE.ITEM, Task.TASKSTATUS.ENABLE, 1024);
    m_itemType  = type;
    m_existTime = 5;
    this.vtX = 0;
    this.vtY = 1;
    this.x = x;
    this.y = y;
    
  }
  
  //アイテムタイプ取得
  public ITEMTYPE getItemType() {
    
    return m_itemType;
    
  }
  
  //アイテムの処理
  public void proc(GameObjectManage manage, ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage) {
    
    //画面外にある場合、他のアイテムと重なっていれば消す
    if(this.y < -HEIGHT) {
      
      //タスク取得
      Task task = manage.getHeadTask();
      
      //激突判定
      while(task != null) {
        
        //アイテムかどうかを判定
        if(task.getTaskType() == Task.TASKTYPE.ITEM) {
          // Only enabled items are compared; items already killed are ignored.
          if(task.getTaskStatus() == Task.TASKSTATUS.ENABLE) {
            
            Item item = (Item)task;
            int x1    = item.x;
            int y1    = item.y;
            // Both boxes use the class's 40x40 size, not each object's own.
            int width = WIDTH;
            int height= HEIGHT;
            int x2    = this.x;
            int y2    = this.y;
            
            //激突判定
            if((item != this) && (x1 < x2 + width)  && (x1 + width >= x2) && (y1 < y2 + height) && (y1 + height >= y2)) {
              // The scan keeps going after a hit, which does no harm since the item is already
              // marked.
              this.setKill();
            }
            
          }
        }
        
        task = task.getNextTask();
        
      }
      
    }
    
    //アイテムを落下させる
    if(this.y < 590) {
      // Moves by vtY (1) per proc call until the landing line is reached.
      this.y += vtY;
    } else {
      //ボムだった場合に爆発
      if(m_itemType == ITEMTYPE.BOMB) {
        //爆発オブジェクトを生成
        manage.addTask(new Explosion(this.x, this.y));
        this.setKill();
        //SE
        if(!soundContainer.getSound("SE07").isPlaying()) {
          // SE07 is only started when it isn't already playing, so overlapping bombs don't restart
          // it.
          soundContainer.getSound("SE07").play();
        }
      } else {
        // Each true report of the count uses one lifetime unit; after five reports the item is
        // killed.
        if(count.sumCountWithReset()) {
          //そのまま寿命が来るまでその場に残る
          m_existTime--;
          // Uses <= 0 so the item is removed even if the value somehow skips past zero.
          if(m_existTime <= 0) {
            //消す
            this.setKill();
          }
        }
      }
    }
  
  }
  
  //アイテムの描画
  public void draw(GameObjectManage manage, ImageContainer imageContainer, Graphics2D g) {
    
    KuriKunControl kurikun = (KuriKunControl)manage.getUserObject();
    if(kurikun != null) {
      drawX = kurikun.calcDrawX(this.x);
      drawY = kurikun.calcDrawY(this.y);
      // Alpha is lifetime/5: 5 gives 1.0 and 3 gives 0.6. It is reset to opaque after the image is
      // drawn.
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)(m_existTime) / 5.0f));
      if(!imageContainer.isNull("ITEM")) {
        // The source row is the type's ordinal; for example BOMB (7) reads y from 280 to 320.
        g.drawImage(imageContainer.getImage("ITEM").getImage(),
                    drawX, drawY, drawX + WIDTH, drawY + HEIGHT,
                    0, HEIGHT * (0 + m_itemType.ordinal()), WIDTH, HEIGHT * (0 + m_itemType.ordinal() + 1), this);
      }
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
      
      //デバッグの場合、オブジェクト枠を表示
      if(MaronSlips.isDebugMode()) {
        g.setColor(new Color(0xff0000));
        g.drawRect(drawX, drawY, WIDTH, HEIGHT);
      }
      
    }
    
  }

}
