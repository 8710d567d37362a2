package com.meltalix.j2me.ui;

/**
 * Carries the menu that raised the event and the text of the chosen item.
 */
public class ItemEvent {

   private Object src;
   private String item = "";

   public String getItem() {
      return item;
   }

   public ItemEvent(Object src, String item) {
      this.src = src;
      this.item = item;

   }

   public Object getSource() {
      return src;
   }

}
