/*
 * Mutable holder that pairs a date string with two integer counts and a player name. It has no
 * logic beyond getters, setters and toString.
 */
package com.velnono.signin.pojo;

public class SignInData {
    // 签到日期
    private String date;

    private int LoginNumber;

    private int SignInNumber;

    private String PlayerName;

    /**
     * The no-argument constructor leaves both strings null and both counts at zero, ready to be
     * filled through the setters.
     */
    public SignInData() {
    }

    public SignInData(String date, int loginNumber, int signInNumber, String playerName) {
        this.date = date;
        LoginNumber = loginNumber;
        SignInNumber = signInNumber;
        PlayerName = playerName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getLoginNumber() {
        return LoginNumber;
    }

    public void setLoginNumber(int loginNumber) {
        LoginNumber = loginNumber;
    }

    public int getSignInNumber() {
        return SignInNumber;
    }

    public void setSignInNumber(int signInNumber) {
        SignInNumber = signInNumber;
    }

    public String getPlayerName() {
        return PlayerName;
    }

    public void setPlayerName(String playerName) {
        PlayerName = playerName;
    }

    @Override
    public String toString() {
        // Only PlayerName is wrapped in quotes, so a null name prints as 'null' while a null date
        // prints as bare null.
        return "SignInData{" +
                "date=" + date +
                ", LoginNumber=" + LoginNumber +
                ", SignInNumber=" + SignInNumber +
                ", PlayerName='" + PlayerName + '\'' +
                '}';
    }
}
