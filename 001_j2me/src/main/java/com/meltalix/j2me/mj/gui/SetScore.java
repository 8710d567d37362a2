package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.mj.control.DataStore;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 16張麻將---分數重設確認
 *
 */
public class SetScore extends FullCanvas {
    // 上層
    private MJGame parent = null;

    // 成績回復
    private boolean recovered = false;

    /***************************************************************************
     * 建構子
     *
     * @param _parent MJGame
     **************************************************************************/
    public SetScore(MJGame _parent) {
        parent = _parent;
    }

    /***************************************************************************
     * paint
     **************************************************************************/
    public void paint(Graphics g) {

        // 描繪背景
        g.drawImage(CardImage.imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Yellow box with a brighter border, drawn over the background at 8,43, size 160 by 84.
        g.setColor(0xcccc00);
        g.fillRect(8, 43, 160, 84);
        g.setColor(0xffff00);
        g.drawRect(8, 43, 160, 84);

        int px = 34;
        int tate = 58;

        // 顯示文字設定
        g.setColor(0x000000);

        // Before reset the dialog asks for confirmation; afterwards it only reports the result.
        if (!recovered) {
            g.drawString("您的成績將", 55, tate, Graphics.TOP | Graphics.LEFT);
            g.drawString("回復預設值1,0000分", 30, tate + 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("你確定嗎?", 55, tate + 40, Graphics.TOP | Graphics.LEFT);

            g.setColor(0xffff00);
            g.drawString("[確定] 請按 ok鍵", px, tate + 87, Graphics.TOP | Graphics.LEFT);
            g.drawString("[放棄] 請按 其它鍵", px, tate + 102, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0xff0000);
            g.drawString("您的成績已回復10,000分", 23, tate + 13, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffcc);
            g.fillRect(8, tate + 49, 160, 20);
            g.setColor(0xff3300);
            g.drawString("[離開] 請按 任意鍵", px, tate + 53, Graphics.TOP | Graphics.LEFT);
        }

    }

    /***************************************************************************
     * keyPressed
     **************************************************************************/
    protected void keyPressed(int keyCode) {

        // 按下 確定、中間鍵
        int GAMEKEY = getGameAction(keyCode);

        // OK按下時
        if (GAMEKEY == Canvas.FIRE && !recovered) {
            // Record store 3 holds the score; it is reset to 10000 and closed right away.
            DataStore rs = new DataStore(DataStore.dB[3]);
            rs.setData(10000L);
            rs.closeStore();
            // Marking recovered makes the next key of any kind, FIRE included, go back to the
            // menu.
            recovered = true;
            repaint();
        } else {
            // Any non-FIRE key cancels before the reset, and any key exits after it.
            parent.showMenu();
        }
    }
}
