package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.utility.MyRandom;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Door extends FullCanvas implements Runnable {
    private boolean test = false;
    private MJGame parent = null;

    private boolean startFlag = true;

    private int[] diceValue = new int[3];

    private int dealer;

    private Thread task = null;

    private int state = -1;

    private int tick = 50;

    private static Image imageButton = null;
    private static Image imageButtonD = null;

    static {
        imageButton =
                CardImage.getImage("/images/i_start.png");
        imageButtonD =
                CardImage.getImage("/images/i_start_d.png");
    }

    public Door(MJGame parent) {
        this.parent = parent;
    }


    public void paint(Graphics g) {
        g.drawImage(CardImage.imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xCCCC00);
        g.fillRect(3, 43, 170, 98);
        g.setColor(255, 255, 0);
        g.drawRect(3, 43, 170, 98);
        g.setColor(0, 0, 0);
        if (dealer != 0) {
            g.drawString("莊家擲骰子...", 60, 100, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(startFlag ? imageButton : imageButtonD, 73, 100, Graphics.LEFT | Graphics.TOP);
        }
        int curX = 43;
        int y = 66;
        // While rolling, each frame records random faces 1-6 in diceValue, so the last frame
        // rolled is the result; state 2 only draws it, and the other states show new faces.
        if (state == 1) {
            int r;
            int count = 0;
            do {
                r = MyRandom.randomize(6);
                diceValue[count] = r + 1;
                g.drawImage(CardImage.imagesDice[r], curX, y, Graphics.LEFT | Graphics.TOP);
                curX += 36;
            } while (++count < 3);
        } else {
            int ra;
            int count = 0;
            do {
                if (state != 2)
                    diceValue[count] = MyRandom.randomize(6) + 1;
                ra = diceValue[count] - 1;
                g.drawImage(CardImage.imagesDice[ra], curX, y, Graphics.LEFT | Graphics.TOP);
                curX += 36;
            } while (++count < 3);
        }
    }

    protected void keyPressed(int keyCode) {
        if (!startFlag)
            return;
        int action = getGameAction(keyCode);
        if (action == FIRE)
            startFlag = false;
    }

    public void start() {
        startFlag = true;
        // dealer is zero-based here; 0 means this player, who has to press FIRE to roll.
        dealer = parent.getDealer() - 1;
        state = 0;
        tick = 5;
        if (task == null) {
            task = new Thread(this);
            task.start();
        }
    }

    public void run() {
        Thread tloop = Thread.currentThread();
        while (tloop == task) {
            --tick;
            switch (state) {
                case 0:
                    // State 0 waits for this player's FIRE press, or moves on right away when
                    // another seat deals.
                    if (!startFlag || dealer != 0) {
                        startFlag = false;
                        state = 1;
                        // Twelve ticks at 100 ms give about 1.2 s of rolling animation.
                        tick = 12;
                    }
                    break;

                case 1:
                    if (tick <= 0) {
                        tick = 2;
                        state = 2;
                    }
                    repaint();
                    break;

                case 2:
                    if (tick <= 0) {
                        state = -1;
                        // The dice sum reaches the game in the range 3-18.
                        parent.doorComplete(diceValue[0] + diceValue[1] + diceValue[2]);
                    }
                    break;
            }
            try {
                // Frames run every 100 ms while rolling and every second otherwise.
                Thread.sleep(state != 1 ? 1000 : 100);
            } catch (InterruptedException e) {
            }
        }
        // The loop ends only when task is replaced, and then the shared static button images are
        // dropped for all Door instances.
        imageButton = null;
        imageButtonD = null;
        task = null;
    }
}
