/*
 * Runs the loading screen as a three-stage state machine, advanced one step per proc call. It
 * registers one sound per frame, then one image per frame, then fades the progress display out,
 * registers the key inputs and switches to LogoScene. draw shows progress as loaded entries over
 * all listed entries, using the current fade alpha. A failed load is printed and still counted, so
 * one bad file does not stall the stages.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.util.input.VtInputControl;
import jp.belvatec.util.input.VtInputManage;

public class BootScene extends BasicScene {
    
    /**
     * Stages run in declaration order; each one hands over to the next from inside proc.
     */
    private static enum MODE { SOUND, IMAGE, SYSTEM }
    private MODE bootMode = MODE.SOUND;
    /**
     * Fade alpha, going from 255 (opaque) down to 0; draw divides it by 255 for the composite.
     */
    private int alphaValue = 0xff;
    
    /**
     * Index of the next row of listSound and the count of rows attempted so far; draw uses it for
     * progress.
     */
    private int loadedSound = 0;
    /**
     * Each row is {key, resource path}; the key is the name later passed to getSound, as done for
     * the BGM rows below.
     */
    private final String[][] listSound = new String[][]{
        {"BGM01", "resource/bgm/01.ogg" },
        {"BGM02", "resource/bgm/02.ogg" },
        {"BGM03", "resource/bgm/03.ogg" },
        {"BGM04", "resource/bgm/04.ogg" },
        {"SE01",  "resource/sound/001.wav" },
        {"SE02",  "resource/sound/002.wav" },
        {"SE03",  "resource/sound/003.wav" },
        {"SE04",  "resource/sound/004.wav" },
        {"SE05",  "resource/sound/005.wav" },
        {"SE06",  "resource/sound/006.wav" },
        {"SE07",  "resource/sound/007.wav" },
        {"SE08",  "resource/sound/008.wav" },
        {"SE09",  "resource/sound/009.wav" },
        {"SE10",  "resource/sound/010.wav" },
        {"SE11",  "resource/sound/011.wav" },
        {"SE12",  "resource/sound/012.wav" },
        {"SE13",  "resource/sound/013.wav" },
        {"SE14",  "resource/sound/014.wav" },
        {"SE15",  "resource/sound/015.wav" },
        {"SE16",  "resource/sound/016.wav" },
    };
    /**
     * Same role as loadedSound, for listImage.
     */
    private int loadedImage = 0;
    /**
     * Rows are {key, resource path} like listSound; the 35 image rows plus 20 sound rows make 55
     * entries for the progress bar.
     */
    private final String[][] listImage = new String[][]{
        {"ITEM", "resource/image/item.vt" },
        {"BURR", "resource/image/burr.vt" },
        {"HELP", "resource/image/help.vt" },
        {"LOGO1", "resource/image/logo1.vt" },
        {"LOGO2", "resource/image/logo2.vt" },
        {"FONT1", "resource/image/font1.vt" },
        {"FONT2", "resource/image/font2.vt" },
        {"FONT3", "resource/image/font3.vt" },
        {"FONT4", "resource/image/font4.vt" },
        {"FONT5", "resource/image/font5.vt" },
        {"FONT6", "resource/image/font6.vt" },
        {"FONT7", "resource/image/font7.vt" },
        {"FONT8", "resource/image/font8.vt" },
        {"FONT9", "resource/image/font9.vt" },
        {"MARON", "resource/image/maron.vt" },
        {"CLOUD", "resource/image/cloud.vt" },
        {"BONUS", "resource/image/bonus.vt" },
        {"FONT10", "resource/image/font10.vt" },
        {"FONT11", "resource/image/font11.vt" },
        {"STATUS", "resource/image/status.vt" },
        {"GRASS1", "resource/image/grass1.vt" },
        {"GRASS2", "resource/image/grass2.vt" },
        {"DAMAGE", "resource/image/damage.vt" },
        {"DANGER", "resource/image/danger.vt" },
        {"KURIKUN0", "resource/image/maron0.vt" },
        {"KURIKUN1", "resource/image/maron1.vt" },
        {"KURIKUN2", "resource/image/maron2.vt" },
        {"KURIKUN3", "resource/image/maron3.vt" },
        {"KURIKUN4", "resource/image/maron4.vt" },
        {"KURIKUN5", "resource/image/maron5.vt" },
        {"KURIKUN6", "resource/image/maron6.vt" },
        {"WARNING", "resource/image/warning.vt" },
        {"SCENERY1", "resource/image/scenery1.vt" },
        {"SCENERY2", "resource/image/scenery2.vt" },
        {"EXPLOSION", "resource/image/explosion.vt" }
    };
    
    @Override
    public void proc(ImageContainer imageContainer, SoundContainer soundContainer, VtInputManage inputManage, GameSceneManage sceneManage){
        switch (bootMode) {
            case SOUND:
                // 1フレームに1つずつサウンドを読み込みます
                if (loadedSound < listSound.length) {
                    try {
                        // The path is looked up through the class loader, so it is relative to the
                        // classpath root.
                        soundContainer.registSound(listSound[loadedSound][0], this.getClass().getClassLoader().getResource(listSound[loadedSound][1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Advanced even after an exception, so a broken entry is skipped rather than
                    // retried each frame.
                    loadedSound++;
                }else{
                    // Runs on the frame after the last sound was attempted; these keys must match
                    // rows of listSound.
                    soundContainer.getSound("BGM01").setRepeat(true);
                    soundContainer.getSound("BGM02").setRepeat(true);
                    soundContainer.getSound("BGM03").setRepeat(true);
                    soundContainer.getSound("BGM04").setRepeat(true);
                    bootMode = MODE.IMAGE;
                }
                break;
            case IMAGE:
                // 1フレームに1つずつ画像を読み込みます
                if (loadedImage < listImage.length) {
                    try {
                        imageContainer.registImage(listImage[loadedImage][0], this.getClass().getClassLoader().getResource(listImage[loadedImage][1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadedImage++;
                }else{
                    // Switches on the frame after the last image was attempted.
                    bootMode = MODE.SYSTEM;
                }
                break;
            case SYSTEM:
                // フェードアウト後に入力を登録してロゴ画面へ移ります
                if (alphaValue > 0) {
                    // 255 is a multiple of 3, so the fade reaches exactly 0 after 85 frames and
                    // the next frame takes the else branch.
                    alphaValue -= 3;
                }else{
                    // Keys are registered only after loading and the fade have finished, and the
                    // scene changes at the same time.
                    inputManage.registInput("KEY_SPACE", new VtInputControl(KeyEvent.VK_SPACE));
                    inputManage.registInput("KEY_ENTER", new VtInputControl(KeyEvent.VK_ENTER));
                    inputManage.registInput("KEY_UP", new VtInputControl(KeyEvent.VK_UP));
                    inputManage.registInput("KEY_LEFT", new VtInputControl(KeyEvent.VK_LEFT));
                    inputManage.registInput("KEY_DOWN", new VtInputControl(KeyEvent.VK_DOWN));
                    inputManage.registInput("KEY_RIGHT", new VtInputControl(KeyEvent.VK_RIGHT));
                    inputManage.registInput("KEY_BSPACE", new VtInputControl(KeyEvent.VK_BACK_SPACE));
                    sceneManage.setScene( new LogoScene() );
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void draw(ImageContainer imageContainer, Graphics2D d) {
        d.setColor(new Color(0x000000));
        d.fillRect(0, 0, MaronSlips.SCREEN_WIDTH, MaronSlips.SCREEN_HEIGHT);
        
        // Both counters include failed loads; e.g. 20 sounds and 2 images done gives 22/55 = 0.4.
        int nowLoading = loadedSound + loadedImage;
        int contentLoad = listSound.length + listImage.length;
        float bar = (float)nowLoading / contentLoad;
        
        // The black fill above stays opaque; only the bar and text below fade with alphaValue.
        d.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaValue/255f) );
        
        d.setColor(new Color(0x88FF88));
        d.drawRect(8, 448, 623, 13);
        // The fill is inset 2 px inside the outline and at most 620 px wide; at bar 0.4 it is 248
        // px.
        d.fillRect(10, 450, (int)(620.0f * bar), 10);
        
        d.setColor(new Color(0xFFFFFF));
        // %.0f rounds to a whole percent, so 0.4 shows as 40 %.
        d.drawString("Now Loading ... " + String.format("%.0f", bar * 100f) + " %", 10, 440);
    }
}
