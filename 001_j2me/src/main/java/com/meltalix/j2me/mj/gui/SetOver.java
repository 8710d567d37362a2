package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.ui.FullCanvasMenu;
import com.meltalix.j2me.ui.ItemEvent;
import com.meltalix.j2me.ui.ItemListener;

import javax.microedition.lcdui.Display;

/**
 * 16張麻將 --- 遊戲結束 
 */
public class SetOver implements ItemListener
{
	// 上層物件
	private final MJGame parent;

	// 選單物件
	private final FullCanvasMenu menu;

	// 選單選項項目
	private static final int[] ITEMS =
	{ 1, 2, 3, };

	// 選單名字(顯示用)
	private static final String[] NAMES =
	{ "繼續", "開啟新局", "離開", };

	/**
	 * Not read anywhere here.
	 */
	private boolean continueInserted = false;

	/***************************************************************************
	 * 建構子.
	 * 
	 * @param _parent MJGame
	 */
	public SetOver(MJGame _parent)
	{
		parent = _parent;

		menu = new FullCanvasMenu(NAMES);
		menu.addItemListener(this);

	}

	/***************************************************************************
	 * 選單選擇處理.
	 * 
	 * @param _event ItemEvent
	 */
	public void itemSelected(ItemEvent _event)
	{
		// 取得事件選項
		String item = _event.getItem();

		// ID
		int id = -1;

		// 找到項目
		for (int i = 0; i < ITEMS.length; i++)
		{
			// Items are matched by display text, so NAMES and the menu labels must stay identical.
			if (item.equals(NAMES[i]))
			{
				id = ITEMS[i];
				break;
			}
		}

		// An unmatched item leaves id at -1 and falls through with no action.
		switch (id)
		{
		// 繼續
		case 1:
		{
			parent.nextGame();
		}
			break;

		// 開啟新局
		case 2:
		{
			parent.newGame();
		}
			break;

		// 離開
		case 3:
			parent.exit();
			break;
		}
	}

	/***************************************************************************
	 * 顯示選單.
	 * 
	 * @param _display Display
	 */
	public void show(Display _display)
	{

		_display.setCurrent(menu);
	}
}
