/*
 * Runs the main play field as a per-frame state machine whose status moves from INIT to READY, GO
 * and PLAY, can be paused into STOP with ENTER, and, once it reaches EXIT, fades to black and
 * reveals a five-row result list before switching scenes. The constructor picks a random grass
 * layout and, outside replays, adds the player control object. proc is called each frame to
 * advance status, timers, fades and the two object managers. draw reads the same fields (fade
 * alphas, listsValue, animeValue, selected) plus the shared counters in MaronSlipsGame (level,
 * score, enemies got and hit) to paint the scenery, HUD, logos, result list and pause menu.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.GameSceneManage;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;
import jp.belvatec.game.MaronSlips.GameEngine.ObserveCount;
import jp.belvatec.game.MaronSlips.GameEngine.SoundContainer;
import jp.belvatec.game.MaronSlips.GameObject.BonusLogo;
import jp.belvatec.game.MaronSlips.GameObject.Cloud;
import jp.belvatec.game.MaronSlips.GameObject.GameObjectManage;
import jp.belvatec.game.MaronSlips.GameObject.Grass;
import jp.belvatec.game.MaronSlips.GameObject.KuriKunControl;
import jp.belvatec.game.MaronSlips.GameObject.SpecialEvent;
import jp.belvatec.game.MaronSlips.GameObject.StringObject;
import jp.belvatec.game.MaronSlips.MaronSlips;
import jp.belvatec.game.MaronSlips.MaronSlipsGame;
import jp.belvatec.util.input.VtInputManage;
import jp.belvatec.util.input.VtInputStatus;
import jp.belvatec.util.timer.VtTimer;

/**
 * Scene used for SURVIVAL, TIMELIMIT and REPLAY play; the mode decides whether a KuriKunControl is
 * created, which bonuses apply and which scene follows.
 */
public class FieldScene extends BasicScene {
        /**
         * REPLAY is the only mode that gets no KuriKunControl from the constructor, and it leads
         * back to ReadRecodeScene instead of a record registration or the logo scene.
         */
        public enum GAMEMODE {
                SURVIVAL,
                TIMELIMIT,
                REPLAY
        }
        /**
         * proc moves INIT to READY in one frame, then READY to GO and GO to PLAY each time count
         * fills; PLAY and STOP swap on ENTER; EXIT drives the result sequence.
         */
        public enum GAMESTATUS {
                INIT,
                READY,
                GO,
                PLAY,
                STOP,
                EXIT,
        }

        //定数群
        public static final int FIELD_WIDTH = 1280;
        /**
         * Here FIELD_WIDTH and FIELD_HEIGHT only place the READY/GO logo: 1280 / 10 = 128 across
         * and 640 * 3 / 10 = 192 down.
         */
        public static final int FIELD_HEIGHT = 640;
        public static final int GROUND_WIDTH = 1280;
        public static final int GROUND_HEIGHT = 15;
        /**
         * STATUS_WIDTH is used as the cell size on both axes of the STATUS sheet, so each icon is
         * a 20 by 20 cell and animeValue picks its row.
         */
        public static final int STATUS_WIDTH = 20;	//状態表示
        public static final int STATUS_HEIGHT = 20;
        /**
         * FONT_WIDTH is both the glyph width passed to drawImgString and the step used to
         * right-align the level digits and indent the gauge icons.
         */
        public static final int FONT_WIDTH = 20;	//文字列幅
        public static final int FONT_HEIGHT = 30;
        /**
         * Size of one pause menu entry in FONT11; the two entries are stacked vertically, one cell
         * each.
         */
        public static final int MENU_WIDTH = 130;
        public static final int MENU_HEIGHT = 35;
        /**
         * Size of one READY/GO logo cell in FONT4; row 0 is used for READY and row 1 for GO.
         */
        public static final int LOGO_WIDTH = 384;	//ロゴ
        public static final int LOGO_HEIGHT = 96;
        /**
         * One label cell of the result list in FONT6; label row i matches result row i.
         */
        public static final int RESULT_STR_WIDTH = 200;
        public static final int RESULT_STR_HEIGHT = 40;
        public static final int RESULT_FONT_WIDTH = 30;	//文字サイズ
        public static final int RESULT_FONT_HEIGHT = 40;
        /**
         * Once gameLevel reaches this value proc cross-fades from SCENERY1 to SCENERY2, one alpha
         * step per frame, so the change takes 255 frames.
         */
        public static final int SEASON_CHANGE_LEVEL = 10;	//季節が変わるレベル

        //共通フィールド
        protected GAMEMODE gameMode = GAMEMODE.SURVIVAL;
        protected GAMESTATUS gameStatus = GAMESTATUS.INIT;
        /**
         * Plain grass layouts: the constructor picks one row, and each value other than -1 becomes
         * the first constructor argument of a Grass with third argument 0.
         */
        private final int GrassNormal[][] = new int[][]{
                        {300,450,-1},
                        {150,-1,850},
                        {-1,150,300},};
        /**
         * Flowered grass layouts indexed by the same row as GrassNormal, built with third argument
         * 2; row 0, for example, gives plain grass at 300 and 450 and flowered grass at 550 and
         * 930.
         */
        private final int GrassFlower[][] = new int[][]{
                        {-1,550,930},
                        {0,-1,650},
                        {300,850,-1},};

        /**
         * Holds the grass, the clouds, the KuriKunControl and the LEVEL UP texts; its user object
         * is cast to KuriKunControl by both proc and draw.
         */
        protected GameObjectManage objectManage;
        /**
         * Holds only the bonus logos; it is drawn only during EXIT or STOP, after the black
         * overlay, so the logos stay undimmed on top.
         */
        private GameObjectManage layerdManage;
        /**
         * Pause menu cursor: 0 resumes play and 1 leaves the scene; UP and DOWN set it directly
         * without wrapping.
         */
        protected int selected = 0;
        /**
         * Number of result rows revealed so far, from 0 to 5; draw paints rows 0 to listsValue -
         * 1, and 5 also unlocks the total and the final transition.
         */
        protected int listsValue = 0;
        /**
         * Animation row of the life icons, cycling 0 to 5 each time the anime timer fires.
         */
        protected int animeValue = 0;
        /**
         * Recomputed every frame once all five rows are shown; row 4 shows it only while it is
         * positive.
         */
        protected int totalScore = 0;
        /**
         * Alpha (out of 255) of the black overlay: it is set to 128 while paused, back to 0 on
         * leaving the pause, and ramped in steps of 2 during EXIT.
         */
        protected int layer1Value = 0;
        /**
         * Alpha of SCENERY1, starting fully opaque; it counts down only after the season change
         * level is reached.
         */
        protected int layer2Value = 255;
        /**
         * Alpha of SCENERY2, counting up as layer2Value counts down, so the two always sum to 255
         * while the fade runs.
         */
        protected int layer3Value = 0;
        /**
         * Re-armed on every EXIT fade frame, so the first result row appears one full period after
         * the fade ends and each later row one period after the previous one.
         */
        protected VtTimer timer = new VtTimer(1000);
        /**
         * Paces animeValue, which selects the life icon animation frame.
         */
        protected VtTimer anime = new VtTimer(250);
        /**
         * Gates the READY to GO and GO to PLAY steps; sumCountWithReset reports true when the
         * count fills, then starts again.
         */
        protected ObserveCount count = new ObserveCount(60);

        /**
         * Builds the background from one randomly chosen layout row and, for the two playable
         * modes, the player control object.
         */
        public FieldScene(GAMEMODE _gamemode){
                //プロパティの初期化
                objectManage = new GameObjectManage();
                layerdManage = new GameObjectManage();

                //背景オブジェクトの空間初期化
                int rand = MaronSlipsGame.randomInt(0, 2);
                for(int i = 0; i < 3; i++){
                        if(GrassNormal[rand][i] != -1){
                                objectManage.addTask(new Grass(GrassNormal[rand][i], -1,0));
                        }
                        if(GrassFlower[rand][i] != -1){
                                objectManage.addTask(new Grass(GrassFlower[rand][i], -1,2));
                        }
                }

                // The mode is stored only after the grass is placed; nothing in the grass setup
                // depends on it.
                this.gameMode = _gamemode;
                //リプレイではクリとの生成は不要
                switch(_gamemode){
                        case SURVIVAL:
                        case TIMELIMIT:
                                objectManage.addTask(new KuriKunControl());
                                break;
                }
        }

        /**
         * Called once per frame: the status switch runs first, then the object managers, then the
         * ENTER pause handling and the season fade, which runs in every status, including STOP.
         */
        @Override
        public void proc(ImageContainer gr, SoundContainer  sound, VtInputManage key,GameSceneManage manage){
                // While paused, none of the status logic, timers, clouds or object managers run,
                // so the whole field freezes and only the menu cursor reacts.
                if(gameStatus != GAMESTATUS.STOP){
                        //確率で雲を生成
                        if(MaronSlipsGame.randomInt(0, 50) == 0){
                                objectManage.addTask(new Cloud());
                        }

                        //ゲームステータス
                        switch(gameStatus){
                                // Starts SE10 unless it is already playing, then moves straight to
                                // READY on the same frame.
                                case INIT:
                                        //準備イベント
                                        if(!sound.getSound("SE10").isPlaying()){
                                                sound.getSound("SE10").play();
                                        }
                                        gameStatus = GAMESTATUS.READY;
                                        break;

                                // READY and GO share this branch; each filling of count moves one
                                // step, so PLAY is reached after two full counts.
                                case READY:
                                case GO:
                                        //カウントが満了するごとにREADY→GO→PLAYへ進む
                                        if(count.sumCountWithReset()){
                                                if(gameStatus == GAMESTATUS.READY){
                                                        gameStatus = GAMESTATUS.GO;
                                                }else{
                                                        gameStatus = GAMESTATUS.PLAY;
                                                }
                                        }
                                        break;

                                case PLAY:
                                        //自動レベル判定
                                        int miniMaxLevel = 10 * MaronSlipsGame.gameLevel + MaronSlipsGame.gameLevel;
                                        if(MaronSlipsGame.gameEnemyGet >= miniMaxLevel){
                                                if(!sound.getSound("SE04").isPlaying()){
                                                        sound.getSound("SE04").play();
                                                }
                                                MaronSlipsGame.gameLevel++;
                                                //クリクンの位置を基準に文字を表示
                                                KuriKunControl kuriKun = (KuriKunControl)objectManage.getUserObject();
                                                // The LEVEL UP text is anchored 125 pixels left of
                                                // and 50 pixels above the player position.
                                                int sx = kuriKun.x - 125;
                                                int sy = kuriKun.y - 50;
                                                // The FONT8 copy sits one pixel right and down from
                                                // the FONT9 copy, giving the text a two-tone edge.
                                                objectManage.addTask(new StringObject(sx + 1, sy + 1, "LEVEL UP !", "FONT8"));
                                                objectManage.addTask(new StringObject(sx + 0, sy + 0, "LEVEL UP !", "FONT9"));
                                                objectManage.addTask(new SpecialEvent());
                                        }
                                        break;

                                // The overlay climbs by 2 per frame while it is at most 128, so
                                // from 0 it stops at 130 after 65 frames; only then do the result
                                // rows start.
                                case EXIT:
                                        //暗転→スコアの表示→ランキングに遷移
                                        if(layer1Value <= 128){
                                                layer1Value += 2;
                                                timer.reset();
                                                timer.setWakeTime(1000);
                                        }else{
                                                // While fewer than five rows are shown, each timer
                                                // expiry or ENTER press reveals one more row.
                                                if(listsValue < 5){
                                                        //ENTERでスキップ処理
                                                        if(timer.isPassingReset() || key.getInput("KEY_ENTER").getInputStatus() == VtInputStatus.PUSH_KEY){
                                                                listsValue++;
                                                                //スコアの表示音
                                                                if(listsValue < 5){
                                                                        sound.getSound("SE11").play();
                                                                }else{
                                                                        sound.getSound("SE12").play();
                                                                }

                                                                KuriKunControl kuriKun = (KuriKunControl)objectManage.getUserObject();

                                                                //ノーミスクリアボーナス
                                                                if(listsValue == 3 && MaronSlipsGame.gameEnemyHit == 0){
                                                                        layerdManage.addTask(new BonusLogo(BonusLogo.BONUSTYPE.NOHIT_CLEAR));
                                                                        MaronSlipsGame.gameScore += (MaronSlipsGame.gameLevel * 10000);
                                                                }
                                                                //タイムリミットボーナス
                                                                if(listsValue == 1 && gameMode != GAMEMODE.SURVIVAL && kuriKun.getLife() >= 0){
                                                                        layerdManage.addTask(new BonusLogo(BonusLogo.BONUSTYPE.TIMELIMIT_CLEAR));
                                                                        MaronSlipsGame.gameScore += 50000;
                                                                }
                                                        }
                                                }else{
                                                        //総合スコアの算出
                                                        totalScore = MaronSlipsGame.gameScore * 1 + MaronSlipsGame.gameLevel * 5000 + MaronSlipsGame.gameEnemyGet * 500 - MaronSlipsGame.gameEnemyHit * 500;
                                                        //ENTERで遷移処理
                                                        if(key.getInput("KEY_ENTER").getInputStatus() == VtInputStatus.PUSH_KEY){
                                                                //音楽の停止
                                                                if(sound.getSound("BGM02").isPlaying()){
                                                                        // The container-wide stop() runs only while BGM02 is
                                                                        // playing, before the track named by
                                                                        // MaronSlipsGame.musicName starts.
                                                                        sound.stop();
                                                                }
                                                                sound.getSound(MaronSlipsGame.musicName).play();
                                                                //初回起動の無効化
                                                                if(gameMode != GAMEMODE.REPLAY){
                                                                        MaronSlipsGame.firstBoot = false;
                                                                }
                                                                switch(gameMode){
                                                                        case SURVIVAL:
                                                                                // SURVIVAL adds 1 to the total before registration
                                                                                // and passes -100L and the string "NULL" where
                                                                                // TIMELIMIT passes a seed and a replay log.
                                                                                totalScore++;
                                                                                manage.setScene(new RegistRecodeScene(MaronSlipsGame.gameLevel,
                                                                                                totalScore,
                                                                                                -100L,
                                                                                                "NULL"));
                                                                                break;
                                                                        case TIMELIMIT:
                                                                                // TIMELIMIT hands over the game seed and the player
                                                                                // replay log with the level and total for
                                                                                // registration.
                                                                                KuriKunControl kuriKun = (KuriKunControl)objectManage.getUserObject();
                                                                                manage.setScene(new RegistRecodeScene(MaronSlipsGame.gameLevel,
                                                                                                totalScore,
                                                                                                MaronSlipsGame.gameSeed,
                                                                                                kuriKun.getReplayLog()));
                                                                                break;
                                                                        case REPLAY:
                                                                                // A finished replay skips registration and returns
                                                                                // to ReadRecodeScene.
                                                                                manage.setScene(new ReadRecodeScene());
                                                                                break;
                                                                }
                                                        }
                                                }
                                        }
                                        break;
                        }
                        // Cycles through the six animation rows of the life icon, 0 to 5, then
                        // back to 0.
                        if(anime.isPassingReset()){
                                animeValue = (animeValue + 1) % 6;
                        }
                        // Bonus logos are processed before the field objects each frame.
                        layerdManage.proc(gr, sound, key);
                        objectManage.proc(gr, sound, key);
                }else{
                        // In the pause menu UP picks the first entry and DOWN picks the second;
                        // pressing one again keeps the same choice.
                        if(key.getInput("KEY_UP").getInputStatus() == VtInputStatus.PUSH_KEY){
                                selected = 0;
                        }
                        if(key.getInput("KEY_DOWN").getInputStatus() == VtInputStatus.PUSH_KEY){
                                selected = 1;
                        }
                }
                //ゲームの一時停止と復帰
                if(key.getInput("KEY_ENTER").getInputStatus() == VtInputStatus.PUSH_KEY){
                        switch(gameStatus){
                                case PLAY:
                                        // A half-strength overlay of 128 dims the field behind the
                                        // menu.
                                        layer1Value = 128;
                                        gameStatus = GAMESTATUS.STOP;
                                        break;
                                case STOP:
                                        // The overlay is cleared whether the player resumes or
                                        // leaves.
                                        layer1Value = 0;
                                        if(selected == 0){
                                                gameStatus = GAMESTATUS.PLAY;
                                        }else{
                                                //音楽の停止
                                                if(sound.getSound("BGM02").isPlaying()){
                                                        sound.stop();
                                                }
                                                // Leaving mid-game returns a replay to
                                                // ReadRecodeScene and any other mode to LogoScene,
                                                // without registering a score.
                                                switch(gameMode){
                                                        case REPLAY:
                                                                manage.setScene(new ReadRecodeScene());
                                                                break;
                                                        default:
                                                                manage.setScene(new LogoScene());
                                                                break;
                                                }
                                        }
                                        break;
                        }
                }

                //背景フィルタ処理
                if(MaronSlipsGame.gameLevel >= SEASON_CHANGE_LEVEL){
                        if(layer2Value > 0){
                                layer2Value--;
                        }
                        if(layer3Value < 255){
                                layer3Value++;
                        }
                }
        }

        //数字文字から数値への変換
        @Override
        protected int ascAt(String _text,int _position){
                // Turns one digit character into its value, for example '7' into 7; any other
                // character gives its code distance from '0'.
                return _text.charAt(_position) - '0';
        }

        //背景やスコアなどの描画
        @Override
        public void draw(ImageContainer gr, Graphics2D g2d){
                //クリクンの取得
                KuriKunControl kuriKun = (KuriKunControl)objectManage.getUserObject();

                // Everything except the pause menu needs the player object, so without it only the
                // menu can appear.
                if(kuriKun != null){
                        // Scenery is drawn only when both images are loaded, even if only one
                        // layer is visible.
                        if(!gr.isNull("SCENERY1") && !gr.isNull("SCENERY2")){
                                //画面サイズ
                                final int fullWidth = MaronSlips.SCREEN_WIDTH;
                                final int fullHeight = MaronSlips.SCREEN_HEIGHT;

                                //スクロールイメージを生成
                                int scrollX = kuriKun.calcScrollU();
                                int scrollY = kuriKun.calcScrollV();
                                // A layer with alpha 0 is skipped; at 255 it is drawn fully
                                // opaque.
                                if(layer2Value > 0){
                                        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)layer2Value / 255));
                                        g2d.drawImage(gr.getImage("SCENERY1").getImage(),
                                                        0, 0,
                                                        0 + fullWidth,0 + fullHeight,
                                                        scrollX + 0, scrollY + 0,
                                                        scrollX + fullWidth,scrollY + fullHeight,
                                                        this);
                                }
                                if(layer3Value > 0){
                                        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)layer3Value / 255));
                                        g2d.drawImage(gr.getImage("SCENERY2").getImage(),
                                                        0, 0,
                                                        0 + fullWidth,0 + fullHeight,
                                                        scrollX + 0, scrollY + 0,
                                                        scrollX + fullWidth,scrollY + fullHeight,
                                                        this);
                                }
                                // The alpha is reset to opaque so that the objects and HUD drawn
                                // next are not faded.
                                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                        }

                        if(objectManage != null){
                                objectManage.draw(gr, g2d);
                        }

                        //状態表示
                        if(!gr.isNull("STATUS")){
                                // Draws getLife() + 1 icons 10 pixels apart at y 45, so the
                                // 20-pixel icons overlap; life 2 gives icons at x 20, 30 and 40.
                                for(int i = 0; i < kuriKun.getLife() + 1; i++){
                                        int ix = 20 + (i + 0) * 10;
                                        int iy = 20 * 2 + 5;
                                        g2d.drawImage(gr.getImage("STATUS").getImage(),
                                                        0 + ix,0 + iy,
                                                        STATUS_WIDTH + ix, STATUS_HEIGHT + iy,
                                                        STATUS_WIDTH * (0),STATUS_WIDTH * (animeValue + 0),
                                                        STATUS_WIDTH * (1),STATUS_WIDTH * (animeValue + 1),
                                                        this);
                                }
                        }
                        //スコアの表示
                        int start = 20;
                        int length = FONT_WIDTH;
                        // The score is zero-padded to eight digits at the top left, for example
                        // 1234 becomes 00001234.
                        drawImgString(start,10, FONT_WIDTH, FONT_HEIGHT, String.format("%08d", MaronSlipsGame.gameScore),"FONT1",gr ,g2d);

                        //レベルの表示
                        String frontGoal = String.format("%02d", MaronSlipsGame.gameLevel);
                        // Right-aligns the level so it ends at x 620: "07" is 40 pixels wide and
                        // starts at 580, and a three-digit level starts at 560.
                        int front = 620 -  frontGoal.length() * length;
                        drawImgString(front,10, FONT_WIDTH, FONT_HEIGHT, frontGoal,"FONT1",gr ,g2d);

                        if(!gr.isNull("STATUS")){
                                // The flight icon sits at x 20, y 85, from STATUS column 3, with
                                // gauge cells from column 1 to its right.
                                if(kuriKun.isFlying()){
                                        int ix = FONT_WIDTH * 1;
                                        int iy = FONT_HEIGHT * 2 + 25;
                                        g2d.drawImage(gr.getImage("STATUS").getImage(),
                                                        0 + ix,0 + iy,
                                                        STATUS_WIDTH + ix, STATUS_HEIGHT + iy,
                                                        STATUS_WIDTH * (3),STATUS_WIDTH * (0),
                                                        STATUS_WIDTH * (4),STATUS_WIDTH * (1),
                                                        this);
                                        //1の位を2で割った数が充電量
                                        for(int i = 0; i < (kuriKun.getFlyTime() + 1) / 2; i++){
                                                ix = FONT_WIDTH * 2 + i * 10;
                                                iy = FONT_HEIGHT * 2 + 25;
                                                g2d.drawImage(gr.getImage("STATUS").getImage(),
                                                                0 + ix,0 + iy,
                                                                STATUS_WIDTH + ix, STATUS_HEIGHT + iy,
                                                                STATUS_WIDTH * (1),STATUS_WIDTH * (0),
                                                                STATUS_WIDTH * (2),STATUS_WIDTH * (1),
                                                                this);
                                        }
                                }
                                // The super state uses the row 20 pixels below the flight row,
                                // with icon column 4 and gauge column 2.
                                if(kuriKun.isSuper()){
                                        int ix = FONT_WIDTH * 1;
                                        int iy = FONT_HEIGHT * 2 + 45;
                                        g2d.drawImage(gr.getImage("STATUS").getImage(),
                                                        0 + ix,0 + iy,
                                                        STATUS_WIDTH + ix, STATUS_HEIGHT + iy,
                                                        STATUS_WIDTH * (4),STATUS_WIDTH * (0),
                                                        STATUS_WIDTH * (5),STATUS_WIDTH * (1),
                                                        this);
                                        //1の位を2で割った数が充電量
                                        for(int i = 0; i < (kuriKun.getSupTime() + 1) / 2; i++){
                                                ix = FONT_WIDTH * 2 + i * 10;
                                                iy = FONT_HEIGHT * 2 + 45;
                                                g2d.drawImage(gr.getImage("STATUS").getImage(),
                                                                0 + ix,0 + iy,
                                                                STATUS_WIDTH + ix, STATUS_HEIGHT + iy,
                                                                STATUS_WIDTH * (2),STATUS_WIDTH * (0),
                                                                STATUS_WIDTH * (3),STATUS_WIDTH * (1),
                                                                this);
                                        }
                                }
                        }
                        //センターステージロゴの表示
                        if(gameStatus == GAMESTATUS.READY || gameStatus == GAMESTATUS.GO){
                                if(!gr.isNull("FONT4")){
                                        int i = (gameStatus == GAMESTATUS.READY ? 0 : 1);
                                        int ix = FIELD_WIDTH / 10;
                                        int iy = FIELD_HEIGHT * 3 / 10;
                                        g2d.drawImage(gr.getImage("FONT4").getImage(),
                                                        0 + ix,0 + iy,
                                                        LOGO_WIDTH + ix, LOGO_HEIGHT + iy,
                                                        LOGO_WIDTH * (0),LOGO_HEIGHT * (0 + i),
                                                        LOGO_WIDTH * (1),LOGO_HEIGHT * (1 + i),
                                                        this);
                                }
                        }
                        //ゲーム終了時の描画
                        if(gameStatus == GAMESTATUS.EXIT || gameStatus == GAMESTATUS.STOP){
                                //暗転
                                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)layer1Value / 255));
                                // The overlay alpha is layer1Value / 255, so the pause value of
                                // 128 is about half strength.
                                g2d.setColor(new Color(0x0<<16 | 0x0<<8 | 0x0));
                                g2d.fillRect(0, 0, MaronSlips.SCREEN_WIDTH, MaronSlips.SCREEN_HEIGHT);
                                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                                // Row i is drawn at y = 80 × (i + 1), so rows fall at 80, 160,
                                // 240, 320 and 400.
                                for(int i = 0; i < listsValue; i++){
                                        int ix = 40;
                                        int iy = RESULT_STR_HEIGHT * (i + 1) * 2;
                                        // Before the total row a white separator is drawn from x
                                        // 20 to 600 at y 380, 20 pixels above the row.
                                        if(i == 4){
                                                g2d.setColor(new Color(0xFFFFFF));
                                                g2d.drawLine(20,
                                                                iy - 20,
                                                                600,
                                                                iy - 20);
                                        }

                                        if(!gr.isNull("FONT6")){
                                                g2d.drawImage(gr.getImage("FONT6").getImage(),
                                                                0 + ix,0 + iy,
                                                                RESULT_STR_WIDTH + ix, RESULT_STR_HEIGHT + iy,
                                                                RESULT_STR_WIDTH * (0),RESULT_STR_HEIGHT * (0 + i),
                                                                RESULT_STR_WIDTH * (1),RESULT_STR_HEIGHT * (1 + i),
                                                                this);
                                        }

                                        // Values start at x 40 + 200 + 30 = 270, right of the
                                        // labels.
                                        ix += RESULT_STR_WIDTH + 30;
                                        switch(i){
                                                case 0:
                                                        drawImgString(ix, iy, RESULT_FONT_WIDTH, RESULT_FONT_HEIGHT,
                                                                        String.format("%d",MaronSlipsGame.gameScore), "FONT7", gr, g2d);
                                                        break;
                                                case 1:
                                                        drawImgString(ix, iy, RESULT_FONT_WIDTH, RESULT_FONT_HEIGHT,
                                                                        String.format("%d",MaronSlipsGame.gameLevel), "FONT7", gr, g2d);
                                                        break;
                                                case 2:
                                                        drawImgString(ix, iy, RESULT_FONT_WIDTH, RESULT_FONT_HEIGHT,
                                                                        String.format("%d",MaronSlipsGame.gameEnemyGet), "FONT7", gr, g2d);
                                                        break;
                                                case 3:
                                                        drawImgString(ix, iy, RESULT_FONT_WIDTH, RESULT_FONT_HEIGHT,
                                                                        String.format("%d",MaronSlipsGame.gameEnemyHit), "FONT7", gr, g2d);
                                                        break;
                                                case 4:
                                                        // The total is hidden while it is 0 or negative,
                                                        // which also covers the frame before proc first
                                                        // computes it.
                                                        if(totalScore > 0){
                                                                drawImgString(ix, iy, RESULT_FONT_WIDTH, RESULT_FONT_HEIGHT,
                                                                                String.format("%d",totalScore), "FONT7", gr, g2d);
                                                        }
                                                        break;
                                        }
                                }
                                //結果に付随する表示
                                if(layerdManage != null){
                                        layerdManage.draw(gr, g2d);
                                }
                        }
                }
                // The two FONT11 menu entries are drawn at x 255, at y 223 and 258.
                if(gameStatus == GAMESTATUS.STOP){
                        for(int i = 0; i < 2; i++){
                                int ix = 255;
                                int iy = 223 + MENU_HEIGHT * i;
                                g2d.drawImage(gr.getImage("FONT11").getImage(),
                                                0 + ix,0 + iy,
                                                MENU_WIDTH + ix, MENU_HEIGHT + iy,
                                                MENU_WIDTH * (0),MENU_HEIGHT * (0 + i),
                                                MENU_WIDTH * (1),MENU_HEIGHT * (1 + i),
                                                this);
                        }
                        //選択肢の強調表示
                        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                        g2d.setColor(new Color(0xFFFFFF));
                        g2d.fillRect(255, 223 + MENU_HEIGHT * selected, MENU_WIDTH, MENU_HEIGHT);
                        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                }

        }
}
