package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class MJReport extends FullCanvas {
    private static MJGame parent = null;

    private static long[] scores = new long[4];

    private static long[] totalScores = new long[4];

    private static final String names[] =
            {
                    "麻將王", " 左鄰", " 對家", " 右舍"
            };

    private static final String total[] = {"分數", "前計", "本局", "累計"};

    /**
     * The arrays are stored as given, not copied, into static fields that all reports share.
     */
    public MJReport(MJGame parent, long score[], long AllScore[]) {
        MJReport.parent = parent;
        MJReport.scores = score;
        MJReport.totalScores = AllScore;
    }

    protected void paint(Graphics g) {
        g.drawImage(CardImage.imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
        int x = 36, y = 20;

        g.setColor(0xCCCC00);
        g.fillRect(0, y + 30, getWidth(), y);
        g.setColor(0xFFFFCC);
        g.fillRect(0, y * 2 + 30, getWidth(), y);
        g.setColor(0xFFFFFF);
        g.fillRect(0, y * 3 + 30, getWidth(), y);
        g.setColor(0xFFFFCC);
        g.fillRect(0, y * 4 + 30, getWidth(), y);

        g.setColor(255, 255, 0);
        g.drawRect(0, y + 30, getWidth(), y * 4);

        y += 34;
        for (int i = 0; i < 4; i++) {
            g.setColor(0, 0, 0);
            g.drawString(names[i], x, y, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xFF3300);
            // The earlier total is worked out, e.g. a total of 120 with 20 this round shows 100.
            g.drawString("" + (totalScores[i] - scores[i]), x, y + 20, Graphics.LEFT | Graphics.TOP);
            g.drawString("" + scores[i], x, y + 40, Graphics.LEFT | Graphics.TOP);
            g.drawString("" + totalScores[i], x, y + 60, Graphics.LEFT | Graphics.TOP);
            x += 35;
        }
        x = 1;
        int count = 0;
        do {
            if (count == 0) {
                g.setColor(0);
            } else {
                g.setColor(0x996600);
            }
            g.drawString(total[count], x, y, Graphics.LEFT | Graphics.TOP);
            y += 20;
        } while (++count < 4);

        g.setColor(0xFFFF00);
        g.drawString("請按任意鍵繼續", 50, 154, Graphics.LEFT | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {
        // Soft keys pause the game from this screen; any other key confirms and drops the score
        // arrays, so painting again would fail.
        if (keyCode == FullCanvas.KEY_SOFTKEY2 || keyCode == KEY_SOFTKEY1)
            parent.gamePause(this);
        else {
            parent.reportOK();
            scores = null;
            totalScores = null;
        }

    }

}
