package com.meltalix.j2me.mj.data;

import java.util.Hashtable;

public class Player {
    public int index;
    /**
     * This specifies player's name
     *
     * @uml.property name="userName"
     */
    public String userName = "";
    public String userImage = "";
    public int seatNumber;
    public int scoreTotal = 0;
    public int level = 1;

    /**
     * This specifies win times
     */
    public int wins = 0;

    /**
     * This specifies loses time
     */
    public int loses = 0;

    /**
     * This specifies ties
     */
    public int ties = 0;

    /**
     * This specifies whether player is computer player or not
     *
     * @uml.property name="userType"
     */
    public String userType = "";

    /**
     * Free-form per-player store; keys and values are whatever callers put in, and a Hashtable
     * rejects null for either.
     */
    private Hashtable data = new Hashtable();

    /**
     * This method add data to player
     *
     * @param key   Object - refer to data
     * @param value Object - data object
     */
    public void addData(Object key, Object value) {
        data.put(key, value);
    }

    /**
     * This method is constructor
     */
    public Player() {
    }

    /**
     * This method is constructor
     *
     * @param index       int - player index
     * @param name        String - player name
     * @param userType        String - player is a computer or not
     * @param image       String - player image
     * @param seatNumber  int - player seat number
     * @param scoreTotal  int - player score
     * @param level       int - player level
     */
    public Player(int index, String name, String userType,
                  String image, int seatNumber, int scoreTotal,
                  int level
    ) {
        this.index = index;
        this.userName = name;
        this.userType = userType;
        this.seatNumber = seatNumber;
        this.userImage = image;
        this.scoreTotal = scoreTotal;
        this.level = level;
    }

    /**
     * This method is whether player is a computer
     *
     * @return boolean - computer or not
     * @uml.property name="userType"
     */
    public boolean isComputer() {
        // Only the exact lowercase string "computer" counts; a null userType from the full
        // constructor would throw here.
        return userType.equals("computer");
    }

    /**
     * This method get player data
     *
     * @return Hashtable - player data
     */
    public Hashtable getPlayerData() {
        return data;
    }

    /**
     * This method is getting type
     *
     * @return String - user type
     * @uml.property name="userType"
     */
    public String getUserType() {
        return userType;
    }

}
