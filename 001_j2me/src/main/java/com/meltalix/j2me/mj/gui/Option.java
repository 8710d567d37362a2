package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.ui.FullCanvasMenu;
import com.meltalix.j2me.ui.ItemEvent;
import com.meltalix.j2me.ui.ItemListener;

import javax.microedition.lcdui.Display;

/**
 * 選單.
 */
public class Option implements ItemListener {

    // 上層物件
    private final MJGame parent;

    // 選單物件
    private final FullCanvasMenu menu;

    // 選單選項項目
    private static final int[] ITEMS = { 1, 2, 3, };
    // 選單名字(顯示用)
    private static final String[] NAMES =
    {
            "回上一頁", "音效設定", "分數設定",
    };

    // 音效開關
    private static boolean audioOn;
    /**
     * Static flags are shared by every Option instance; show is overwritten by each constructor.
     */
    private static boolean optionEnable = true;
    private static boolean show = false;
    private int num;

    /***************************************************************************
     * 建構.
     *
     * @param _parent MJGame
     * @param paused boolean
     * @param _audioOn boolean
     */
    public Option(MJGame _parent, boolean paused, boolean _audioOn) {

        parent = _parent;

        show = paused;

        // While a game is paused the last entry (score setting) is dropped, leaving only the
        // first two items.
        num = ITEMS.length;
        if (paused) {
            num--;
        }

        String names[] = new String[num];

        for (int i = 0; i < num; i++) {
            names[i] = NAMES[i];
        }

        menu = new FullCanvasMenu(names);

        // 設定音效
        audioOn = _audioOn;
        menu.optionChange(_audioOn);

        menu.optionEnable(optionEnable);
        menu.addItemListener(this);

    }

    /***************************************************************************
     * 選單選擇處理.
     *
     * @param _event ItemEvent
     */
    public void itemSelected(ItemEvent _event) {

        // 取得事件選項
        String item = _event.getItem();

        // ID
        int id = -1;

        // 找到項目
        for (int i = 0; i < num; i++) {
            // Only the first num names are searched, so the dropped item can never be matched.
            if (item.equals(NAMES[i])) {
                id = ITEMS[i];
                break;
            }
        }

        // 選單判斷
        switch (id) {

            // 回上一頁
            case 1:
                parent.showMenu();
                break;

                // 音效設定
            case 2:
                // The parent and the menu get the new value before the stored flag flips, so all
                // three stay in step.
                parent.soundOn(!audioOn);
                menu.optionChange(!audioOn);
                audioOn = !audioOn;
                break;
                // 分數設定
            case 3:
                parent.showSetScore();
                break;
        }
    }

    /***************************************************************************
     * 顯示選單.
     *
     * @param _display Display
     */
    public void show(Display _display) {

        _display.setCurrent(menu);

    }
}
