package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.mj.control.DataStore;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Board extends FullCanvas {
    private DataStore scoreStore = new DataStore(DataStore.dB[3]);
    private DataStore upScoreStore = new DataStore(DataStore.dB[4]);
    private long score, upScore;

    private boolean startFlag = false;
    private boolean upLoadFlag = false;
    private static MJGame parent;

    public Board(MJGame parent) {
        Board.parent = parent;

        // With no saved score the board shows the no-data text and upload is never offered.
        if (scoreStore.isNotNull()) {
            score = scoreStore.getDataNum();
            if (upScoreStore.isNotNull()) {
                upScore = upScoreStore.getDataNum();
            } else
                upScore = 10000;
            if (score > upScore) {
                upLoadFlag = true;
            }
            startFlag = true;
        }

        // Both stores are closed right after reading, so the values are read only once, when the
        // board is built.
        scoreStore.closeStore();
        upScoreStore.closeStore();
    }

    public void paint(Graphics g) {
        g.drawImage(CardImage.imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xCCCC00);
        g.fillRect(8, 43, 160, 80);
        g.setColor(0xFFFF00);
        g.drawRect(8, 43, 160, 80);
        if (startFlag) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(0xCCCC00);
            g.fillRect(8, 43, 160, 40);
            g.setColor(0xFF3300);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("目前累計分數", 42, 57, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xFFFFCC);
            g.fillRect(8, 83, 160, 40);
            g.setColor(0xFF3300);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("" + score, 70, 97, Graphics.LEFT | Graphics.TOP);
        } else {
            g.setColor(255, 0, 0);
            g.drawString("還沒開打", 55, 60, Graphics.LEFT | Graphics.TOP);
            g.drawString("找不到資料喔", 42, 80, Graphics.LEFT | Graphics.TOP);
        }
        if (upLoadFlag) {
            g.setFont(Font.getDefaultFont());
            g.drawString("成績不錯喔", 60, 137, Graphics.LEFT | Graphics.TOP);
            g.drawString("如想上傳請按左右方向鍵", 20, 154, Graphics.LEFT | Graphics.TOP);
        }

        g.setFont(Font.getDefaultFont());
        g.setColor(0xFFFF00);
        g.drawString("請按其它任意鍵繼續", 35, 190, Graphics.LEFT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // Upload is offered once; after it is chosen the flag is cleared, so a later left/right
        // press goes back to the menu.
        if (upLoadFlag && (action == Canvas.LEFT || action == Canvas.RIGHT)) {
            parent.showUpload(score);
            upLoadFlag = false;
        } else
            parent.showMenu();
    }
}
