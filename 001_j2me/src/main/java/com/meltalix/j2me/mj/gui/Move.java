package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.utility.MyRandom;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 16張麻將----移動(連續擲骰子決定移動步數)
 *
 */
public class Move extends FullCanvas implements Runnable {
    // 上層
    private MJGame parent = null;

    // 本位者
    private String selfName;

    // 擲幾次
    private int rollCount;

    // 等待按鍵中
    private boolean startFlag = true;

    // 骰子數
    private int[] diceValue = new int[3];
    /**
     * Sum of the three dice as added up by each paint in state 2.
     */
    private int diceTotal;

    // 方位
    private String[] NAMES =
    {
            "麻將王", " 左鄰", " 對家", " 右舍"
    };

    // Thread
    private Thread task = null;

    // State
    // -1
    // 0 : 等待擲骰
    // 1 : 連動骰子
    // 2 : 骰子值確定
    private int state = -1;
    /**
     * Countdown for the current state, decremented once per run loop; each state resets it when it
     * changes state.
     */
    private int tick = 5;

    // 按鈕影像
    private static Image imageButton = null;

    // 按下的按鈕影像
    private static Image imageButtonD = null;
    /**
     * Loaded once per class; run() nulls both images when its thread ends, so a later Move would
     * draw null buttons.
     */
    static
    {
        imageButton = CardImage.getImage("/images/i_move.png");
        imageButtonD = CardImage.getImage("/images/i_move_d.png");
    }

    /***************************************************************************
     * 建構子 引數 : _parent MJGame
     **************************************************************************/
    public Move(MJGame _parent)
    {
        parent = _parent;
    }

    /***************************************************************************
     * paint *
     **************************************************************************/
    public void paint(Graphics g)
    {
        try
        {
            g.drawImage(CardImage.imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

            // 頭之訊息表示部的描繪
            // 底顏色
            g.setColor(0xcccc00);

            // 底描繪
            g.fillRect(3, 43, 170, 99);

            // 框描繪
            g.setColor(0xffff00);
            g.drawRect(3, 43, 170, 99);

            // 顯示文字設定
            g.setColor(0x000000);

            // 名字的描繪
            int px = 10;
            int yoko;
            int tate = 54;
            int i = 0;

            do
            {
                yoko = px;
                // Four name columns 41 pixels apart starting at x=10: 10, 51, 92, 133.
                g.drawString(NAMES[i], px, 54, Graphics.TOP | Graphics.LEFT);
                g.drawImage(CardImage.imagesFigure[i], yoko, tate + 15, Graphics.TOP
                        | Graphics.LEFT);
                px += 41;

                i++;
            }while (i < 4);

            // 骰子按鈕的背景
            g.drawImage(imageButton, 113, 113, Graphics.TOP | Graphics.LEFT);

            // 骰子的描繪
            int yt = 110;
            yoko = 14;
            int mt = 0;
            i = 0;
            diceTotal = 0;

            do
            {
                // States -1 and 0 show a fixed face (index 5) before the roll begins.
                if (state < 1)
                {
                    g.drawImage(CardImage.imagesDice[5], yoko, yt, Graphics.TOP
                            | Graphics.LEFT);
                } else if (state == 1)
                {
                    // While rolling, each repaint picks fresh faces 0..5 and stores them as 1..6,
                    // so the last frame painted in state 1 becomes the result.
                    mt = MyRandom.randomize(6);
                    diceValue[i] = mt + 1;
                    g.drawImage(CardImage.imagesDice[mt], yoko, yt, Graphics.TOP
                            | Graphics.LEFT);
                } else if (state == 2)
                {
                    // diceValue holds 1..6, so subtracting one gives the 0-based image index.
                    g.drawImage(CardImage.imagesDice[diceValue[i] - 1], yoko, yt,
                            Graphics.TOP | Graphics.LEFT);
                    diceTotal += diceValue[i];
                }

                yoko += 33;

                i++;
            }while (i < 3);

            // Pressed button image marks the roll in progress.
            if (state == 1)
            {
                // 按鈕
                g.drawImage(imageButtonD, 113, 113, Graphics.TOP | Graphics.LEFT);
            }

            // 不是骰子值確定狀態時就結束
            if (state != 2)
            {
                return;
            }

            // 決定東南西北順位
            mt = diceTotal % 4;

            // 描繪風數值位置---
            px = 10;
            tate = 69;

            // 底顏色
            g.setColor(0xcccc00);

            // 底描繪
            g.fillRect(px, tate, 153, 36);
            i = 0;

            do
            {
                // 風位
                g.drawImage(CardImage.imagesWind[mt], px, tate, Graphics.TOP | Graphics.LEFT);
                px += 41;

                mt++;
                // Wraps the wind index so all four columns get a distinct wind.
                if (mt == 4)
                {
                    mt = 0;
                }

                i++;
            }while (i < 4);

            // 按鈕
            g.drawImage(imageButtonD, 113, 113, Graphics.TOP | Graphics.LEFT);
        }
        catch (Exception e)
        {
        }
    }

    /***************************************************************************
     * keyPressed *
     **************************************************************************/
    public void keyPressed(int keyCode)
    {
        // 等待時間
        if (!startFlag)
        {
            // Only the first FIRE press counts; after that the flag stays false until start()
            // resets it.
            return;
        }

        // 按下確定、中間鍵
        int GAMEKEY = getGameAction(keyCode);

        if (GAMEKEY == Canvas.FIRE)
        {
            // Clearing the flag ends the state-0 wait on the next loop of run().
            startFlag = false;
        }
    }

    /***************************************************************************
     * start Game *
     **************************************************************************/
    public void start()
    {
        startFlag = true;

        // 等待擲骰
        state = 0;
        tick = 5;
        // Reuses a running thread; only creates one when the previous thread has cleared task.
        if (task == null)
        {
            task = new Thread(this);
            task.start();
        }
    }

    /***************************************************************************
     * run *
     **************************************************************************/
    public void run()
    {
        Thread thisThread = Thread.currentThread();

        // Loop ends only when task is replaced or nulled; setting state to -1 alone leaves it
        // spinning at the one-second sleep.
        while (thisThread == task)
        {

            // 輪迴
            tick--;

            // State配合動作
            switch (state)
            {
                // 等待擲骰
                case 0:
                {
                    // 時間未到且尚未按鍵時繼續等待
                    if (tick > 0 && startFlag)
                    {
                        // Waits up to about five one-second ticks for FIRE before rolling
                        // automatically.
                        break;
                    }

                    // 時間經過就中止
                    startFlag = false;

                    state = 1;
                    // Twelve ticks at 100 ms gives about 1.2 seconds of rolling dice.
                    tick = 12;
                }
                    break;

                // 骰子轉
                case 1:
                {
                    // The switch to state 2 happens before the repaint, so the final paint shows
                    // the fixed values rather than new random ones.
                    if (tick <= 0)
                    {
                        state = 2;
                        tick = 2;
                    }
                    repaint();
                }
                    break;

                // 骰子值確定
                case 2:
                {
                    if (tick <= 0)
                    {
                        state = -1;
                        // Passes the sum of the dice, which is 3..18, independent of diceTotal.
                        parent.moveComplete(diceValue[0] + diceValue[1] + diceValue[2]);
                    }
                }
                    break;
            }

            try
            {
                // Short sleep only while rolling so the dice animate; other states tick once a
                // second.
                Thread.sleep((state == 1) ? 100 : 1000);
            }
            catch (InterruptedException ie)
            {
            }
        }

        imageButton = null;
        imageButtonD = null;
        task = null;
    }
}
