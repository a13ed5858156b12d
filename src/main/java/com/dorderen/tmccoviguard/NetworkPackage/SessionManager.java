/*
 * Persists user profile fields, credentials, punch-in and punch-out dates and times, and a few
 * flags in one private SharedPreferences file, keyed by the constants below. Each setter writes
 * through a single shared Editor and commits synchronously. Each getter reads straight from the
 * preferences and falls back to null, false or 0 when the key was never written. clearCache wipes
 * everything, while clearCustomCache wipes everything except the username, password and remember
 * flag.
 */
package com.dorderen.tmccoviguard.NetworkPackage;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    /**
     * These strings are the stored keys, so changing one makes values saved under the old key
     * unreachable.
     */
    private static String
            APP_NAME = "key_enquiryapp",
            FNAME = "keyname",
            LNAME = "keylname",
            MOBILE = "keymobile",
            EMAIL = "keyemail",
            ADDRESS = "keyaddress",
            USERID = "keyuserid",
            USERNAME = "keyusername",
            PASSWORD = "keypassword",
            REMEMBER = "keyremember",
            PUNCH_IN_DATE = "keypunchindate",
            PUNCH_IN_TIME = "keypunchintime",
            PUNCH_OUT_DATE = "keypunchoutdate",
            PUNCH_OUT_TIME = "keypunchouttime",
            LOCATION_POPUP_COUNT = "keypopupcount",
            PUNCH_VALIDATION = "keypunchvalidation",
            OFFICE_ID = "keyofficeid",
            ATTENDANCE_ID = "ateid",
            WORK_ID = "keyworkid",
            CONTACT_LIST = "contactlis";

    private SharedPreferences mPreference;
    /**
     * Every method reuses this one Editor, so puts from one call stay pending until some commit
     * runs.
     */
    private SharedPreferences.Editor editor;

    public SessionManager(Context mContext)
    {
        // All instances built with this name read and write the same file, whichever Context they
        // came from.
        mPreference = mContext.getSharedPreferences(APP_NAME,Context.MODE_PRIVATE);
        editor = mPreference.edit();
    }

    public void setFname(String param) {
        // commit() writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        editor.putString(FNAME,param).commit();
    }

    public String getFname() {
        // Returns null until setFname has been called.
        return mPreference.getString(FNAME,null);
    }

    public void setLname(String param) {
        editor.putString(LNAME,param).commit();
    }

    public String getLname() {
        return mPreference.getString(LNAME,null);
    }

    public void setMobile(String param) {
        editor.putString(MOBILE,param).commit();
    }

    public String getMobile() {
        return mPreference.getString(MOBILE,null);
    }

    public void setEmail(String param) {
        editor.putString(EMAIL,param).commit();
    }

    public String getEmail() {
        return mPreference.getString(EMAIL,null);
    }

    public void setAddress(String param) {
        editor.putString(ADDRESS,param).commit();
    }

    public String getAddress() {
        return mPreference.getString(ADDRESS,null);
    }

    public void setUserid(String param) {
        editor.putString(USERID,param).commit();
    }

    public String getUSERID() {
        return mPreference.getString(USERID,null);
    }

    public void setUsername(String param) {
        editor.putString(USERNAME,param).commit();
    }

    public String getUsername() {
        return mPreference.getString(USERNAME,null);
    }

    public void setPassword(String param) {
        editor.putString(PASSWORD,param).commit();
    }

    public String getPassword() {
        return mPreference.getString(PASSWORD,null);
    }
    public void setRemember(Boolean param) {
        editor.putBoolean(REMEMBER,param).commit();
    }

    public Boolean getRemember() {
        // Defaults to false, and the value is boxed to Boolean.
        return mPreference.getBoolean(REMEMBER,false);
    }

    /**
     * The date and the time are written together in a single commit.
     */
    public void setPunchInDateTime(String pdate, String pTime)
    {
        editor.putString(PUNCH_IN_DATE,pdate);
        editor.putString(PUNCH_IN_TIME,pTime);
        editor.commit();
    }
    public void setPunchOutDateTime(String pdate, String pTime)
    {
        editor.putString(PUNCH_OUT_DATE,pdate);
        editor.putString(PUNCH_OUT_TIME,pTime);
        editor.commit();
    }

    public String getPunchInDate() {
        return mPreference.getString(PUNCH_IN_DATE,null);
    }

    public String getPunchInTime() {
        return mPreference.getString(PUNCH_IN_TIME,null);
    }
    public String getPunchOutDate()
    {
        return mPreference.getString(PUNCH_OUT_DATE,null);
    }

    public String getPunchOutTime()
    {
        return mPreference.getString(PUNCH_OUT_TIME,null);
    }
    public void setLocPopupCount(int count)
    {
        editor.putInt(LOCATION_POPUP_COUNT,count).commit();
    }

    public Integer getLocPopupCount()
    {
        // Returns 0 when no count has been stored, and the int is boxed to Integer.
        return mPreference.getInt(LOCATION_POPUP_COUNT,0);
    }

    public void clearCache()
    {
        // Discards every key in this preferences file, not only the ones this class defines.
        editor.clear();
        editor.commit();
    }
    /**
     * Wipes the file but keeps the three login fields. After clearCustomCache("a", "b", true),
     * getUsername returns "a", getRemember returns true and getFname returns null. Within one
     * commit the clear is applied before the puts, which is why the kept values survive.
     */
    public void clearCustomCache(String mUsername, String mPassword, boolean remeber)
    {
        editor.clear();
        editor.putString(USERNAME,mUsername);
        editor.putString(PASSWORD,mPassword);
        editor.putBoolean(REMEMBER,remeber);
        editor.commit();
    }

    public void setAllowPunchOut(boolean param)
    {
        editor.putBoolean(PUNCH_VALIDATION,param);
        editor.commit();
    }

    public boolean getAllowPunchOut()
    {
       // Returns false until setAllowPunchOut(true) has been stored.
       return mPreference.getBoolean(PUNCH_VALIDATION,false);
    }

    public void setAttendaceID(String param)
    {
        // Stored under the ATTENDANCE_ID key and read back by getAttendanceId.
        editor.putString(ATTENDANCE_ID,param).commit();
    }

    public void setOfficeId(String param)
    {
        editor.putString(OFFICE_ID,param).commit();
    }

    public String getAttendanceId()
    {
       return mPreference.getString(ATTENDANCE_ID,null);
    }

    public String getOfficeId()
    {
       return mPreference.getString(OFFICE_ID,null);
    }

    public void setWorkID(String workID)
    {
        editor.putString(WORK_ID,workID).commit();
    }

    public String getWorkId()
    {
        return mPreference.getString(WORK_ID,null);
    }

    public void setContactList(boolean isConatactfet)
    {
        editor.putBoolean(CONTACT_LIST,isConatactfet).commit();
    }

    /**
     * Reads the flag written by setContactList, and returns false when it was never set.
     */
    public Boolean getContactLis()
    {
        return mPreference.getBoolean(CONTACT_LIST,false);
    }
}
