package com.meltalix.j2me.ui;

import com.meltalix.j2me.mj.gui.CardImage;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class FullCanvasMenu extends FullCanvas {

   private int width = 110;
   private int height = 118;
   private int itemHeight = 18;

   // Border
   private int clBorder = 0xffff00;

   // Background
   private int clBackground = 0xcccc00;

   // Text
   private int clText = 0xcc0000;
   private Vector items = new Vector();
   private int startIndex = 0;
   private int selected = 0;
   private Vector listeners = new Vector();
   private boolean audioOn;
   private boolean option = false;

   public FullCanvasMenu(String[] strItems) {
      if (strItems != null) {
         for (int i = 0; i < strItems.length; i++) {
            items.addElement(strItems[i]);
         }
      }
   }

   protected void paint(Graphics g) {
      g.drawImage(CardImage.imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);

      int x = (getWidth() - width) / 2;
      int y = (this.getHeight() - height) / 2;
      // Menu background
      g.setColor(clBackground);
      g.fillRect(x, y, width, height);

      // Menu border
      g.setColor(clBorder);
      g.drawRect(x, y, width, height);

      // Text
      g.setColor(clText);
      // With 118 height and 18 per item, six rows fit; the extra 10 pixels are left unused.
      int visibles = height / itemHeight;
      y += 6;
      for (int i = startIndex; i < startIndex + visibles && i < items.size(); i++) {
         g.drawString((String) items.elementAt(i), x + 18, y, Graphics.LEFT | Graphics.TOP);
         y += itemHeight;
      }

      // Selected item
      if (selected != -1) {
         // selected is relative to startIndex, so it is a row on screen, not an index into items.
         int itemY = (this.getHeight() - height) / 2 + 6 + selected * itemHeight;
         g.setColor(clText);
         // These three lines draw a small arrow pointing right at the selected row.
         g.drawLine(x + 6, itemY + 10, x + 14, itemY + 5);
         g.drawLine(x + 6, itemY, x + 14, itemY + 5);
         g.drawLine(x + 6, itemY, x + 6, itemY + 10);
         g.setColor(0xffffff);
         g.drawString((String) items.elementAt(startIndex + selected), x + 18, itemY, Graphics.LEFT | Graphics.TOP);
      }
      
      if (option) {
         g.setColor(clText);
         if (audioOn) {
            // The on/off label sits beside the second row at a fixed x of 105, not relative to the
            // menu.
            g.drawString("on", 105, (this.getHeight() - height) / 2 + 6 + itemHeight, Graphics.LEFT | Graphics.TOP);
         } else
            g.drawString("off", 105, (this.getHeight() - height) / 2 + 6 + itemHeight, Graphics.LEFT | Graphics.TOP);
      }

   }

   protected void keyPressed(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      switch (gameAction) {
      case Canvas.DOWN:
         // Moving past the last visible row scrolls the list by one and keeps the cursor on the
         // bottom row.
         if (selected + startIndex < items.size() - 1) {
            selected++;
            int visibles = height / itemHeight;
            if (selected >= visibles) {
               selected--;
               startIndex++;
            }
         } else {
            // Go to the first one
            selected = 0;
            startIndex = 0;
         }

         repaint();

         break;
      case Canvas.UP:
         // Select previous
         selected--;

         // Above the top visible row, scroll up by one while earlier items are hidden
         if (selected < 0 && startIndex > 0) {
            selected = 0;
            startIndex--;
         }

         // Wrap around to the last item
         if (selected < 0) {
            selected = items.size() - 1;
            int visibles = height / itemHeight;
            // When the list is longer than the screen, wrapping upward scrolls so the last item
            // sits on the bottom row.
            if (selected >= visibles) {
               selected = visibles - 1;
               startIndex = items.size() - visibles;
            }
         }

         repaint();

         break;

      case Canvas.FIRE:

      default:
         // FIRE or either soft key selects the current item
         if (gameAction == Canvas.FIRE || keyCode == KEY_SOFTKEY1 || keyCode == KEY_SOFTKEY2) {
            if (selected != -1) {
               // Fire items selected
               fireItemEvent((String) items.elementAt(startIndex + selected));
            }
         }
      }

   }

   /**
    * Only the first equal string is removed; a selection past the new end moves to the last item.
    */
   public void removeItem(String text) {
      items.removeElement(text);
      if (startIndex + selected >= items.size()) {
         if (startIndex > 0) {
            startIndex--;
         } else {
            selected--;
         }
      }
   }

   public void optionChange(boolean audio) {
      this.audioOn = audio;
      repaint();
   }

   /**
    * Throws if index is beyond the current size.
    */
   public void addItem(String text, int index) {
      items.insertElementAt(text, index);
   }

   public void optionEnable(boolean flag) {
      this.option = flag;
      repaint();
   }

   public void addItemListener(ItemListener itemListener) {
      listeners.addElement(itemListener);
   }

   private void fireItemEvent(String item) {
      ItemEvent event = new ItemEvent(this, item);
      for (int i = 0; i < listeners.size(); i++) {
         ((ItemListener) listeners.elementAt(i)).itemSelected(event);
      }
   }

}
