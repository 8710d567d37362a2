package com.meltalix.j2me.utility;

/**
 * Built with the no-argument constructor, the getters throw because point and dimension are null.
 */
public class Rectangle {

    /**
     * Location
     */
    Point point;

    /**
     * Dimension
     */
    Dimension dimension;

    public Rectangle() {
    }

    /**
     * Location and size are stored separately; no check is made for negative width or height.
     */
    public Rectangle(int x, int y, int width, int height) {
        point = new Point(x, y);
        dimension = new Dimension(width, height);
    }

    public int getX() {
        return point.x;
    }

    public int getY() {
        return point.y;
    }

    public int getHeight() {
        return dimension.height;
    }

    public int getWidth() {
        return dimension.width;
    }
}
