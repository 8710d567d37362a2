package com.meltalix.j2me.mj.gui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardImage {
    /**
     * Each sheet image is cut into equal-width tiles laid left to right; tile i is drawn at x = -i
     * * width into a fresh mutable image.
     */
    private static boolean test = true;

    public static final int ALLCARDS = 42;  //所有卡數
    public static final int NUMCARDS = 34;  //4方向卡數
    public static final int NUMFLOWERS = 8;

    public static Image[] standSelfImage = new Image[ALLCARDS];
    public static Image[] standImage = new Image[4];
    public static Image[] laidImage = new Image[4];
    public static Image[][] faceImage = new Image[4][ALLCARDS];

    public static Image[] flowerImage = new Image[NUMFLOWERS];

    private static Image imageAll = null;

    private static Image imageSelf = null;

    private static Image imageFlower = null;

    /**
     * Per direction: 0 down, 1 left, 2 top, 3 right, the same order as faceStr; side views are
     * wider than they are tall.
     */
    private static int[] imgCardWidth = {11, 16, 11, 16};

    private static int[] imgCardHeight = {18, 15, 18, 15};

    private static int imgFlowerWidth = 11;
    private static int imgFlowerHeight = 11;

    private static int imgDiceWidth = 24;
    private static int imgDiceHeight = 24;

    private static int imgFigureWidth = 36;
    private static int imgFigureHeight = 36;

    public static Image[] imagesFigure = new Image[4];

    public static Image[] imagesWind = new Image[4];

    public static Image[] imagesDice = new Image[6];

    public static Image imgBg = null;

    static {
        try {
            // These locals hide the static fields of the same names, so the static sheet
            // references stay null.
            Image imageSelf = getImage("/images/self.png");

            int i = 0;
            int j = 0;

            for (i = 0; i < ALLCARDS; i++) {
                standSelfImage[i] = Image.createImage(imgCardWidth[0], imgCardHeight[0]);
                standSelfImage[i].getGraphics().drawImage(imageSelf, -i * imgCardWidth[0], 0,
                        Graphics.LEFT | Graphics.TOP);
            }

            // standImage[0] is never set; it stays null.
            standImage[1] = getImage("/images/leftside.png");
            standImage[2] = getImage("/images/upside.png");
            standImage[3] = getImage("/images/rightside.png");

            laidImage[0] = getImage("/images/backacro.png"); //自己面壓背面
            laidImage[1] = getImage("/images/lie_l01.png");
            // The top player shares the self back image, not a copy.
            laidImage[2] = laidImage[0]; //上面壓背面
            laidImage[3] = getImage("/images/lie_r01.png");

            Image imageFlower = getImage("/images/flower.png");
            for (i = 0; i < NUMFLOWERS; i++) {
                flowerImage[i] = Image.createImage(imgFlowerWidth, imgFlowerHeight);
                flowerImage[i].getGraphics().drawImage(imageFlower,
                        -i * imgFlowerWidth, 0,
                        Graphics.LEFT | Graphics.TOP);
            }

            String[] faceStr = {"down", "left", "top", "right"};

            for (j = 0; j < faceStr.length; j++) {
                Image imageAll = getImage("/images/" + faceStr[j] + ".png");

                for (i = 0; i < ALLCARDS; i++) {
                    faceImage[j][i] = Image.createImage(imgCardWidth[j], imgCardHeight[j]);
                    faceImage[j][i].getGraphics().drawImage(imageAll, -i * imgCardWidth[j], 0,
                            Graphics.LEFT | Graphics.TOP);
                }
            }

            Image imageDice = getImage("/images/dice.png");

            for (i = 0; i < imagesDice.length; i++) {
                imagesDice[i] = Image.createImage(imgDiceWidth, imgDiceHeight);
                imagesDice[i].getGraphics().drawImage(imageDice, -i * imgDiceWidth, 0,
                        Graphics.LEFT | Graphics.TOP);
            }

            Image imageFigure = getImage("/images/play.png");

            for (i = 0; i < 4; i++) {
                imagesFigure[i] = Image.createImage(imgFigureWidth, imgFigureHeight);
                imagesFigure[i].getGraphics().drawImage(imageFigure, -i * imgFigureWidth, 0,
                        Graphics.LEFT | Graphics.TOP);
            }

            // The figure sheet holds eight tiles: the first four are player figures and the next
            // four are wind markers.
            for (i = 4; i < 8; i++) {
                imagesWind[i - 4] = Image.createImage(imgFigureWidth, imgFigureHeight);
                imagesWind[i - 4].getGraphics().drawImage(imageFigure, -i * imgFigureWidth, 0,
                        Graphics.LEFT | Graphics.TOP);
            }

            imgBg = getImage("/images/bg.png");

        } catch (ArrayIndexOutOfBoundsException ea) {
        } catch (Exception ex) {
        }
    }

    public static Image getImage(String imageName) {
        try {
            return Image.createImage(imageName);
        } catch (Exception e) {
        }
        // Returns null when the resource cannot be loaded, so callers must allow for a missing
        // image.
        return null;
    }
}
