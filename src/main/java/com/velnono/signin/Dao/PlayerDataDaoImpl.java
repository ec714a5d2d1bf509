/*
 * Maps one playerData row per UUID to plain JDBC calls. Each public method opens its own
 * connection through SqlUtils.createConnection, runs one prepared statement keyed by UUID, and
 * releases everything through SqlUtils.close in finally. The number getters all route to
 * getPlayerNumber with a fixed column name. The updaters route to upDatePlayerData with a fixed
 * SET clause that either changes the value inside SQL or assigns a bound value. Exceptions are
 * printed and turned into sentinel results: null, false or -1.
 */
package com.velnono.signin.Dao;

import com.velnono.signin.Utils.SqlUtils;
import com.velnono.signin.pojo.playerData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reads and changes rows of the playerData table, one connection per call as in SqlUtils.
 */
public class PlayerDataDaoImpl {
    /**
     * Per-instance helper; it holds no connection between calls.
     */
    private SqlUtils sqlUtils = new SqlUtils();

    /**
     * Null when the player has no row, and on error.
     */
    public playerData getPlayerData(String uuid){
        // Declared outside try so finally can close whatever was opened; if createConnection or
        // prepareStatement throws, close receives nulls for the later objects.
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = sqlUtils.createConnection();
            String sql = "select UUID,AllNumber,thisMonthNumber,ContinuousNumber,card from playerData where UUID = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,uuid);
            rs = ptmt.executeQuery();
            // Only the first row is read if several share the UUID.
            if (rs.next()) {
                // The column order in the SELECT matches the constructor arguments: UUID, total,
                // this month, continuous, cards.
                return new playerData(rs.getString(1),rs.getInt(2),rs.getInt(3),rs.getInt(4),rs.getInt(5));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            sqlUtils.close(rs,ptmt,conn);
        }
        return null;
    }

    public boolean insertPlayerData(playerData playerData){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = sqlUtils.createConnection();
            String sql = "insert into playerData (UUID,AllNumber,thisMonthNumber,ContinuousNumber,card) values (?,?,?,?,?)";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,playerData.getUUID());
            ptmt.setInt(2,playerData.getAllNumber());
            ptmt.setInt(3,playerData.getThisMonthNumber());
            ptmt.setInt(4,playerData.getContinuousNumber());
            ptmt.setInt(5,playerData.getCard());
            // True only when exactly one row was inserted; any SQLException, such as a constraint
            // violation, goes to catch and yields false.
            return ptmt.executeUpdate() == 1;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            sqlUtils.close(rs,ptmt,conn);
        }
        return false;
    }

    public int getPlayerAllNumber(String uuid){
        return getPlayerNumber("AllNumber", uuid);
    }

    public int getPlayerThisMonthNumber(String uuid){
        return getPlayerNumber("thisMonthNumber", uuid);
    }

    public int getPlayerContinuousNumber(String uuid){
        return getPlayerNumber("ContinuousNumber", uuid);
    }

    public int getPlayerCard(String uuid){
        return getPlayerNumber("card", uuid);
    }

    public boolean upDatePlayerDataC(String uuid){
        // The increment happens inside the UPDATE, so no earlier read is needed and the value read
        // by another call is not reused.
        return upDatePlayerData("ContinuousNumber = ContinuousNumber + 1", uuid);
    }

    public boolean upDatePlayerDataC(String uuid, int n){
        // The clause's single ? takes n as parameter 1, and the UUID becomes parameter 2.
        return upDatePlayerData("ContinuousNumber = ?", uuid, n);
    }

    public boolean upDatePlayerDataMonth(String uuid){
        return upDatePlayerData("thisMonthNumber = thisMonthNumber + 1", uuid);
    }

    public boolean upDatePlayerDataMonth(String uuid, int n){
        return upDatePlayerData("thisMonthNumber = ?", uuid, n);
    }

    public boolean upDatePlayerDataAll(String uuid){
        return upDatePlayerData("AllNumber = AllNumber + 1", uuid);
    }

    public boolean subDatePlayerCard(String uuid){
        // Subtracts one inside the UPDATE, whatever the current value; callers compare
        // getPlayerCard first, as the shortage message in the retroactive flow shows.
        return upDatePlayerData("card = card - 1", uuid);
    }

    /**
     * column is one of the fixed names above, never user input. 0 when the player has no row, -1
     * on error.
     */
    private int getPlayerNumber(String column, String uuid){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = sqlUtils.createConnection();
            // The column is concatenated rather than bound because JDBC placeholders stand only
            // for values, not identifiers.
            String sql = "select " + column + " from playerData where UUID = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,uuid);
            rs = ptmt.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
            // A missing row and a stored zero both return 0.
            return 0;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            sqlUtils.close(rs,ptmt,conn);
        }
        return -1;
    }

    /**
     * set is a fixed SET clause whose ? placeholders take values in order; the UUID is bound last.
     */
    private boolean upDatePlayerData(String set, String uuid, int... values){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = sqlUtils.createConnection();
            // For example, set "thisMonthNumber = ?" with values {5} binds 5 at index 1 and the
            // UUID at index 2; with no values the UUID is index 1.
            String sql = "update playerData set " + set + " where UUID = ?";
            ptmt = conn.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                ptmt.setInt(i + 1,values[i]);
            }
            ptmt.setString(values.length + 1,uuid);
            // An unknown UUID changes no rows and returns false.
            return ptmt.executeUpdate() > 0;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            sqlUtils.close(rs,ptmt,conn);
        }
        return false;
    }
}
