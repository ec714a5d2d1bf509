/*
 * Holds the database reads and writes for a sign-in feature: monthly tables named by a month
 * string, a player totals table, a prize catalogue (PrizeConfig), records of prizes handed to
 * players (PrizeData) and one statistics row per date (signindata). Each query method borrows a
 * pooled connection through createConnection, runs its statements, and hands everything back
 * through one of the close overloads in a finally block, so no state is kept between calls. Errors
 * are printed and turned into false, null or -1 rather than thrown. createLogTable has to run
 * before the fixed-name tables are used, and a month table must exist (createSql) before the
 * sign-in methods name it.
 */
package com.velnono.signin.Utils;

import com.velnono.signin.Dao.HikariCPUtils;
import com.velnono.signin.Prize.Prize;
import com.velnono.signin.Prize.PrizeSql;
import com.velnono.signin.Signin;
import com.velnono.signin.pojo.SignInData;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SqlUtils {

    /**
     * Builds a new HikariCPUtils on every call and asks it for its pool, then borrows one
     * connection. On SQLException it logs a warning and returns null; the callers then fail at
     * their first use of the connection, and their own catch blocks print that and return their
     * error value.
     */
    public Connection createConnection(){
        HikariCPUtils hikariCPUtils = new HikariCPUtils();
        HikariDataSource sqlConnectionPool = hikariCPUtils.getSqlConnectionPool();
        try {
            return sqlConnectionPool.getConnection();
        } catch (SQLException e) {
            Signin.getPlugin().getLogger().warning("§c§l>>> 数据库连接失败！");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the month table when it is absent. The name is spliced into the SQL inside backticks
     * because identifiers can't be bound as parameters. Its columns are the sign date text, the
     * day of month, the UUID, the player name and the list number.
     */
    public void createSql(String time){
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement ptmt = null;
        try {
            conn = createConnection();
            String sql = "CREATE TABLE IF NOT EXISTS `"+time+"` (SignDate varchar(255) not null," +
                    "`day` int,UUID varchar(255) not null,playerName varchar(255) not null,list int)";
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,stmt,conn);
            close(rs,ptmt,conn);
        }
    }

    /**
     * Adds the list column to a month table that was created without it. If the database rejects
     * the ALTER, for instance because the column is already there, the exception is only printed
     * and nothing is returned to the caller.
     */
    public void upDataTableList(String time){
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement ptmt = null;
        try {
            conn = createConnection();
            String sql = "alter table `"+time+"` add list int";
            stmt = conn.createStatement();
            stmt.executeUpdate(sql);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,stmt,conn);
            close(rs,ptmt,conn);
        }
    }

    /**
     * Creates the four fixed-name tables if missing, all through one statement object: player
     * totals keyed by UUID, prize definitions keyed by name, prize records given to players (no
     * key, so identical rows are allowed) and the per-date statistics row. If one statement
     * throws, the ones after it are skipped because control leaves the try block.
     */
    public void createLogTable(){
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql1 = "CREATE TABLE IF NOT EXISTS playerData(UUID varchar(255) primary key not null,AllNumber int default null," +
                    "thisMonthNumber int default null,ContinuousNumber int default null,card int default null)";
            String sql3 = "CREATE TABLE IF NOT exists PrizeConfig(prize_name varchar(255) primary key not null,prize_data TEXT)";
            String sql4 = "create table IF NOT exists `PrizeData`(`UUID` varchar(255) not null,prize_name varchar(255),`time` varchar(255))";
            String sql5 = "CREATE TABLE IF NOT exists signindata( `Date` VARCHAR(50) PRIMARY KEY , LoginNumber INT , SignInNumber INT, PlayerName TEXT)";

            stmt = conn.createStatement();
            stmt.executeUpdate(sql1);
            stmt.executeUpdate(sql3);
            stmt.executeUpdate(sql4);
            stmt.executeUpdate(sql5);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,stmt,conn);
        }
    }

    /**
     * Asks the JDBC metadata for tables matching the name with no catalog or schema filter, and
     * any returned row means true. The argument is a pattern, so _ and % in it act as wildcards; a
     * six-digit month name contains neither. An error also yields false, so a failed lookup reads
     * the same as a missing table.
     */
    public boolean getSignInTableExist(String tableName){
        Statement stmt = null;
        Connection connection = null;
        ResultSet rs = null;
        try {
            connection = createConnection();
            stmt = connection.createStatement();
            DatabaseMetaData md = stmt.getConnection().getMetaData();
            rs = md.getTables(null, null, tableName, null);
            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,stmt,connection);
        }
        return false;
    }

    /**
     * True when the month table holds at least one row for this UUID on this day of the month. A
     * query error also returns false, which reads the same as not signed.
     */
    public boolean getPlayerSign(String UUID,String Time,int day){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select * from `"+Time+"` where UUID = ? and `day` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            ptmt.setInt(2,day);
            rs = ptmt.executeQuery();
            if (rs.next()) {
                   return true;
            } else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * Collects the UUID of every row for the given day in the order the database returns them. A
     * UUID inserted twice for that day appears twice. Empty list when nobody signed, null on
     * error.
     */
    public List<String> getPlayerSignList(String Time,int day){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select UUID from `"+Time+"` where `day` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setInt(1,day);
            rs = ptmt.executeQuery();
            List<String> list = new ArrayList<>();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Returns the day numbers this UUID has rows for, e.g. rows for days 3 and 5 give [3, 5] in
     * database order. Empty when none, null on error.
     */
    public List<Integer> getPlayerSignMonth(String UUID, String Time){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select `day` from `"+Time+"` where UUID = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            rs = ptmt.executeQuery();
            List<Integer> list = new ArrayList<>();
            while (rs.next()) {
                list.add(rs.getInt(1));
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Inserts one sign-in row; nothing here checks for an existing row for that UUID and day, so a
     * caller that needs one row per day has to ask getPlayerSign first. True only when exactly one
     * row was written.
     */
    public boolean PlayerSign(String UUID,String playerName,String Date,String Time,int day,int list){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "insert into `"+Time+"` (SignDate,`day`,UUID,playerName,list) values (?,?,?,?,?)";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,Date);
            ptmt.setInt(2,day);
            ptmt.setString(3,UUID);
            ptmt.setString(4,playerName);
            ptmt.setInt(5,list);
            if (ptmt.executeUpdate() ==1){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * An empty name returns every prize; otherwise a where clause is appended and the name bound
     * to it, so at most one row comes back given the primary key. Each Prize is built from the
     * first two columns, name then data. A null name throws inside the try and the method returns
     * null.
     */
    public List<Prize> getPrizeList(String name){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select * from PrizeConfig";
            if (!name.equals("")){
                sql  = sql.concat(" where prize_name = ?");
            }
            ptmt = conn.prepareStatement(sql);
            // The same test must guard the bind, because the statement only has a parameter when
            // the clause was appended.
            if (!name.equals("")){
                ptmt.setString(1,name);
            }
            rs = ptmt.executeQuery();
            List<Prize> list = new ArrayList<>();
            while (rs.next()) {
                Prize prize = new Prize(rs.getString(1),rs.getString(2));
                list.add(prize);
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Names of all defined prizes; empty list when there are none, null on error.
     */
    public List<String> getPrizeNameList(){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select prize_name from PrizeConfig";
            ptmt = conn.prepareStatement(sql);
            rs = ptmt.executeQuery();
            List<String> list = new ArrayList<>();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Starts from a no-argument Prize so a name with no row returns that default object; null
     * comes back only on error. The returned Prize carries the argument as its name, not the
     * stored column.
     */
    public Prize getPrize(String name){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select * from PrizeConfig where `prize_name` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,name);
            rs = ptmt.executeQuery();
            Prize prize  = new Prize();
            while (rs.next()) {
                prize = new Prize(name,rs.getString(2));
            }
            return prize;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Adds a prize definition. A name already present breaks the primary key, so the exception is
     * printed and false returned; changing existing data goes through upDataPrize instead.
     */
    public boolean insertPrize(Prize prize){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "insert into `PrizeConfig` (`prize_name`,`prize_data`) values (?,?)";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,prize.getName());
            ptmt.setString(2,prize.getPrizeData());
            if (ptmt.executeUpdate() ==1){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * Replaces the data of the prize with this name. False when no row matched, so this never
     * creates a new prize.
     */
    public boolean upDataPrize(Prize prize){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "update `PrizeConfig` set `prize_data` = ? where `prize_name` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,prize.getPrizeData());
            ptmt.setString(2,prize.getName());
            if (ptmt.executeUpdate() ==1){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * Records that a player received a prize at the given time text. The table has no key, so the
     * same triple can be stored more than once.
     */
    public boolean insertPrizeToPrizeData(String UUID, String PrizeName,String time){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "insert into `PrizeData` (`UUID`,`prize_name`,`time`) values (?,?,?)";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            ptmt.setString(2,PrizeName);
            ptmt.setString(3,time);
            if (ptmt.executeUpdate() ==1){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * Deletes the records matching all three values. True only when exactly one row went: if two
     * identical records existed, both are deleted and false is returned.
     */
    public boolean DeletePrizeToPrizeData(String UUID, String PrizeName,String time){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "delete from PrizeData where UUID = ? and prize_name = ? and `time` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            ptmt.setString(2,PrizeName);
            ptmt.setString(3,time);
            if (ptmt.executeUpdate() ==1){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * Pages a player's prize records 40 at a time, ordered by the time column as text. Pages start
     * at 1: page 1 maps to offset 0 and page 3 to 40*3-40 = 80, giving records 81 to 120. A page
     * below 1 gives a negative offset.
     */
    public List<PrizeSql> getPrizeData(String UUID, int index){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select * from PrizeData where `UUID` = ? order by `time` limit ?,40";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            // For page 1 the formula would also give 0, so both branches agree there.
            if (index != 1){
                index = 40*index-40;
            }else {
                index = 0;
            }
            ptmt.setInt(2,index);
            rs = ptmt.executeQuery();
            List<PrizeSql> list = new ArrayList<>();
            while (rs.next()) {
                // Columns 2 and 3 are prize_name and time in the table built by createLogTable;
                // the UUID comes from the argument.
                PrizeSql prizeSql = new PrizeSql(UUID,rs.getString(2),rs.getString(3));
                list.add(prizeSql);
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * All of one player's prize records, with no paging or ordering.
     */
    public List<PrizeSql> getPrizeDataAll(String UUID){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select * from PrizeData where `UUID` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            rs = ptmt.executeQuery();
            List<PrizeSql> list = new ArrayList<>();
            while (rs.next()) {
                PrizeSql prizeSql = new PrizeSql(UUID,rs.getString(2),rs.getString(3));
                list.add(prizeSql);
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * One entry per prize record across all players, holding only the prize name with empty UUID
     * and time, so names repeat once per record.
     */
    public List<PrizeSql> getPrizeDataAll(){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select `prize_name` from PrizeData";
            ptmt = conn.prepareStatement(sql);
            rs = ptmt.executeQuery();
            List<PrizeSql> list = new ArrayList<>();
            while (rs.next()) {
                PrizeSql prizeSql = new PrizeSql("",rs.getString(1),"");
                list.add(prizeSql);
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Deletes every record of each listed prize and returns the total rows removed, e.g. names
     * with 3 and 2 records give 5. An empty list returns 0 and any error returns -1. Each pass
     * prepares a fresh statement on the same connection.
     */
    public int cleanPrize(List<String> delList){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            int num = 0;
            for (String s :delList ){
                String sql = "delete from PrizeData where `prize_name` = ?";
                ptmt = conn.prepareStatement(sql);
                ptmt.setString(1,s);
                num +=ptmt.executeUpdate();
            }
            return num;
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }finally {
            close(rs,ptmt,conn);
        }
    }

    /**
     * Fetches a date's statistics row. A date with no row returns a no-argument SignInData rather
     * than null; null only on error.
     */
    public SignInData getSignInData(String Date){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select * from signindata where `Date` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,Date);
            rs = ptmt.executeQuery();
            SignInData signInData  = new SignInData();
            while (rs.next()) {
                signInData = new SignInData(rs.getString(1),rs.getInt(2),rs.getInt(3),rs.getString(4));
            }

            return signInData;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Starts a date's row with no logins, no sign-ins and an empty name text. The values are
     * positional, so they must follow the table's column order. A second insert for the same date
     * breaks the primary key and returns false.
     */
    public boolean insertSignInData(String date){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "INSERT INTO signindata VALUES (?,?,?,?)";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,date);
            ptmt.setInt(2,0);
            ptmt.setInt(3,0);
            ptmt.setString(4,"");
            int i = ptmt.executeUpdate();
            if (i<=0){
                return false;
            }else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * Any mode other than Login (compared ignoring case) counts a sign-in: it adds one to
     * SignInNumber and appends the player name plus a dot, so names a then b leave "a.b." after
     * the starting empty text. Login mode only adds one to LoginNumber and ignores the name. False
     * when no row has that date, so insertSignInData must have run for it first.
     */
    public boolean updateSignInData(String mode,String date,String playerName){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            if (mode.equalsIgnoreCase("Login")){
                String sql = "UPDATE signindata SET LoginNumber = LoginNumber + 1 WHERE `Date` = ?";
                ptmt = conn.prepareStatement(sql);
                ptmt.setString(1,date);
            }else {
                String sql ;
                // MySQL joins text with CONCAT; for any other type setting the standard ||
                // operator is used, as SQLite accepts.
                if (Signin.type.equals("mysql")){
                    sql = "UPDATE signindata SET SignInNumber = SignInNumber + 1 , PlayerName = CONCAT(PlayerName,?) WHERE `Date` = ?";
                }else {
                    sql = "UPDATE signindata SET SignInNumber = SignInNumber + 1 , PlayerName = PlayerName || ? WHERE `Date` = ?";
                }
                ptmt = conn.prepareStatement(sql);
                ptmt.setString(1,playerName+".");
                ptmt.setString(2,date);
            }
            int i = ptmt.executeUpdate();
            if (i<=0){
                return false;
            }else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return false;
    }

    /**
     * Reads the list column of the player's row for that day as text. Null when there is no row or
     * on error; rows stored before upDataTableList added the column also hold SQL NULL there.
     */
    public String getSignInList(String UUID,String month,int day){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select list from `"+month+"` where `UUID` = ? and `day` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            ptmt.setInt(2,day);
            rs = ptmt.executeQuery();
            if (rs.next()) {
                return rs.getString(1);
            }else {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }

    /**
     * Returns the SignDate text stored when the player signed that day, or null when there is no
     * row or on error.
     */
    public String getSignInTime(String UUID,String month,int day){
        ResultSet rs = null;
        PreparedStatement ptmt = null;
        Connection conn = null;
        try {
            conn = createConnection();
            String sql = "select SignDate from `"+month+"` where `UUID` = ? and `day` = ?";
            ptmt = conn.prepareStatement(sql);
            ptmt.setString(1,UUID);
            ptmt.setInt(2,day);
            rs = ptmt.executeQuery();
            if (rs.next()) {
                return rs.getString(1);
            }else {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            close(rs,ptmt,conn);
        }
        return null;
    }


    /**
     * Closes result set, statement and connection in that order, each in its own try so a failure
     * on one still lets the rest close; null arguments are skipped. Closing a pooled connection
     * returns it to the Hikari pool.
     */
    public void close(ResultSet rs, PreparedStatement ptmt, Connection conn){
        try {
            if (rs != null){
                rs.close();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        try {
            if (ptmt != null){
                ptmt.close();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        try {
            if (conn != null){
                conn.close();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * The same sequence for a plain Statement; overload resolution sends PreparedStatement
     * arguments to the more specific version above.
     */
    public void close(ResultSet rs, Statement ptmt,Connection conn){
        try {
            if (rs != null){
                rs.close();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        try {
            if (ptmt != null){
                ptmt.close();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        try {
            if (conn != null){
                conn.close();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}
