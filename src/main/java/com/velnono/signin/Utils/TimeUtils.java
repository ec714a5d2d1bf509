/*
 * Gets the current time as epoch milliseconds text, trying a remote HTTP time service first and
 * falling back to the local clock, and formats such millisecond strings into the date parts the
 * sign-in code uses. getTime and getMonth fetch the time themselves; the other formatters take a
 * millisecond string the caller already holds. Formatting uses the JVM's default time zone.
 */
package com.velnono.signin.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TimeUtils {
    /**
     * Returns the first response line with three zeros appended, treating it as whole seconds,
     * e.g. a line of 12 becomes 12000. A non-200 status, an empty body or any exception gives
     * null, which the callers take as the cue to use the local clock.
     */
    public String getTimeMillis(){
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedReader br = null;
        StringBuilder result = new StringBuilder();
        try {
            URL url = new URL("http://time.iqiyi.com"); //取得资源对象
            conn = (HttpURLConnection) url.openConnection();    //发起请求
            conn.setRequestMethod("GET");   //设置请求方式
            conn.setConnectTimeout(15000);  //设置连接超时时间
            conn.setReadTimeout(60000); //设置读取超时时间
            conn.setRequestProperty("Accept", "application/json");  //设置接收数据的格式
            conn.connect(); //建立链接

            if(conn.getResponseCode() == 200){  //200表示服务器响应成功的状态码
                is = conn.getInputStream();
                br = new BufferedReader(new InputStreamReader(is,"UTF-8"));

                String line;
                // Only the first line of the body is read.
                if((line = br.readLine()) != null){
                    result.append(line);
                } else {
                    return null;
                }
                return line.concat("000");
            } else {
                return null;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public String getLocalTimeMillis(){
        return String.valueOf(new java.util.Date().getTime());
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss. Each call makes a network request that may
     * wait up to the connect and read timeouts before falling back, and a reply that isn't a plain
     * integer makes new Long throw NumberFormatException out of this method.
     */
    public String getTime(){
        String timeMillis = getTimeMillis();
        if (timeMillis == null){
            timeMillis = getLocalTimeMillis();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return simpleDateFormat.format(date);
    }

    public String getDay(String timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Day of month as an int, e.g. the formatted field 05 becomes 5.
     */
    public int getDayNumber(String timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return Integer.parseInt(simpleDateFormat.format(date));
    }

    /**
     * Month number 1 to 12, parsed from the two-digit field.
     */
    public int getMonthNumber(String timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return Integer.parseInt(simpleDateFormat.format(date));
    }

    /**
     * Six digits, year then two-digit month, the same form TableUtils uses as the monthly table
     * name.
     */
    public String getMonth(String timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Same result as getMonth(String), but it fetches the time first with the local-clock
     * fallback.
     */
    public String getMonth(){
        String timeMillis = getTimeMillis();
        if (timeMillis == null){
            timeMillis = getLocalTimeMillis();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Days in month 1 to 12; February always gives 28 because no year is passed in. Any other
     * number returns 0.
     */
    public int getMonthDayNumber(int Month){
        List<Integer> a = Arrays.asList(1,3,5,7,8,10,12);
        List<Integer> b = Arrays.asList(4,6,9,11);
        if(a.contains(Month)){
            return 31;
        }else if(b.contains(Month)){
            return 30;
        }else if (Month == 2){
            return 28;
        }else {
            return 0;
        }
    }

    /**
     * Joins the year and month of the given time with the day number unpadded, e.g. day 7 ends in
     * "-7" rather than "-07", so for days below 10 the text differs from getDay's padded form.
     */
    public String getTimeByDayNumber(String timeMillis,int day){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return simpleDateFormat.format(date).concat(String.valueOf(day));
    }

    /**
     * Time of day only, on a 24-hour clock.
     */
    public String getThisTime(String timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        long lt=new Long(timeMillis);
        java.util.Date date = new java.util.Date(lt);
        return simpleDateFormat.format(date);
    }
}
