package com.meltalix.j2me.utility;

/**
 * Size used by Rectangle and only visible inside this package.
 */
class Dimension {
    /**
     * Both fields stay package-visible and mutable, and negative sizes are stored as given.
     */
    Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int width;
    int height;
}
