/*
 * Plain holder pairing a prize name with a data string, with getters, setters and a toString that
 * prints both fields; the no-argument constructor leaves both fields null.
 */
package com.velnono.signin.Prize;

public class Prize {

    private String name;
    private String PrizeData;

    public Prize(String name, String prizeData) {
        this.name = name;
        this.PrizeData = prizeData;
    }

    public Prize() {
    }

    @Override
    public String toString() {
        return "Prize{" +
                "name='" + name + '\'' +
                ", PrizeData='" + PrizeData + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrizeData() {
        return PrizeData;
    }

    public void setPrizeData(String prizeData) {
        PrizeData = prizeData;
    }
}
