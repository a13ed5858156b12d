/*
 * Singleton whose public String fields hold endpoint URLs. Each is formed once, at construction,
 * by appending a path to BASE_URL, which embeds projectCode.
 */
package com.dorderen.tmccoviguard.NetworkPackage;

public class URLManager {

    private static URLManager mInstance;
    /**
     * Must stay declared above BASE_URL. Field initializers run top to bottom, so moving it below
     * would put "null" into every URL.
     */
    private String projectCode = "tmc";
    /**
     * The server's address; the system property tmc.api.url replaces it (e.g. a server on this
     * machine). Declared above BASE_URL for the same reason as projectCode.
     */
    private String apiHost = System.getProperty("tmc.api.url", "https://api.example/");

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized URLManager getmInstance() {
        if (mInstance == null) {
            mInstance = new URLManager();
        }
        return mInstance;
    }

    /**
     * The fields are public and not final, but reassigning BASE_URL later leaves the derived URLs
     * unchanged, because they were already concatenated.
     */
    public String BASE_URL = apiHost + projectCode + "/Guardapi/";
    public String getLoginURL = BASE_URL + "loginemployee";
    public String getInsertComplaintURL = BASE_URL + "insert_complaint";
    public String getInsertLocationURL = BASE_URL + "insert_location";
    public String getAttendanceURL = BASE_URL + "insert_attendance";
    public String getNotification = BASE_URL + "getannouncement";
    public String getForgotPasswordURL = BASE_URL + "forgot_password";
    public String getOfficeInsertURL = BASE_URL + "insert_office";
    public String getOfficeListURL = BASE_URL + "officelist";
    public String getHomeURL = BASE_URL + "get_count";
    public String getSendMsgURL = BASE_URL + "sendMsg";
    public String getReceivedMsgURL = BASE_URL + "receiveMsg";
    public String getHealthSurveyInsertURL = BASE_URL + "insert_user_survey";
    public String getHealthSurveyURL = BASE_URL + "get_todays_survey";
    public String getContactInsertURL = BASE_URL + "insert_contact";
    /**
     * Uses the same path as getHomeURL, so both fields hold an identical URL.
     */
    public String getQuarantineCounrURL = BASE_URL + "get_count";
    public String getPatientRregistrationURL = BASE_URL + "insert_registration_new";
    public String getAssignLocationURL = BASE_URL + "assign_insertloc";
    public String getAssignMasterURL = BASE_URL + "showdropdown";
    public String getChangePwdURL = BASE_URL + "change_password";
    public String getHospitalIsolationURL = BASE_URL + "hospital_insert";
    public String getHospitalListURL = BASE_URL + "hospitallist";
    public String getRedSpotURL = BASE_URL + "insert_redspot";
    public String getCurrentAppVersionURL = BASE_URL + "dcotor_app_version";
    /**
     * Built from projectCode directly rather than from BASE_URL, so it skips the Guardapi segment.
     */
    public String getNewAppURL = apiHost + projectCode + "/app/admin/download.html";
    public String getPatientList = BASE_URL + "patient_list";
    public String getAreaSealedURL = BASE_URL + "insert_areasealed";
}
