/*
 * Parses WKT LINESTRING and MULTILINESTRING text into lists of PointF. The is* methods test the
 * leading keyword and the parse*String methods strip it. parseMultiline then cuts out each
 * parenthesised group and hands it to parseLine, which reads the x y pairs.
 */
package com.ralvivik.samaMap;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class WKTParser {
    String integerPattern = "\\d+";
    String doublePattern = integerPattern+"(?:.(?:"+integerPattern+")?)?";
    String pointPattern = doublePattern+" "+ doublePattern;
    String linePattern="\\("+pointPattern+"(?:,"+pointPattern+")*\\)";
    String multiLinePattern = "\\("+linePattern+"(,"+linePattern+")*\\)";

    String multiline="MULTILINESTRING((10 10, 20 20, 10 40),(40 40, 30 10))";
    String linestr="LINESTRING(30 10, 10 30, 40 40)";
    String LINESTRING="LINESTRING", MULTILINESTRING="MULTILINESTRING";

    /**
     * MULTILINESTRING does not start with LINESTRING, so isLineString is false for it and either
     * test can be tried first.
     */
    public boolean isMultilineString(String str){
        if(str.startsWith(MULTILINESTRING))
            return true;
        else
            return false;

    }
    public boolean isLineString(String str){
        if(str.startsWith(LINESTRING))
            return true;
        else
            return false;
    }

    /**
     * The keyword must be followed directly by "(", as in LINESTRING(30 10, 10 30); a space there
     * shifts the parentheses that parseLine strips.
     */
    public ArrayList<PointF> parseLineString(String str){
        return parseLine(str.substring(LINESTRING.length(),str.length()));
    }

    public ArrayList<ArrayList<PointF>> parseMultilineString(String str){
        return parseMultiline(str.substring(MULTILINESTRING.length(),str.length()));
    }


    /**
     * Expects one group such as "(30 10, 10 30)": the first and last characters are dropped, the
     * rest split on commas, and each part read as x then y, so " 10 30" gives PointF(10, 30);
     * extra numbers in a part are ignored.
     */
    public ArrayList<PointF> parseLine(String str){
        ArrayList<PointF> points = new ArrayList<>();
        String[] list = str.substring(1,str.length()-1).split(",");
        for (String token: list) {
            StringTokenizer st = new StringTokenizer(token," ");
            Float x = Float.valueOf(st.nextToken());
            Float y = Float.valueOf(st.nextToken());
            points.add(new PointF(x,y));
        }

        return points;
    }
    /**
     * For "((10 10, 20 20, 10 40),(40 40, 30 10))" the loop skips the outer parentheses, copies
     * each inner group and parses it, giving three and two points; the comma between groups is
     * dropped because flag is false there.
     */
    public ArrayList<ArrayList<PointF>> parseMultiline(String str){
        ArrayList<ArrayList<PointF>> points = new ArrayList<>();
        boolean flag = false;
        StringBuilder line = new StringBuilder("");

        for (int i = 1; i < str.length()-1; i++) {

            if(str.charAt(i)=='('){
                line.append('(');
                flag = true;
            }else if(str.charAt(i)==')'){
                flag = false;
                line.append(')');
                points.add(parseLine(line.toString()));
                line = new StringBuilder("");
            }else {
                if(flag)
                line.append(str.charAt(i));
            }

        }


        return points;
    }
}
