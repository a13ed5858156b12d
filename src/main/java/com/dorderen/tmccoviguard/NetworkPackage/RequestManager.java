/*
 * Holds only RequestType, the tag that NetworkManager passes back with each response or network
 * problem so one presenter callback can tell which request a result belongs to.
 */
package com.dorderen.tmccoviguard.NetworkPackage;

public class RequestManager {

    public enum RequestType
    {
        LOGIN,
        ATTENDANCE,
        COMPLAINT_LIST,
        COMPLAINT_INSERT,
        NOTIFICATION_LIST,
        HOME,
        LOCATION,
        FORGOT_PWD,
        OFFICE_INSERT,
        OFFICE_LIST,
        SEND_MSG,
        RECEIVED_MSG,
        HEALTH_SURVEY,
        HEALTH_SURVEY_INSERT,
        CONTACT_LIST,
        CHANGE_PWD,
        ASSIGN_LOCATION,
        REGISTER_PATEINT,
        ASSIGN_MASTER,
        HOSPITAL_ISOLATION,
        HOSPITAL_LIST,
        RED_SPOT,
        PATIENT_LIST,
        AREA_SEALED

    }
}
