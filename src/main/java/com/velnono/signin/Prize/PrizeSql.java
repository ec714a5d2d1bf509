package com.velnono.signin.Prize;

/**
 * One row of the PrizeData table: a prize a player has earned and not yet claimed.
 */
public class PrizeSql {
    private String UUID;
    private String prize_name;
    private String time;

    public PrizeSql(String UUID, String prize_name, String time) {
        this.UUID = UUID;
        this.prize_name = prize_name;
        this.time = time;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getTime() {
        return time;
    }
}
