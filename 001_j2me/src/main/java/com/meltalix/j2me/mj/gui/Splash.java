package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJ;
import com.meltalix.j2me.utility.NokiaSound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 16張麻將共用 --SplashScreen.
 */
public class Splash extends FullCanvas implements Runnable {

    // 圖片
    Image image = null;

    // 上層
    MJ parent = null;

    // 計時器
    Timer splashTmr = null;

    // 自動關閉控制
    boolean notAuto = true;

    /***************************************************************************
     * 開始計時.
     */
    private void startTimer() {

        // 建立tast
        TimerTask splashTask = new TimerTask() {

            /********************************************************************
             * 自動關閉.
             */
            public void run() {

                // Runs on the Timer thread, so it can race with keyPressed; both test and clear
                // notAuto under the splash's lock, and only the first completes.
                synchronized (Splash.this) {
                    // 已自動處理完成後，不需要再執行
                    if (!notAuto) {
                        return;
                    }
                    notAuto = false;
                }

                parent.splashComplete();
                image = null;

                splashTmr.cancel();
                splashTmr = null;

            }
        };

        // 建立計時物件
        splashTmr = new Timer();
        // Closes the splash automatically after five seconds unless a key comes first.
        splashTmr.schedule(splashTask, 5 * 1000);
    }

    /***************************************************************************
     * 建構子.
     *
     * @param _parent MJ
     */
    public Splash(MJ _parent) {

        parent = _parent;

        //讀取圖片檔案
        try {
            // A failed load leaves image null and paint draws nothing useful.
            image = Image.createImage("/images/splash.png");
        } catch (Exception e) {
        }

        // 開始計時
        startTimer();

        // 建立與啟動Thread
        task = new Thread(this);
        task.start();
    }

    /***************************************************************************
     * 繪圖.
     *
     * @param _g Graphics
     */
    protected void paint(Graphics _g) {

        // 影像繪圖.
        _g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /***************************************************************************
     * 按鍵處理.
     * <p>
     * 當使用者鍵下鍵時，立刻將它關閉.
     *
     * @param _keyCode int
     */
    protected synchronized void keyPressed(int _keyCode) {

        // Guards against completing twice; after the timer fires or a key is pressed, later keys
        // do nothing.
        if (notAuto) {
            notAuto = false;

            // Cancelling the timer keeps its task from calling splashComplete again.
            splashTmr.cancel();
            splashTmr = null;

            parent.splashComplete();
            image = null;
        }
    }

    /***************************************************************************
     * Thread
     **************************************************************************/
    private Thread task;
    /**
     * Not read anywhere here.
     */
    private boolean soundLoaded = false;

    public void run() {

        // 等1秒
        try {
            // Sound starts one second after construction, on its own thread.
            Thread.currentThread().sleep(1000);
        } catch (InterruptedException e) {
        }

        // 播放音效
        NokiaSound.playSound(NokiaSound.SPLASH);
    }
}
