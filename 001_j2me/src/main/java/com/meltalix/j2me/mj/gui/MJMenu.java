package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.ui.FullCanvasMenu;
import com.meltalix.j2me.ui.ItemEvent;
import com.meltalix.j2me.ui.ItemListener;

import javax.microedition.lcdui.Display;

public class MJMenu implements ItemListener {

    private final MJGame game;

    private Option option;

    private final FullCanvasMenu menu;

    /**
     * ITEMS and NAMES are matched by position; the label picked is mapped back to its number by
     * text.
     */
    private static final int[] ITEMS = {1, 2, 3, 4, 5};

    private static final String[] NAMES = {
            "開啟新局",
            "功能選項",
            "操作說明",
            "麻將金榜",
            "離開"
    };

    private boolean continueInserted = false;

    private boolean audioOn;
    /**
     * This method shows whether audio.On or not
     * @param On boolean - true if audio is on
     */
    public void showAudio(boolean On) {
        this.audioOn = On;
    }

    /**
     * This method is a constructor.
     * @param game MJGame - mahjong game instance
     */
    public MJMenu(MJGame game) {
        this.game = game;

        menu = new FullCanvasMenu(NAMES);
        menu.addItemListener(this);
    }

    /**
     * This method is on selected item chosen
     *
     * @param event ItemEvent - event object that contains selected item
     */
    public void itemSelected(ItemEvent event) {
        String item = event.getItem();
        int value = -1;
        for (int i = 0; i < ITEMS.length; i++) {
            if (item.equals(NAMES[i])) {
                value = ITEMS[i];
                break;
            }
        }
        switch (value) {
            case 1:
                game.newGame();
                break;
            case 2:
                game.showOption(continueInserted, audioOn);
                break;
            case 3:
                game.showHelp();
                break;
            case 4:
                game.showBoard();
                break;
            case 5:
                game.exit();
                break;
            default:
                // "繼續" is not in NAMES, so it is handled by text in the default case.
                if (item.equals("繼續")) {
                game.gameResume();
                }
                break;
        }
    }

    /**
     * This method adds the continue item when the game is paused
     */
    public void gamePaused() {
        // The flag stops a second continue entry from being added at position 0.
        if (!continueInserted) {
            menu.addItem("繼續", 0);
            continueInserted = true;
        }
    }

    /**
     * This method shows the menu
     *
     * @param display Display
     */
    public void show(Display display) {
        display.setCurrent(menu);
    }


    /**
     * This method is to prepare next game
     */
    public void nextGame() {
        if (continueInserted) {
            menu.removeItem("繼續");
            continueInserted = false;
        }
    }

}
