/*
 * Lists every request a presenter accepts, one method per operation, with callers passing plain
 * values or model lists. Nearly all parameters are Strings, including coordinates, dates and age,
 * so nothing at this boundary parses or type-checks them, and the implementer decides how
 * each becomes a request.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

import com.dorderen.tmccoviguard.ClassPackage.ContactModel;
import com.dorderen.tmccoviguard.ClassPackage.LocationInsertClass;
import com.dorderen.tmccoviguard.ClassPackage.QuestionModel;

import java.util.ArrayList;

public interface PresenterRequestListner {
    void userlogin(String mUsername, String mPassword);
    void getHome(String mUserid);
    /**
     * Takes a batch of LocationInsertClass items rather than single coordinates.
     */
    void insertLocation(ArrayList<LocationInsertClass> insertLocationClasslist);
    /**
     * Nine Strings in a row. A swapped argument still compiles, so keep this order exactly.
     */
    void insertAttendance(String userid,String officeid, String gid, String aid, String datetime, String lat, String log,String area,String username);
    void insertComplaint(String title,String desc, String gid, String offid, String mobile, String userid,String username);
    void notificationList(String officeid);
    void forgotPasword(String username);
    void insertOffice(String mname, String maddress, String memailid, String mcontact, String mcity, String mlongitude, String mlatitude, String musername, String muserid);
    void officeList(String mUserId);
    /**
     * Takes the user id and the id of the last message already shown, while sendMsg below takes the
     * text and the user id.
     */
    void recivedMsg(String userid,String lastMsgId);
    void sendMsg(String msg,String muserid);
    void healthSurvey(String mUserid);
    void healthSurveyInsert(String mUserid, ArrayList<QuestionModel> questionModelArrayList);
    void insertContact(ArrayList<ContactModel> contactList);
    void changePwd(String password,String userid,String username);
    void assingLocation(String office_name, String guard_name,String userid,String username);
    /**
     * Twenty-nine String parameters with no types to tell them apart. The compiler cannot catch a
     * misordered argument, so match this order exactly when calling or implementing.
     */
    void patiendRegistration(String name ,String address,
                             String emailid ,
                             String contact ,
                             String DOB ,
                             String DOJ,
                             String username ,
                             String password,
                             String status ,
                             String userid ,
                             String musername ,
                             String ptype ,
                             String travel_from ,
                             String age ,
                             String gender ,
                             String history ,
                             String info ,
                             String hospital ,
                             String hname ,
                             String migration ,
                             String state ,
                             String country ,
                             String pstatus ,
                             String treace ,
                             String lcdate,
                             String ridate,
                             String hodate,
                             String mlat,
                             String mlog);
    void getAssignMaster(String mUserId);
    void insertHospitalIsolation(String type,String hname,String address,String contct,String lat,String log,String userid,String username);
    /**
     * The only request that takes no parameters.
     */
    void getHospitalList();
    void insertRedSpot(String mpid,String bname,String area,String lat,String longt,String userid,String username);
    void getPaientList(String userid);
    void insertSealedArea(String pid, String area, String road1, String road2, String userid, String username);

}
