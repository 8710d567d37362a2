package com.meltalix.j2me.ui;

/**
 * Notified once for each registered listener, in the order they were added.
 */
public interface ItemListener {
   public void itemSelected(ItemEvent ie);
}
