package com.meltalix.j2me.card13;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class ScoreStore {

    private RecordStore store;
    private int maxRecords = 10;
    private Vector records = new Vector();
    private int lowest = 0;
    int score;
    int dragon;
    int homeRun;
    boolean added = false;

    public void setNumRecords(int numRecords) {
        this.maxRecords = numRecords;
    }

    public void addRecord(int score, int dragon, int homeRun) {
        added = false;
        RecordStore store = null;
        try {
            // Records 1 to 3 hold the score, the dragon count and the home-run count as decimal
            // strings; record IDs start at 1.
            store = RecordStore.openRecordStore("Card13Score", true);
            // An empty store is seeded with 1000, 0 and 0 first, so setRecord() on IDs 1 to 3 has
            // records to replace.
            if (store.getNumRecords() == 0) {
                String strB = "" + 1000;
                String strZ = "" + 0;
                // getBytes().length could differ from length() if a string ever held non-ASCII
                // characters; decimal numbers are ASCII.
                store.addRecord(strB.getBytes(), 0, strB.length());
                store.addRecord(strZ.getBytes(), 0, strZ.length());
                store.addRecord(strZ.getBytes(), 0, strZ.length());
            }

            String strB = "" + score;
            String strZ = "" + dragon;
            String strD = "" + homeRun;
            store.setRecord(1, strB.getBytes(), 0, strB.length());
            store.setRecord(2, strZ.getBytes(), 0, strZ.length());
            store.setRecord(3, strD.getBytes(), 0, strD.length());
            store.closeRecordStore();
            added = true;
            // Reads the values back so the fields match what was stored.
            setRecords();
        } catch (Exception e) {
            System.out.println("addRecord: false " + e.getMessage());
            close(store);
        }
    }

    public void setRecords() {
        try {
            store = RecordStore.openRecordStore("Card13Score", true);

            if (store.getNumRecords() == 0) {
                String strB = "" + 1000;
                String strZ = "" + 0;
                store.addRecord(strB.getBytes(), 0, strB.length());
                store.addRecord(strZ.getBytes(), 0, strZ.length());
                store.addRecord(strZ.getBytes(), 0, strZ.length());
            }
            byte[] record = store.getRecord(1);
            try {
                // A value that fails to parse leaves the field as it was.
                score = Integer.parseInt(new String(record));
            } catch (NumberFormatException nfe) {
            }
            record = store.getRecord(2);
            try {
                dragon = Integer.parseInt(new String(record));
            } catch (NumberFormatException nfe) {
            }
            record = store.getRecord(3);
            try {
                homeRun = Integer.parseInt(new String(record));
            } catch (NumberFormatException nfe) {
            }

            // The store is closed when the reads succeed; if one throws, the handler closes it.
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            System.out.println("setRecord:" + e.getMessage());
            close(store);
            store = null;
        }
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    void setRank() {
    }
}
