/*
 * Lists every request a presenter accepts, one method per operation, with callers passing plain
 * values or model lists. Nearly all parameters are Strings, including coordinates, dates, age and
 * radius, so nothing at this boundary parses or type-checks them, and the implementer decides how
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
    void insertAttendance(String mUserid,String mOfficeId, String mDate, String mTime, String mLatitude, String mLotitude, String mWorkid, String mWorkname,String mRemarks);
    void insertComplaint(String mUserId,String mFullName, String mMobile, String mSpecification, String mAddress, String mDate, String mComplaint);
    void notificationList(String mUserId);
    void forgotPasword(String email);
    void insertOffice(String mUserid, String mOfficename, String mOfficetype, String mLatitude, String mLongitude, String mAddress, String mCity, String mState, String mPincode);
    void officeList(String mUserId);
    /**
     * Takes an office id and a user id, while sendMsg below takes only the office id and the text.
     */
    void recivedMsg(String mOfficeId,String mUserId);
    void sendMsg(String mOfficeId,String mMessage);
    void healthSurvey(String mUserid);
    void healthSurveyInsert(String mUserid, ArrayList<QuestionModel> questionModelArrayList);
    /**
     * Despite the parameter name, the list holds ContactModel objects, not QuestionModel.
     */
    void insertContact(ArrayList<ContactModel> questionModelArrayList);
    void changePwd(String mUserID,String mOldpwd,String mNewPwd);
    void assingLocation(String mUserId, String mAssignuserId,String mLatitude,String mLongitude);
    /**
     * Twenty-nine String parameters with no types to tell them apart. The compiler cannot catch a
     * misordered argument, so match this order exactly when calling or implementing.
     */
    void patiendRegistration(String mUserId ,String officeId,
                             String patientName ,
                             String patientMobile ,
                             String patientEmail ,
                             String patientGuardian,
                             String gender ,
                             String dob,
                             String age ,
                             String occupation ,
                             String bloodGroup ,
                             String address ,
                             String pinCode ,
                             String district ,
                             String patientTob ,
                             String otherSmoking ,
                             String country ,
                             String contactPerson ,
                             String phoneNumber ,
                             String postalCode ,
                             String state ,
                             String cCountry ,
                             String contrcity ,
                             String idProof ,
                             String webLink,
                             String remark,
                             String vintage,
                             String extraFieldOne,
                             String extraFieldTwo);
    void getAssignMaster(String mUserId);
    void insertHospitalIsolation(String mUserId,String mOfficeId,String mName,String mAddress,String mGender,String mDob,String mVintage,String mPastHistory);
    /**
     * The only request that takes no parameters.
     */
    void getHospitalList();
    void insertRedSpot(String userid,String lat,String lng,String area,String pinnum,String address,String cases);
    void getPaientList(String userid);
    /**
     * radius and actualLocation arrive as Strings, like the coordinates.
     */
    void insertSealedArea(String userid, String lat, String lng, String address, String radius, String actualLocation);

}
