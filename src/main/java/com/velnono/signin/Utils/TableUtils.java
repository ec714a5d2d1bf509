/*
 * Checks through SqlUtils whether a monthly table exists, and the no-argument form creates the
 * current month's table when absent.
 */
package com.velnono.signin.Utils;

public class TableUtils {
    public void getMonthTableExist(){
        SqlUtils sqlUtils = new SqlUtils();
        TimeUtils timeUtils = new TimeUtils();
        String Time = timeUtils.getMonth();
        if (!sqlUtils.getSignInTableExist(Time)){
            sqlUtils.createSql(Time);
        }
    }

    public boolean getMonthTableExist(String month){
        SqlUtils sqlUtils = new SqlUtils();
        return sqlUtils.getSignInTableExist(month);
    }
}
