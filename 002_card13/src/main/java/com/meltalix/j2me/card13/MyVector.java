package com.meltalix.j2me.card13;

import java.util.Vector;

public class MyVector extends Vector {

    /**
     * removeElement() drops only the first equal element for each entry, so duplicates in this
     * vector are removed one at a time.
     */
    public MyVector removeElements(MyVector another) {
        for (int i = 0; i < another.size(); i++) {
            removeElement(another.elementAt(i));
        }
        return (this);
    }

    /**
     * Copies only the list, so both vectors refer to the same elements.
     */
    public MyVector copy() {
        try {
            MyVector another = new MyVector();
            for (int i = 0; i < this.size(); i++) {
                another.addElement(this.elementAt(i));
            }
            return (another);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (null);
    }

    public MyVector append(MyVector another) {
        for (int i = 0; i < another.size(); i++) {
            this.addElement(another.elementAt(i));
        }
        return (this);
    }
}
