package com.meltalix.j2me.utility;

import java.util.Vector;

public class MyVector extends Vector {

	/**
	 * Removes one matching element for each entry in the other vector, so duplicates here may
	 * remain.
	 */
	public MyVector removeElements(MyVector otherVector) {
		for (int i = 0; i < otherVector.size(); i++) {
			removeElement(otherVector.elementAt(i));
		}
		return this;
	}
	
    /**
     * @return Object MyVector
     */
    public MyVector copy() {
        try {
            MyVector result = new MyVector();
            for (int i = 0; i < size(); i++) {
                result.addElement(elementAt(i));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Appends in order and returns this vector so calls can be chained.
     */
    public MyVector append(MyVector vectorToMerge)
    {
    	for (int i = 0; i < vectorToMerge.size() ; i++) {
			addElement(vectorToMerge.elementAt(i));
		}
    	return this;
    }
}
