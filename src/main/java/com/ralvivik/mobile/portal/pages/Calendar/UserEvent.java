/*
 * Holds one user calendar event (title, description, a Jalali date, an owner id and type, and a
 * status) and serializes it to a flat XML element. The Gregorian and Islamic dates are not stored;
 * each getter converts the stored Jalali date through DateUtils on every call. Each toXmlFormat
 * call builds a fresh string, and its ID element is taken from the clock at that moment.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import android.text.TextUtils;

import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;

public class UserEvent {
    private String mTitle;
    private String mDescription;
    private Date mJalaliDate;
    private int mOwnerID;
    /**
     * With the no-argument constructor, events default to a PERSON owner and ACTIVE status, while
     * the full constructor overwrites both with whatever it is given, including null.
     */
    private OWNER_TYPE mOwnerType = OWNER_TYPE.PERSON;
    private STATUS mStatus = STATUS.ACTIVE;

    public UserEvent() {}
    public UserEvent(String eventTitle, String eventDescription,
                     Date jalaliDate, int ownerID, OWNER_TYPE type, STATUS status) {
        setTitle(eventTitle);
        setDescription(eventDescription);
        setJalaliDate(jalaliDate);
        setOwnerID(ownerID);
        setOwnerType(type);
        setStatus(status);
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public void setDescription(String description){
        mDescription = description;
    }

    public void setJalaliDate(Date date){
        mJalaliDate = date;
    }

    public void setOwnerID(int ownerID){
        mOwnerID = ownerID;
    }

    public void setOwnerType(OWNER_TYPE type){
        mOwnerType = type;
    }

    public void setStatus(STATUS status){
        mStatus = status;
    }

    public String getTitle(){
        return mTitle;
    }

    public String getDescription(){
        return mDescription;
    }

    public Date getJalaliDate(){
        return mJalaliDate;
    }

    public Date getGeorgianDate(){
        // Converted on each call instead of cached, so a later setJalaliDate is reflected
        // immediately.
        return DateUtils.jalali2Gregorian(mJalaliDate);
    }

    public Date getIslamicDate() {
        return DateUtils.jalaliToIslamic(mJalaliDate);
    }

    public int getOwnerID(){
        return mOwnerID;
    }

    public OWNER_TYPE getOwnerType(){
        return mOwnerType;
    }

    public STATUS getStatus(){
        return mStatus;
    }

    /**
     * Used as the event ID in toXmlFormat, so serializing the same event twice gives two different
     * IDs.
     */
    public long getNowInMillisecond(){
        return System.currentTimeMillis();
    }

    /**
     * Title and description are XML-escaped, and StringBuilder writes a null title or description
     * as the text "null".
     */
    public String toXmlFormat(){
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<UserEvent>");

        // The ID is the current time in milliseconds since the epoch, for example 1700000000000,
        // and not a stored field.
        xmlResult.append("<ID>").append(getNowInMillisecond()).append("</ID>");
        xmlResult.append("<Title>").append(TextUtils.htmlEncode(String.valueOf(getTitle()))).append("</Title>");
        xmlResult.append("<Description>").append(TextUtils.htmlEncode(String.valueOf(getDescription()))).append("</Description>");
        // The Jalali date must be set before serializing; the date conversions and toString calls
        // all dereference it.
        xmlResult.append("<JalaliDate>").append(getJalaliDate().toString()).append("</JalaliDate>");
        xmlResult.append("<GeorgianDate>").append(getGeorgianDate().toString()).append("</GeorgianDate>");
        xmlResult.append("<IslamicDate>").append(getIslamicDate().toString()).append("</IslamicDate>");
        xmlResult.append("<OwnerID>").append(getOwnerID()).append("</OwnerID>");
        // Enum values are written by their constant names, for example PERSON and ACTIVE; the
        // owner type must be non-null for toString here.
        xmlResult.append("<OwnerType>").append(getOwnerType().toString()).append("</OwnerType>");
        xmlResult.append("<Status>").append(getStatus()).append("</Status>");

        xmlResult.append("</UserEvent>");
        return xmlResult.toString();
    }

    public enum OWNER_TYPE{
        MOSQUE,
        PREACHER,
        PERSON;
    }

    public enum STATUS{
        ACTIVE,
        INACTIVE,
        PENDING;
    }
}
