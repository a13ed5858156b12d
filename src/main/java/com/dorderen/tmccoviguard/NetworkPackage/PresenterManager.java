/*
 * Sends every server request of the app and routes each reply back to the screen that asked for
 * it. Each request method copies its arguments into a request POJO, converts it with Gson into an
 * org.json JSONObject, registers this object with the NetworkManager singleton, and sends the body
 * to a URLManager address tagged with a RequestManager.RequestType. Replies come back through
 * onSuccessPresenterManager or onNetworkPresenterManager, which branch on that same type, compare
 * the raw reply text with fixed marker strings, and call the listener in the matching slot.
 * List-style replies are also parsed into public response fields, which callers read through the
 * getters once their success callback fires. A caller must set its listener before sending the
 * request, and each type has only one slot, so the most recently set listener gets the result.
 */
package com.dorderen.tmccoviguard.NetworkPackage;

import android.util.Log;

import com.dorderen.tmccoviguard.ClassPackage.ContactModel;
import com.dorderen.tmccoviguard.ClassPackage.LocationInsertClass;
import com.dorderen.tmccoviguard.ClassPackage.QuestionModel;
import com.dorderen.tmccoviguard.ListnerPackage.AreaSealedListner;
import com.dorderen.tmccoviguard.ListnerPackage.AssignLocationListner;
import com.dorderen.tmccoviguard.ListnerPackage.AssignMasterListListner;
import com.dorderen.tmccoviguard.ListnerPackage.AttendanceInsertListner;
import com.dorderen.tmccoviguard.ListnerPackage.ChangePasswordListner;
import com.dorderen.tmccoviguard.ListnerPackage.ComplaintInsertListner;
import com.dorderen.tmccoviguard.ListnerPackage.ContactListListner;
import com.dorderen.tmccoviguard.ListnerPackage.ForgotPasswordListner;
import com.dorderen.tmccoviguard.ListnerPackage.HealthSurveyInsertListner;
import com.dorderen.tmccoviguard.ListnerPackage.HealthSurveyListner;
import com.dorderen.tmccoviguard.ListnerPackage.HomeListner;
import com.dorderen.tmccoviguard.ListnerPackage.HospitalIsolationListner;
import com.dorderen.tmccoviguard.ListnerPackage.HospitalListListner;
import com.dorderen.tmccoviguard.ListnerPackage.InsertLocationListner;
import com.dorderen.tmccoviguard.ListnerPackage.LoginListner;
import com.dorderen.tmccoviguard.ListnerPackage.NotificationListListner;
import com.dorderen.tmccoviguard.ListnerPackage.OfficeInsertListner;
import com.dorderen.tmccoviguard.ListnerPackage.OfficeListListner;
import com.dorderen.tmccoviguard.ListnerPackage.PatientListListner;
import com.dorderen.tmccoviguard.ListnerPackage.PatientRegistrationListner;
import com.dorderen.tmccoviguard.ListnerPackage.PresenterManagerListner;
import com.dorderen.tmccoviguard.ListnerPackage.PresenterRequestListner;
import com.dorderen.tmccoviguard.ListnerPackage.ReceivedMessageListner;
import com.dorderen.tmccoviguard.ListnerPackage.RedSpotListner;
import com.dorderen.tmccoviguard.ListnerPackage.SendMessageListner;
import com.dorderen.tmccoviguard.RequestPojo.AreaSealedRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.AssignLocationRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.AssignMasterListRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.AttendanceRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.ChangePasswordRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.ComplaintInsertRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.ContactListRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.ForgotPasswordRequstPojo;
import com.dorderen.tmccoviguard.RequestPojo.HealthSurveyInsertRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.HealthSurveyRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.HomeRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.HospitalIsolationInsertRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.LocationInsertRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.LoginRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.NotificationListRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.OfficeInsertRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.OfficeListRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.PatientListRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.PatientRegistrationRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.ReceiveMessageRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.RedSpotRequestPojo;
import com.dorderen.tmccoviguard.RequestPojo.SendMessageRequestPojo;
import com.dorderen.tmccoviguard.ResponsePackage.AsaignMasterListResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.HealthSurveyResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.HomeResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.HospitalListResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.LoginResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.NotificationResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.OfficeListResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.PatientListResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.ReceivedMessageResponsePojo;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created shared object that plays both sides of the presenter contract:
 * PresenterRequestListner for outgoing calls and PresenterManagerListner for the callbacks from
 * NetworkManager. getmInstance returns one shared instance, so every screen uses the same listener
 * slots and the same cached responses.
 */
public class PresenterManager implements PresenterManagerListner, PresenterRequestListner {
    /**
     * Log tag, used only by the debug line in insertOffice.
     */
    private static String TAG = PresenterManager.class.getSimpleName();
    /**
     * Holds the shared instance and stays null until the first getmInstance call.
     */
    private static PresenterManager  mInstance = null;
    /**
     * One Gson instance serves both directions: toJson for every request POJO and fromJson for the
     * list replies parsed in onSuccessPresenterManager.
     */
    private Gson gson = new Gson();
    /**
     * Listener slots, one per request type. Each slot holds a single listener, so a later setter
     * call replaces the earlier one. If a slot is null, both dispatch methods drop that type's
     * replies without any callback and without updating the cached response.
     */
    private LoginListner loginListner;
    private AttendanceInsertListner attendanceInsertListner;
    private InsertLocationListner insertLocationListner;
    private ComplaintInsertListner complaintInsertListner;
    private  HomeListner homeListner;
    private NotificationListListner notificationListListner;
    private ForgotPasswordListner forgotPasswordListner;
    private OfficeListListner officeListListner;
    private OfficeInsertListner officeInsertListner;
    private SendMessageListner sendMessageListner;
    private ReceivedMessageListner receivedMessageListner;
    private HealthSurveyListner healthSurveyListner;
    private HealthSurveyInsertListner healthSurveyInsertListner;
    private ContactListListner contactListListner;
    private AssignMasterListListner assignMasterListListner;
    private PatientRegistrationListner patientRegistrationListner;
    private AssignLocationListner assignLocationListner;
    private ChangePasswordListner changePasswordListner;
    private HospitalIsolationListner hospitalIsolationListner;
    private HospitalListListner hospitalListListner;
    private RedSpotListner redSpotListner;
    private PatientListListner patientListListner;
    private AreaSealedListner areaSealedListner;
    /**
     * Last parsed reply for each list-style request type. onSuccessPresenterManager writes it just
     * before calling the listener, and only while that listener is set. Each field stays null
     * until the first such reply, and every new reply overwrites the previous one, even when the
     * reply is a failure marker.
     */
    public LoginResponsePojo loginResponsePojo;
    public NotificationResponsePojo notificationResponsePojo;
    public OfficeListResponsePojo officeListResponsePojo;
    public HomeResponsePojo homeResponsePojo;
    public ReceivedMessageResponsePojo receivedMessageResponsePojo;
    public HealthSurveyResponsePojo healthSurveyResponsePojo;
    public AsaignMasterListResponsePojo asaignMasterListResponsePojo;
    public HospitalListResponsePojo hospitalListResponsePojo;
    public PatientListResponsePojo patientListResponsePojo;

    /**
     * Creates the single instance on first use. Because the static method is synchronized, it
     * locks on the class, so two threads calling it at once cannot each build an instance and
     * split the listener slots between them.
     */
    public static synchronized PresenterManager getmInstance(){
        if (mInstance == null){
            mInstance = new PresenterManager();
        }
        return  mInstance;
    }

    /**
     * Replaces any earlier area-sealed listener. Passing null makes AREA_SEALED replies and
     * network events go nowhere.
     */
    public void setAreaSealedListner(AreaSealedListner areaSealedListner) {
        this.areaSealedListner = areaSealedListner;
    }

    /**
     * The patient list listener is the only one whose success means patientListResponsePojo has
     * just been refreshed.
     */
    public void setPatientListListner(PatientListListner patientListListner) {
        this.patientListListner = patientListListner;
    }

    public void setRedSpotListner(RedSpotListner redSpotListner) {
        this.redSpotListner = redSpotListner;
    }

    /**
     * Set this before getHospitalList so the parse into hospitalListResponsePojo happens when the
     * reply arrives; with a null slot that parse is skipped too.
     */
    public void setHospitalListListner(HospitalListListner hospitalListListner) {
        this.hospitalListListner = hospitalListListner;
    }

    public void setHospitalIsolationListner(HospitalIsolationListner hospitalIsolationListner) {
        this.hospitalIsolationListner = hospitalIsolationListner;
    }

    /**
     * The dispatcher reads this field when the reply arrives, not when userlogin was called. The
     * listener set at arrival time is therefore the one notified, even if it was swapped in after
     * the request went out.
     */
    public void setLoginListner(LoginListner loginListner){
        this.loginListner = loginListner;
    }
    public void setComplaintInsertListner(ComplaintInsertListner complaintInsertListner) {
        this.complaintInsertListner = complaintInsertListner;
    }
    /**
     * The home listener gets HOME replies and also HOME network events, through method names it
     * shares with the login flow.
     */
    public void setHomeListner(HomeListner homeListner) {
        this.homeListner = homeListner;
    }
    public void setNotificationListListner(NotificationListListner notificationListListner) {
        this.notificationListListner = notificationListListner;
    }

    public void setAttendanceInsertListner(AttendanceInsertListner attendanceInsertListner) {
        this.attendanceInsertListner = attendanceInsertListner;
    }
    public void setInsertLocationListner(InsertLocationListner insertLocationListner) {
        this.insertLocationListner = insertLocationListner;
    }
    public void setForgotPasswordListner(ForgotPasswordListner forgotPasswordListner){
        this.forgotPasswordListner = forgotPasswordListner;
    }
    /**
     * The send-message listener is the only one whose success callback receives the raw reply text
     * instead of reading a cached field.
     */
    public void setSendMessageListner(SendMessageListner sendMessageListner) {
        this.sendMessageListner = sendMessageListner;
    }
    public void setReceivedMessageListner(ReceivedMessageListner receivedMessageListner) {
        this.receivedMessageListner = receivedMessageListner;
    }
    public void setHealthSurveyListner(HealthSurveyListner healthSurveyListner) {
        this.healthSurveyListner = healthSurveyListner;
    }

    public void setHealthSurveyInsertListner(HealthSurveyInsertListner healthSurveyInsertListner) {
        this.healthSurveyInsertListner = healthSurveyInsertListner;
    }

    public void setContactListListner(ContactListListner contactListListner) {
        this.contactListListner = contactListListner;
    }

    /**
     * The register-named methods from here on behave exactly like the set-named ones above: each
     * is a plain overwrite of its slot, with no list of several listeners.
     */
    public void registerAssingMasterListner(AssignMasterListListner assignMasterListListner) {
        this.assignMasterListListner = assignMasterListListner;
    }

    public void registerPatientRegisterlistner(PatientRegistrationListner patientRegistrationListner) {
        this.patientRegistrationListner = patientRegistrationListner;
    }

    public void registerAssingLocationListner(AssignLocationListner assignLocationListner) { this.assignLocationListner = assignLocationListner; }

    public void registerChangePasswordListner(ChangePasswordListner changePasswordListner) { this.changePasswordListner = changePasswordListner; }

    /**
     * Getters return the cached reply objects. They are meaningful inside or after the matching
     * success callback, and they return null before the first reply or if the listener slot was
     * empty when the reply came in.
     */
    public LoginResponsePojo getLoginResponsePojo() { return loginResponsePojo; }
    public NotificationResponsePojo getNotificationResponsePojo() { return notificationResponsePojo; }
    public void setOfficeListListner(OfficeListListner officeListListner) {
        this.officeListListner = officeListListner;
    }
    public void setOfficeInsertListner(OfficeInsertListner officeInsertListner) {
        this.officeInsertListner = officeInsertListner;
    }
    public OfficeListResponsePojo getOfficeListResponsePojo (){return  officeListResponsePojo;}
    public HomeResponsePojo getHomeResponsePojo() {
        return homeResponsePojo;
    }
    public ReceivedMessageResponsePojo getReceivedMessageResponsePojo() {
        return receivedMessageResponsePojo;
    }
    public HealthSurveyResponsePojo getHealthSurveyResponsePojo() {
        return healthSurveyResponsePojo;
    }
    public AsaignMasterListResponsePojo getAsaignMasterListResponsePojo() { return asaignMasterListResponsePojo; }
    public HospitalListResponsePojo getHospitalListResponsePojo() { return hospitalListResponsePojo; }
    public PatientListResponsePojo getPatientListResponsePojo() { return patientListResponsePojo; }

    @Override
    public void userlogin(String musername, String Pwd) {
        // Every request method that follows uses the same three steps: build the POJO, turn it
        // into a JSONObject, then register and send with a type tag.
        LoginRequestPojo requestPojo = new LoginRequestPojo(musername,Pwd);
        try {
            // Gson produces a JSON string, which is parsed again into a JSONObject because
            // sendJsonRequest takes an org.json object. By default Gson leaves out null fields, so
            // a null argument sends no key at all rather than a JSON null.
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            // Registers this instance with the network singleton immediately before each send, so
            // the reply for the type tag passed on the next line reaches the dispatch methods of
            // this class.
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            // The LOGIN tag travels with the request, and it is the value
            // onSuccessPresenterManager later branches on to pick loginListner.
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getLoginURL,jsonObject, RequestManager.RequestType.LOGIN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Requests home data for one user id. The HOME reply is parsed into homeResponsePojo before
     * homeListner is told.
     */
    @Override
    public void getHome(String muserID) {
        HomeRequestPojo requestPojo= new HomeRequestPojo( muserID);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getHomeURL, jsonObject, RequestManager.RequestType.HOME);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the whole list of LocationInsertClass entries in one body. An empty list is still
     * sent, and Gson serialises whatever the list holds at the moment of the call.
     */
    @Override
    public void insertLocation(ArrayList<LocationInsertClass> mloclist) {
        LocationInsertRequestPojo requestPojo= new LocationInsertRequestPojo(mloclist);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getInsertLocationURL, jsonObject, RequestManager.RequestType.LOCATION);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Packs nine attendance values, all strings, into one body, so any formatting of datetime, lat
     * and log is up to the caller. A successful reply hands the id field of the reply to the
     * listener.
     */
    @Override
    public void insertAttendance(String userid, String officeid, String gid, String aid, String datetime, String lat, String log,String area,String username) {
        AttendanceRequestPojo requestPojo= new AttendanceRequestPojo(userid,officeid,gid,aid,datetime,lat,log,area,username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getAttendanceURL, jsonObject, RequestManager.RequestType.ATTENDANCE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a complaint built from seven strings. The reply is judged only by exact match against
     * the failed marker.
     */
    @Override
    public void insertComplaint(String title, String desc, String gid, String offid, String mobile, String userid,String username) {
        ComplaintInsertRequestPojo requestPojo= new ComplaintInsertRequestPojo(title,desc,gid,offid,mobile,userid,username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getInsertComplaintURL, jsonObject, RequestManager.RequestType.COMPLAINT_INSERT);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for the notification list of one office. The reply is cached in notificationResponsePojo
     * while notificationListListner is set.
     */
    @Override
    public void notificationList(String officeid) {
        NotificationListRequestPojo requestPojo= new NotificationListRequestPojo(officeid);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getNotification, jsonObject, RequestManager.RequestType.NOTIFICATION_LIST);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Wraps the single argument in ForgotPasswordRequstPojo. For this type, failure is signalled
     * by the error marker rather than the failed marker.
     */
    @Override
    public void forgotPasword(String username) {
        ForgotPasswordRequstPojo requestPojo= new ForgotPasswordRequstPojo(username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getForgotPasswordURL, jsonObject, RequestManager.RequestType.FORGOT_PWD);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the office list for one id. The parsed reply becomes readable through
     * getOfficeListResponsePojo once onSuccessOfficeList fires.
     */
    @Override
    public void officeList(String mID) {
        OfficeListRequestPojo requestPojo= new OfficeListRequestPojo(mID);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getOfficeListURL, jsonObject, RequestManager.RequestType.OFFICE_LIST);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends nine office fields in constructor order. Since every value is a string, swapping two
     * arguments at a call site still compiles and sends them under the wrong keys.
     */
    @Override
    public void insertOffice(String mname, String maddress, String memailid, String mcontact,String mcity, String mlongitude, String mlatitude, String musername, String muserid) {
        OfficeInsertRequestPojo requestPojo= new OfficeInsertRequestPojo(mname, maddress,memailid, mcontact, mcity,  mlongitude, mlatitude, musername, muserid);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getOfficeInsertURL, jsonObject, RequestManager.RequestType.OFFICE_INSERT);
            // Writes the full request body to the debug log after the send call. It is skipped if
            // anything before it throws.
            Log.d(TAG, "insertOffice: cursir eher 132131313123 "+ jsonObject);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a message text with the user id. A successful reply is passed on as raw text rather
     * than parsed here.
     */
    @Override
    public void sendMsg(String msg, String muserid) {
        SendMessageRequestPojo requestPojo= new SendMessageRequestPojo(msg,muserid);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getSendMsgURL, jsonObject, RequestManager.RequestType.SEND_MSG);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the user id together with lastMsgId exactly as given. The parsed reply replaces
     * receivedMessageResponsePojo on every answer.
     */
    @Override
    public void recivedMsg(String userid,String lastMsgId) {
        ReceiveMessageRequestPojo requestPojo= new ReceiveMessageRequestPojo(userid,lastMsgId);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getReceivedMsgURL, jsonObject, RequestManager.RequestType.RECEIVED_MSG);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the survey for one user. The reply is cached in healthSurveyResponsePojo and read
     * through its getter after the success callback.
     */
    @Override
    public void healthSurvey(String user) {
        HealthSurveyRequestPojo requestPojo= new HealthSurveyRequestPojo(user);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getHealthSurveyURL, jsonObject, RequestManager.RequestType.HEALTH_SURVEY);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the user id and the list of QuestionModel answers as one body, serialised in list
     * order.
     */
    @Override
    public void healthSurveyInsert(String userid, ArrayList<QuestionModel> answers) {
        HealthSurveyInsertRequestPojo requestPojo= new HealthSurveyInsertRequestPojo(userid, answers);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getHealthSurveyInsertURL, jsonObject, RequestManager.RequestType.HEALTH_SURVEY_INSERT);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Although this method inserts contacts, it is tagged CONTACT_LIST, so its reply goes to
     * contactListListner.
     */
    @Override
    public void insertContact(ArrayList<ContactModel> contacList) {
        ContactListRequestPojo requestPojo= new ContactListRequestPojo(contacList);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getContactInsertURL, jsonObject, RequestManager.RequestType.CONTACT_LIST);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * All twenty-nine values are strings and go to the POJO constructor by position, so argument
     * order at the call site must match exactly. The reply can mean failure, already registered,
     * or success, and each maps to its own listener method.
     */
    @Override
    public void patiendRegistration(String name, String address, String emailid, String contact, String DOB, String DOJ, String username, String password, String status, String userid, String musername, String ptype, String travel_from, String age, String gender, String history, String info,String hospital,String hname,String migration,String state,String country,String pstatus,String treace,String lcdate,String ridate,String hodate,String mlat, String mlog) {
        PatientRegistrationRequestPojo requestPojo= new PatientRegistrationRequestPojo(name,address,emailid,contact,DOB,DOJ,username,password,status,userid,musername,ptype,travel_from,age,gender,history,info,hospital,hname,migration,state,country,pstatus,treace,lcdate,ridate,hodate, mlat,  mlog);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getPatientRregistrationURL, jsonObject, RequestManager.RequestType.REGISTER_PATEINT);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends office name, guard name, user id and username for an assignment. Success and failure
     * are told apart only by the failed marker.
     */
    @Override
    public void assingLocation(String office_name, String guard_name, String userid, String username) {
        AssignLocationRequestPojo requestPojo= new AssignLocationRequestPojo(office_name,  guard_name,  userid, username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getAssignLocationURL, jsonObject, RequestManager.RequestType.ASSIGN_LOCATION);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the assignment master list for one user. The reply is parsed into
     * asaignMasterListResponsePojo before the listener runs.
     */
    @Override
    public void getAssignMaster(String userid) {
        AssignMasterListRequestPojo requestPojo= new AssignMasterListRequestPojo(userid);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getAssignMasterURL, jsonObject, RequestManager.RequestType.ASSIGN_MASTER);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the new password with user id and username. Unlike most types, only an exact success
     * marker counts as success here.
     */
    @Override
    public void changePwd(String password, String userid, String username) {
        ChangePasswordRequestPojo requestPojo= new ChangePasswordRequestPojo(password,userid,username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getChangePwdURL, jsonObject, RequestManager.RequestType.CHANGE_PWD);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends eight hospital or isolation fields. The reply is three-way: success marker, already
     * marker, or anything else as failure.
     */
    @Override
    public void insertHospitalIsolation(String type, String hname, String address, String contct, String lat, String log,String userid, String username) {
        HospitalIsolationInsertRequestPojo requestPojo= new HospitalIsolationInsertRequestPojo(type,hname,address,contct,lat,log,userid,username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getHospitalIsolationURL, jsonObject, RequestManager.RequestType.HOSPITAL_ISOLATION);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes no arguments and reuses AssignMasterListRequestPojo built from the fixed text
     * "userid", so every call sends the same body.
     */
    @Override
    public void getHospitalList() {
        AssignMasterListRequestPojo requestPojo= new AssignMasterListRequestPojo("userid");
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getHospitalListURL, jsonObject, RequestManager.RequestType.HOSPITAL_LIST);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends seven red spot fields in constructor order. The reply is checked only against the
     * failed marker.
     */
    @Override
    public void insertRedSpot(String mpid, String bname, String area, String lat, String longt, String userid, String username) {
        RedSpotRequestPojo requestPojo= new RedSpotRequestPojo(mpid, bname, area, lat, longt, userid, username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getRedSpotURL, jsonObject, RequestManager.RequestType.RED_SPOT);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the patient list for one user. The reply replaces patientListResponsePojo when
     * patientListListner is set.
     */
    @Override
    public void getPaientList(String muserid) {
        PatientListRequestPojo requestPojo = new PatientListRequestPojo(muserid);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getPatientList,jsonObject,RequestManager.RequestType.PATIENT_LIST);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends six sealed-area fields, including two road values. The reply is judged against the
     * failed marker.
     */
    @Override
    public void insertSealedArea(String pid, String area, String road1, String road2, String userid, String username) {
        AreaSealedRequestPojo requestPojo = new AreaSealedRequestPojo(pid,area,road1,road2,userid,username);
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestPojo));
            NetworkManager.getmInstance().registerPresenterManagerListner(this);
            NetworkManager.getmInstance().sendJsonRequest(URLManager.getmInstance().getAreaSealedURL,jsonObject,RequestManager.RequestType.AREA_SEALED);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Dispatches the server response to the listener of the request type; fixed marker strings signal failure
    @Override
    public void onSuccessPresenterManager(String mresponse,RequestManager.RequestType mRequest) {
        // Only the first branch that matches runs, so each reply reaches at most one listener. A
        // type with no branch here is ignored without any callback.
        if (mRequest == RequestManager.RequestType.LOGIN ){
            // With an empty login slot the reply is dropped entirely, including the parse into
            // loginResponsePojo.
            if (loginListner != null){
                // Parsing happens before the marker check, so loginResponsePojo is replaced even
                // when the reply is the empty marker. Text that is not valid JSON makes Gson throw
                // out of this method before either callback runs.
                loginResponsePojo = gson.fromJson(mresponse,LoginResponsePojo.class);
                // The test is exact string equality. {"empty":0} means failure, but {"empty": 0}
                // with a space fails the match and goes to the success branch.
                if (mresponse.equals("{\"empty\":0}" )  ){
                    loginListner.onFailureLoginListner();
                }else {
                    loginListner.onSuccessLoginListner();
                }
            }
        }else if (mRequest ==RequestManager.RequestType.ATTENDANCE){
            if (attendanceInsertListner != null){
                try {
                    // The attendance reply is parsed up front because success needs its id field.
                    // If the text is not valid JSON or lacks id, the JSONException is caught below
                    // and reported as a failure.
                    JSONObject jsonObject=new JSONObject(mresponse);
                    // This is a substring check, not equality: any reply containing the word
                    // failed, such as {"status":"failed"}, takes the failure branch.
                    if (mresponse.contains("failed")  ){
                        attendanceInsertListner.onFailureAttendanceInsert();
                    }else {
                        attendanceInsertListner.onSuccessAttendanceInsert(jsonObject.getString("id"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    attendanceInsertListner.onFailureAttendanceInsert();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.LOCATION){
            if (insertLocationListner != null){
                // Location replies fail only on the exact {"failed":0} text. Every other reply,
                // including an empty body, counts as success.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    insertLocationListner.onFailureInsertLocation();
                }else {
                    insertLocationListner.onSuccessInsertLocation();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.COMPLAINT_INSERT){
            if (complaintInsertListner != null){
                if (mresponse.equals("{\"failed\":0}" )  ){
                    complaintInsertListner.onFailureComplaintInsert();
                }else {
                    complaintInsertListner.onSuccessComplaintInsert();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.NOTIFICATION_LIST){
            if (notificationListListner != null){
                // The reply is cached before the marker check, as for login, so a failure reply
                // still overwrites the previous notification list.
                notificationResponsePojo = gson.fromJson(mresponse,NotificationResponsePojo.class);
                if (mresponse.equals("{\"empty\":0}" )  ){
                    notificationListListner.onFailureNotificationList();
                }else {
                    notificationListListner.onSuccessNotificationList();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.FORGOT_PWD){
            if (forgotPasswordListner != null){
                // For forgot password, the exact {"error":0} text is the failure marker, and
                // anything else is reported as success.
                if (mresponse.equals("{\"error\":0}" )  ){
                    forgotPasswordListner.onFailureForgotPassword();
                }else {
                    forgotPasswordListner.onSuccessForgotPassword();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.FORGOT_PWD){
            if (forgotPasswordListner != null){
                if (mresponse.equals("{\"error\":0}" )  ){
                    forgotPasswordListner.onFailureForgotPassword();
                }else {
                    forgotPasswordListner.onSuccessForgotPassword();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.OFFICE_LIST){
            if (officeListListner != null){
                // The office list is cached first. Only the exact {"empty":0} reply then turns
                // into onFailureOfficeList.
                officeListResponsePojo = gson.fromJson(mresponse,OfficeListResponsePojo.class);
                if (mresponse.equals("{\"empty\":0}" )  ){
                    officeListListner.onFailureOfficeList();
                }else {
                    officeListListner.onSuccessOfficeList();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.OFFICE_INSERT){
            if (officeInsertListner != null){
                // Office insert uses the failed marker and reports any other reply as success.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    officeInsertListner.onFailureOfficeInsert();
                }else {
                    officeInsertListner.onSuccessOfficeInsert();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.HOME ){
            if (homeListner != null){
                // HOME replies use the failed marker.
                homeResponsePojo = gson.fromJson(mresponse,HomeResponsePojo.class);
                if (mresponse.equals("{\"failed\":0}" )  ){
                    homeListner.onFailureHomeListner();
                }else {
                    homeListner.onSuccessHomeListner();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.SEND_MSG ){
            if (sendMessageListner != null){
                if (mresponse.equals("{\"failed\":0}" )  ){
                    sendMessageListner.onFailureSendMessage();
                }else {
                    // Success forwards the raw reply text, so the listener must parse whatever
                    // fields it needs itself.
                    sendMessageListner.onSuccessSendMessage(mresponse);
                }
            }

        }else if (mRequest ==RequestManager.RequestType.RECEIVED_MSG ){
            if (receivedMessageListner != null){
                // The received-message reply is cached before the marker check and replaces the
                // previous one even on failure.
                receivedMessageResponsePojo = gson.fromJson(mresponse,ReceivedMessageResponsePojo.class);
                if (mresponse.equals("{\"failed\":0}" )  ){
                    receivedMessageListner.onFailureReceivedMessage();
                }else {
                    receivedMessageListner.onSuccessReceivedMessage();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.HEALTH_SURVEY_INSERT ){
            if (healthSurveyInsertListner != null){
                // Survey insert fails only on the exact failed marker.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    healthSurveyInsertListner.onFailureHealthSurveyInsert();
                }else {
                    healthSurveyInsertListner.onSuccessHealthSurveyInsert();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.HEALTH_SURVEY ){
            if (healthSurveyListner != null){
                // The survey is parsed into healthSurveyResponsePojo before the check, so the
                // getter reflects the latest reply whatever its outcome.
                healthSurveyResponsePojo = gson.fromJson(mresponse,HealthSurveyResponsePojo.class);
                if (mresponse.equals("{\"failed\":0}" )  ){
                    healthSurveyListner.onFailureHealthSurvey();
                }else {
                    healthSurveyListner.onSuccessHealthSurvey();
                }
            }

        }else if (mRequest == RequestManager.RequestType.CONTACT_LIST){
            if (contactListListner != null){
                // The contact insert reply is judged by the failed marker alone.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    contactListListner.onFailureContactList();
                }else {
                    contactListListner.onSuccessContactList();
                }
            }
        }else if (mRequest == RequestManager.RequestType.ASSIGN_MASTER){
            if (assignMasterListListner != null){
                // The assignment list is cached, then only the exact failed marker leads to
                // onFailureAssignMasterList.
                asaignMasterListResponsePojo = gson.fromJson(mresponse,AsaignMasterListResponsePojo.class);
                if (mresponse.equals("{\"failed\":0}" )  ){
                    assignMasterListListner.onFailureAssignMasterList();
                }else {
                    assignMasterListListner.onSuccessAssignMasterList();
                }
            }
        }else if (mRequest == RequestManager.RequestType.ASSIGN_LOCATION){
            if (assignLocationListner != null){

                // Assign location has no parsed response. Its listener learns only success or
                // failure.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    assignLocationListner.onFailureAssignLocation();
                }else {
                    assignLocationListner.onSuccessAssignLocation();
                }
            }
        }else if (mRequest == RequestManager.RequestType.REGISTER_PATEINT){
            if (patientRegistrationListner != null){
                // Checked in order: failed marker, then already marker, then anything else as
                // success. For example, {"already":1} calls onAlreadyPatientRegistration, while
                // {"already":0} falls through to success.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    patientRegistrationListner.onFailurePatientRegistration();
                }else if (mresponse.equals("{\"already\":1}" ) ) {
                    patientRegistrationListner.onAlreadyPatientRegistration();
                }else {
                    patientRegistrationListner.onSuccessPatientRegistration();
                }

            }
        }else if (mRequest == RequestManager.RequestType.CHANGE_PWD){
            if (changePasswordListner != null){
                // The sense is inverted here: only the exact {"success":1} text succeeds. Any
                // other reply, including {"success": 1} with a space, calls
                // onFailureChangePassword.
                if (mresponse.equals("{\"success\":1}" )  ){
                    changePasswordListner.onSuccessChangePassword();
                }else {
                    changePasswordListner.onFailureChangePassword();
                }
            }
        }else if (mRequest == RequestManager.RequestType.HOSPITAL_ISOLATION){
            if (hospitalIsolationListner != null){
                // Success must be explicit and already is checked second. Every unmatched reply,
                // including {"failed":0}, ends in onFailureHospitalIsolation.
                if (mresponse.equals("{\"success\":1}" )  ){
                    hospitalIsolationListner.onSuccessHospitalIsolation();
                }else if (mresponse.equals("{\"already\":1}" ) )  {
                    hospitalIsolationListner.onAlreadyHospitalIsolation();
                }else {
                    hospitalIsolationListner.onFailureHospitalIsolation();
                }
            }
        }else if (mRequest == RequestManager.RequestType.HOSPITAL_LIST){
            if (hospitalListListner != null){
                // The hospital list is cached before the failed-marker check, so the getter may
                // hold the parse of a failure reply.
                hospitalListResponsePojo= gson.fromJson(mresponse,HospitalListResponsePojo.class);
                if (mresponse.equals("{\"failed\":0}" )  ){
                    hospitalListListner.onFailureHospitalList();
                }else {
                    hospitalListListner.onSuccessHospitalList();
                }
            }
        }else if (mRequest == RequestManager.RequestType.RED_SPOT){
            if (redSpotListner != null){
                // Red spot insert reports any reply other than the exact failed marker as success.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    redSpotListner.onFailureRedSpot();
                }else {
                    redSpotListner.onSuccessRedSpot();
                }
            }
        }else if (mRequest == RequestManager.RequestType.PATIENT_LIST){
            if (patientListListner != null){
                // The patient list is parsed and cached first. Only the exact {"empty":0} reply is
                // reported as failure.
                patientListResponsePojo = gson.fromJson(mresponse, PatientListResponsePojo.class);


                if (mresponse.equals("{\"empty\":0}" ) ){
                    patientListListner.onFailurePatientList();
                }else {
                    patientListListner.onSuccessPatientList();
                }
            }

        }else if (mRequest ==RequestManager.RequestType.AREA_SEALED){
            if (areaSealedListner != null){
                // Sealed-area insert fails only on the exact {"failed":0} text.
                if (mresponse.equals("{\"failed\":0}" )  ){
                    areaSealedListner.onFailureAreaSealed();
                }else {
                    areaSealedListner.onSuccessAreaSealed();
                }
            }
        }
    }

    /**
     * Network-level path. It gets only the request type, so each listener's onNetwork method
     * receives no reply text and no cached response is touched. A null slot or a type with no
     * branch drops the event silently.
     */
    @Override
    public void onNetworkPresenterManager(RequestManager.RequestType mRequest) {
        // The branch order mirrors the success dispatcher, and each type reaches only the listener
        // in its own slot.
        if (mRequest == RequestManager.RequestType.LOGIN){
            if (loginListner != null){
                loginListner.onNetworkLoginListner();
            }
        }else if (mRequest ==RequestManager.RequestType.ATTENDANCE){
            if (attendanceInsertListner != null){
                attendanceInsertListner.onNetworkAttendanceInsert();
            }
        }else if (mRequest ==RequestManager.RequestType.LOCATION){
            if (insertLocationListner != null){
                insertLocationListner.onNetworkInsertLocation();
            }
        }else if (mRequest ==RequestManager.RequestType.COMPLAINT_INSERT){
            if (complaintInsertListner != null){
                complaintInsertListner.onNetworkComplaintInsert();
            }
        }else if (mRequest ==RequestManager.RequestType.NOTIFICATION_LIST){
            if (notificationListListner != null){
                notificationListListner.onNetworkNotificationList();
            }
        }else if (mRequest ==RequestManager.RequestType.FORGOT_PWD){
            if (forgotPasswordListner != null){
                forgotPasswordListner.onNetworkForgotPassword();
            }
        }else if (mRequest ==RequestManager.RequestType.OFFICE_LIST){
            if (officeListListner != null){
                officeListListner.onNetworkOfficeList();
            }
        }else if (mRequest ==RequestManager.RequestType.OFFICE_INSERT){
            if (officeInsertListner != null){
                officeInsertListner.onNetworkOfficeInsert();
            }
        }else if (mRequest ==RequestManager.RequestType.HOME){
            if (homeListner != null){
                homeListner.onNetworkHomeListner();
            }
        }else if (mRequest ==RequestManager.RequestType.SEND_MSG){
            if (sendMessageListner != null){
                sendMessageListner.onNetworkSendMessage();
            }
        }else if (mRequest ==RequestManager.RequestType.RECEIVED_MSG){
            if (receivedMessageListner != null){
                receivedMessageListner.onNetworkReceivedMessage();
            }
        }else if (mRequest ==RequestManager.RequestType.HEALTH_SURVEY_INSERT){
            if (healthSurveyInsertListner != null){
                healthSurveyInsertListner.onNetworkHealthSurveyInsert();
            }
        }else if (mRequest ==RequestManager.RequestType.HEALTH_SURVEY){
            if (healthSurveyListner != null){
                healthSurveyListner.onNetworkHealthSurvey();
            }
        }else if (mRequest == RequestManager.RequestType.CONTACT_LIST){
            if (contactListListner != null){
                contactListListner.onNetworkContactList();
            }
        }else if (mRequest == RequestManager.RequestType.ASSIGN_MASTER){
            if (assignMasterListListner != null){
                assignMasterListListner.onNetworkAssignMasterList();
            }
        }else if (mRequest == RequestManager.RequestType.ASSIGN_LOCATION){
            if (assignLocationListner != null){
                assignLocationListner.onNetworkAssignLocation();
            }
        }else if (mRequest == RequestManager.RequestType.REGISTER_PATEINT){
            // Registration network events reach only the patient registration slot, separate from
            // the failed and already outcomes in the success path.
            if (patientRegistrationListner != null){
                patientRegistrationListner.onNetworkPatientRegistration();
            }
        }else if (mRequest == RequestManager.RequestType.CHANGE_PWD){
            if (changePasswordListner != null){
                changePasswordListner.onNetworkChangePassword();
            }
        }else if (mRequest == RequestManager.RequestType.HOSPITAL_ISOLATION){
            if (hospitalIsolationListner != null){
                hospitalIsolationListner.onNetworkHospitalIsolation();
            }
        }else if (mRequest == RequestManager.RequestType.HOSPITAL_LIST){
            if (hospitalListListner != null){
                hospitalListListner.onNetworkHospitalList();
            }
        }else if (mRequest == RequestManager.RequestType.RED_SPOT){
            if (redSpotListner != null){
                redSpotListner.onNetworkRedSpot();
            }
        }else if (mRequest == RequestManager.RequestType.PATIENT_LIST){
            if (patientListListner != null){
                patientListListner.onNetworkPatientList();
            }
        }else if (mRequest == RequestManager.RequestType.AREA_SEALED){
            // The last branch in the chain. Any type added to RequestManager.RequestType without
            // its own branch here gets no network callback.
            if (areaSealedListner != null){
                areaSealedListner.onNetworkAreaSealed();
            }
        }
    }
}
