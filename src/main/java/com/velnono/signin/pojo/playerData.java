/*
 * Mutable record of per-player counters keyed by a UUID string: a total, a this-month figure, a
 * continuous figure and a card value. Values go in through the five-argument constructor or the
 * setters and come out through the getters. Nothing here checks ranges or ties the counts
 * together, so keeping them consistent falls to whoever updates them.
 */
package com.velnono.signin.pojo;

public class playerData {
    /**
     * Kept as a plain String rather than java.util.UUID, so its format is never validated here.
     */
    private String UUID;
    private int AllNumber;
    private int thisMonthNumber;
    private int ContinuousNumber;
    private int card;

    public playerData(String UUID, int allNumber, int thisMonthNumber, int continuousNumber, int card) {
        this.UUID = UUID;
        AllNumber = allNumber;
        this.thisMonthNumber = thisMonthNumber;
        ContinuousNumber = continuousNumber;
        this.card = card;
    }

    /**
     * Leaves UUID null and every counter at zero until the setters run.
     */
    public playerData() {
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public int getAllNumber() {
        return AllNumber;
    }

    public void setAllNumber(int allNumber) {
        AllNumber = allNumber;
    }

    public int getThisMonthNumber() {
        return thisMonthNumber;
    }

    public void setThisMonthNumber(int thisMonthNumber) {
        this.thisMonthNumber = thisMonthNumber;
    }

    public int getContinuousNumber() {
        return ContinuousNumber;
    }

    public void setContinuousNumber(int continuousNumber) {
        ContinuousNumber = continuousNumber;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    @Override
    public String toString() {
        return "playerData{" +
                "UUID='" + UUID + '\'' +
                ", AllNumber=" + AllNumber +
                ", thisMonthNumber=" + thisMonthNumber +
                ", ContinuousNumber=" + ContinuousNumber +
                ", card=" + card +
                '}';
    }
}
