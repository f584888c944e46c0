/*
 * Draws text from a bitmap font image whose glyph cells form a grid 20 cells wide, ordered by
 * character code starting from the space character.
 */
package jp.belvatec.game.MaronSlips.GameScene;

import java.awt.Graphics2D;

import jp.belvatec.game.MaronSlips.GameEngine.GameScene;
import jp.belvatec.game.MaronSlips.GameEngine.ImageContainer;

public abstract class BasicScene extends GameScene {
    public static final int IMG_FONT_WIDTH  = 25;
    public static final int IMG_FONT_HEIGHT = 25;
    
    protected int ascAt(String s, int at){ 
        // Space (32) maps to cell 0; e.g. 'A' (65) gives 33, which is column 13, row 1 of the
        // grid.
        return (int)(s.charAt(at)) - 32; 
    }
    
    protected void drawImgString(int x, int y, int width, int height, String s, String name, ImageContainer ic, Graphics2D d) {
        // Nothing is drawn if no image is registered under name.
        if(!ic.isNull(name)){
            for(int i = 0; i < s.length(); i++) {
                int code = ascAt(s, i);
                // Copies the glyph's cell to the i-th slot, so characters sit side by side, width
                // pixels apart.
                d.drawImage(
                    ic.getImage(name).getImage(), x + width * i, y,
                    x + width * i + width, y + height,
                    width * (code % 20), height * (code / 20),
                    width * (code % 20 + 1), height * (code / 20 + 1), this
                );
            }
        }
    }
    protected void drawImgString(int x, int y, String s, String name, ImageContainer ic, Graphics2D d) { 
        drawImgString(x, y, IMG_FONT_WIDTH, IMG_FONT_HEIGHT, s, name, ic, d); 
    }
}
