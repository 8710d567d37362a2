package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Instruction extends FullCanvas {
    private static MJGame parent = null;

    /**
     * The first string of each group is drawn as a red heading with a marker block; the rest are
     * drawn black.
     */
    private String[][] instruc = {
            {
                    "按鍵操作說明",
                    "選單鍵：叫出/離開遊戲選單",
                    "上下鍵：選單項目之選擇",
                    "左右鍵：玩牌時出/胡牌等選擇",
                    "確定鍵：選擇確認"
            }
            ,
            {
                    "玩家分數重設",
                    "按選單>功能選項>分數設定",
                    "您可以回到預設值10,000分"
            }
    };

    private Image image = null;

    public Instruction(MJGame parent) {
        this.parent = parent;
    }

    protected void paint(Graphics g) {
        g.drawImage(CardImage.imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
        int x = 10;
        int y = 22;
        int i = 0;
        int j;

        g.setColor(255, 0, 0);
        while (i < instruc.length) {
            j = 0;

            while (j < instruc[i].length) {
                g.setColor(j != 0 ? 0 : 0xCC0000);
                if (j == 0)
                    g.fillRect(x - 8, y + 1, 6, 8);
                g.drawString(instruc[i][j], x, y, Graphics.LEFT | Graphics.TOP);
                j++;
                // Each line takes 15 pixels and each group adds 5 more before the next.
                y += 15;
            }
            i++;
            y += 5;
        }

        g.setColor(0xFFFF00);
        g.drawString("請按任意鍵繼續", 50, 190, Graphics.LEFT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {
        parent.showMenu();
    }
}
