package com.meltalix.j2me.utility;

/**
 * Mutable position used by Rectangle and only visible inside this package.
 */
class Point {
    Point(int x, int y) {
        setLocation(x, y);
    }

    void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    int x;
    int y;
}
