/*
 * Stand-in for the app's API server (https://api.example/tmc/Guardapi/...), which can't be had
 * here. Written from the app's callers only: the request bodies are the Gson JSON of the app's
 * RequestPojo classes, the replies use the keys of its ResponsePackage classes, and the marker
 * replies are the exact texts PresenterManager.onSuccessPresenterManager compares against.
 *
 * Plain Java 17 (com.sun.net.httpserver) with Gson; it listens on 127.0.0.1 only. It keeps in
 * memory what the app sends and answers from what it holds, starting from a small seed file
 * (stubs/api/seed.json, or the path in the system property apistub.seed, or the second argument
 * of main). One line per request goes to stdout.
 *
 *   java -cp <classes>:<gson.jar> apistub.ApiStubServer 8080 [seed.json]
 *   ApiStubServer s = ApiStubServer.start(0); ... s.getPort() ... s.stop();
 *
 * The app's base address is the part before "tmc/Guardapi/", so point it at baseUrl().
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ApiStubServer {

    public static final String PREFIX = "/tmc/Guardapi/";
    public static final String DEFAULT_SEED = "stubs/api/seed.json";

    /** The marker replies, spelled exactly as PresenterManager compares them. */
    static final String EMPTY = "{\"empty\":0}";
    static final String FAILED = "{\"failed\":0}";
    static final String ERROR = "{\"error\":0}";
    static final String SUCCESS = "{\"success\":1}";
    static final String ALREADY = "{\"already\":1}";

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    // Held state. Every handler runs under the instance lock.
    private final List<JsonObject> employees = new ArrayList<>();
    private final List<JsonObject> announcements = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final List<JsonObject> chats = new ArrayList<>();
    private final List<JsonObject> hospitals = new ArrayList<>();
    private final List<JsonObject> offices = new ArrayList<>();
    private final List<JsonObject> patients = new ArrayList<>();
    private final List<JsonObject> assignments = new ArrayList<>();
    private final List<JsonObject> attendances = new ArrayList<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final List<JsonObject> surveyAnswers = new ArrayList<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    private final List<JsonObject> redSpots = new ArrayList<>();
    private final List<JsonObject> sealedAreas = new ArrayList<>();
    private int nextChatId = 1, nextHospitalId = 1, nextOfficeId = 1, nextPatientId = 1,
            nextAttendanceId = 1, nextComplaintId = 1;

    /** What a handler answers, and the line it prints. */
    private static final class Reply {
        final String body, note;
        Reply(String body, String note) { this.body = body; this.note = note; }
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts on 127.0.0.1:port (0 = any free port) with the default seed file. */
    public static ApiStubServer start(int port) throws IOException {
        return start(port, seedPath(null));
    }

    public static ApiStubServer start(int port, Path seed) throws IOException {
        ApiStubServer s = new ApiStubServer();
        s.load(seed);
        s.listen(port);
        return s;
    }

    public int getPort() { return server.getAddress().getPort(); }

    /** The base address to give the app, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    /** A copy of what the server holds of one kind (a field name: "complaints", "patients", ...). */
    @SuppressWarnings("unchecked")
    public synchronized List<JsonObject> held(String kind) throws ReflectiveOperationException {
        return new ArrayList<>((List<JsonObject>) ApiStubServer.class.getDeclaredField(kind).get(this));
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = seedPath(args.length > 1 ? args[1] : null);
        ApiStubServer s = start(port, seed);
        System.out.println("[apistub] seed " + seed.toAbsolutePath() + ", listening on " + s.baseUrl()
                + PREFIX.substring(1));
    }

    static Path seedPath(String arg) {
        if (arg != null) return Paths.get(arg);
        String prop = System.getProperty("apistub.seed");
        return Paths.get(prop != null ? prop : DEFAULT_SEED);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Map<String, Function<JsonObject, Reply>> routes = new LinkedHashMap<>();
        routes.put("loginemployee", this::login);
        routes.put("forgot_password", this::forgotPassword);
        routes.put("change_password", this::changePassword);
        routes.put("get_count", this::getCount);
        routes.put("getannouncement", this::getAnnouncement);
        routes.put("insert_complaint", this::insertComplaint);
        routes.put("insert_office", this::insertOffice);
        routes.put("officelist", this::officeList);
        routes.put("insert_attendance", this::insertAttendance);
        routes.put("insert_location", this::insertLocation);
        routes.put("sendMsg", this::sendMsg);
        routes.put("receiveMsg", this::receiveMsg);
        routes.put("get_todays_survey", this::todaysSurvey);
        routes.put("insert_user_survey", this::insertUserSurvey);
        routes.put("insert_contact", this::insertContact);
        routes.put("insert_registration_new", this::registerPatient);
        routes.put("assign_insertloc", this::assignLocation);
        routes.put("showdropdown", this::showDropdown);
        routes.put("hospital_insert", this::insertHospital);
        routes.put("hospitallist", this::hospitalList);
        routes.put("insert_redspot", this::insertRedSpot);
        routes.put("patient_list", this::patientList);
        routes.put("insert_areasealed", this::insertAreaSealed);
        for (Map.Entry<String, Function<JsonObject, Reply>> e : routes.entrySet()) {
            String path = PREFIX + e.getKey();
            Function<JsonObject, Reply> handler = e.getValue();
            server.createContext(path, ex -> handle(ex, path, handler));
        }
        server.createContext("/", ex -> handle(ex, null, null));
        server.start();
    }

    private void handle(HttpExchange ex, String path, Function<JsonObject, Reply> handler) throws IOException {
        int status = 200;
        String body;
        try (InputStream in = ex.getRequestBody()) {
            if (path == null || !ex.getRequestURI().getPath().equals(path)) {
                status = 404;
                body = "{}";
                System.out.println("[apistub] " + ex.getRequestURI().getPath() + ": no such path");
            } else {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonObject req;
                try {
                    JsonElement parsed = JsonParser.parseString(text.isEmpty() ? "{}" : text);
                    req = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
                } catch (RuntimeException bad) {
                    req = null;
                }
                if (req == null) {
                    status = 400;
                    body = FAILED;
                    System.out.println("[apistub] " + path + ": body is not a JSON object -> 400");
                } else {
                    Reply reply;
                    synchronized (this) {
                        reply = handler.apply(req);
                    }
                    body = reply.body;
                    System.out.println("[apistub] " + path + ": " + reply.note + " -> " + reply.body);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = FAILED;
            System.out.println("[apistub] " + ex.getRequestURI().getPath() + ": " + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- seed

    private void load(Path seed) throws IOException {
        if (!Files.isRegularFile(seed)) {
            throw new IOException("seed file not found: " + seed.toAbsolutePath()
                    + " (run from the project directory or set -Dapistub.seed=...)");
        }
        JsonObject s = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject e : objects(s, "employees")) employees.add(e);
        for (JsonObject a : objects(s, "announcements")) announcements.add(a);
        for (JsonObject q : objects(s, "questions")) questions.add(q);
        for (JsonObject m : objects(s, "messages")) {
            // A message from the office to one user's chat.
            addChat(str(m, "userid"), str(m, "from"), str(m, "msg"));
        }
        for (JsonObject h : objects(s, "hospitals")) storeHospital(h);
    }

    // ---------------------------------------------------------------- sign in and account

    /** LoginRequestPojo {username, password} -> LoginResponsePojo, or the empty marker. */
    private Reply login(JsonObject r) {
        JsonObject emp = employeeByUsername(str(r, "username"));
        if (emp == null || !str(emp, "password").equals(str(r, "password"))) {
            return new Reply(EMPTY, "no employee " + str(r, "username") + " with that password");
        }
        JsonObject out = new JsonObject();
        JsonObject employee = emp.deepCopy();
        employee.remove("office_id"); // the home reply gives it
        out.add("employee", array(List.of(employee)));
        out.add("guard_detail", new JsonArray());
        return new Reply(gson.toJson(out), "signed in " + str(emp, "username") + " (login_id " + str(emp, "login_id") + ")");
    }

    /** ForgotPasswordRequstPojo {username}: known user -> success (mail not really sent). */
    private Reply forgotPassword(JsonObject r) {
        JsonObject emp = employeeByUsername(str(r, "username"));
        if (emp == null) return new Reply(ERROR, "unknown username " + str(r, "username"));
        return new Reply(SUCCESS, "password of " + str(emp, "username") + " would be mailed to " + str(emp, "emailid"));
    }

    /** ChangePasswordRequestPojo {password, userid, username}: the next login checks the new one. */
    private Reply changePassword(JsonObject r) {
        String pwd = str(r, "password");
        JsonObject emp = employeeById(str(r, "userid"));
        if (emp == null || pwd.isEmpty()
                || (!str(r, "username").isEmpty() && !str(r, "username").equals(str(emp, "username")))) {
            return new Reply(FAILED, "no employee with userid " + str(r, "userid") + " / username " + str(r, "username"));
        }
        emp.addProperty("password", pwd);
        return new Reply(SUCCESS, "changed password of " + str(emp, "username"));
    }

    // ---------------------------------------------------------------- home and announcements

    /**
     * HomeRequestPojo {userid} -> totcount (active patients held), acount (assignments held), the
     * employee's office_id and the announcements of that office.
     */
    private Reply getCount(JsonObject r) {
        long active = patients.stream().filter(p -> "Active".equalsIgnoreCase(str(p, "status"))).count();
        JsonObject emp = employeeById(str(r, "userid"));
        String office = emp == null ? "" : str(emp, "office_id");
        List<JsonObject> list = announcementsOf(office);
        JsonObject out = new JsonObject();
        out.addProperty("office_id", office);
        out.addProperty("totcount", String.valueOf(active));
        out.addProperty("acount", String.valueOf(assignments.size()));
        out.add("announcement", array(list));
        return new Reply(gson.toJson(out), "counted " + active + " active patients, " + assignments.size() + " assignments, " + list.size() + " announcements");
    }

    /** NotificationListRequestPojo {officeid} -> the announcements held for that office. */
    private Reply getAnnouncement(JsonObject r) {
        String office = str(r, "officeid");
        List<JsonObject> list = announcementsOf(office);
        if (list.isEmpty()) return new Reply(EMPTY, "no announcements for office " + office);
        JsonObject out = new JsonObject();
        out.add("announcement", array(list));
        return new Reply(gson.toJson(out), list.size() + " announcements for office " + office);
    }

    private List<JsonObject> announcementsOf(String office) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : announcements) if (str(a, "a_office").equals(office)) list.add(a);
        return list;
    }

    /** ComplaintInsertRequestPojo {title, desc, gid, offid, mobile, userid, username}. */
    private Reply insertComplaint(JsonObject r) {
        if (str(r, "title").isEmpty() || str(r, "desc").isEmpty()) return new Reply(FAILED, "complaint without title or description");
        JsonObject c = r.deepCopy();
        c.addProperty("comp_id", String.valueOf(nextComplaintId++));
        c.addProperty("inserted_DT", now());
        complaints.add(c);
        return new Reply(SUCCESS, "stored complaint " + str(c, "comp_id") + " \"" + str(c, "title") + "\" from " + str(r, "username"));
    }

    // ---------------------------------------------------------------- quarantine locations

    /** OfficeInsertRequestPojo {name, address, emailid, contact, city, longitude, latitude, username, userid}. */
    private Reply insertOffice(JsonObject r) {
        if (str(r, "name").trim().isEmpty()) return new Reply(FAILED, "quarantine location without a name");
        JsonObject o = r.deepCopy();
        o.addProperty("officeid", String.valueOf(nextOfficeId++));
        o.addProperty("inserted_DT", now());
        offices.add(o);
        return new Reply(SUCCESS, "stored quarantine location " + str(o, "officeid") + " \"" + str(o, "name") + "\"");
    }

    /** OfficeListRequestPojo {userid} -> officelist, or the empty marker. */
    private Reply officeList(JsonObject r) {
        if (offices.isEmpty()) return new Reply(EMPTY, "no quarantine locations held");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : offices) list.add(pick(o, "officeid", "name", "address", "contact", "city", "latitude", "longitude"));
        JsonObject out = new JsonObject();
        out.add("officelist", array(list));
        return new Reply(gson.toJson(out), list.size() + " quarantine locations");
    }

    // ---------------------------------------------------------------- duty

    /**
     * AttendanceRequestPojo {userid, officeid, gid, aid, datetime, lat, log, area, username}:
     * aid "0" opens an attendance and answers its new id; another aid closes that open one.
     */
    private Reply insertAttendance(JsonObject r) {
        String aid = str(r, "aid");
        if (aid.isEmpty() || aid.equals("0")) {
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(nextAttendanceId++));
            a.addProperty("userid", str(r, "userid"));
            a.addProperty("username", str(r, "username"));
            a.addProperty("in_datetime", str(r, "datetime"));
            a.addProperty("in_lat", str(r, "lat"));
            a.addProperty("in_log", str(r, "log"));
            a.addProperty("in_area", str(r, "area"));
            attendances.add(a);
            return new Reply(idReply(str(a, "id")), "punch in of " + str(r, "username") + " opened attendance " + str(a, "id"));
        }
        for (JsonObject a : attendances) {
            if (str(a, "id").equals(aid) && !a.has("out_datetime")) {
                a.addProperty("out_datetime", str(r, "datetime"));
                a.addProperty("out_lat", str(r, "lat"));
                a.addProperty("out_log", str(r, "log"));
                a.addProperty("out_area", str(r, "area"));
                return new Reply(idReply(aid), "punch out of " + str(r, "username") + " closed attendance " + aid);
            }
        }
        return new Reply(FAILED, "no open attendance " + aid);
    }

    /** LocationInsertRequestPojo {loclist: [LocationInsertClass]}. */
    private Reply insertLocation(JsonObject r) {
        List<JsonObject> rows = objects(r, "loclist");
        if (rows.isEmpty()) return new Reply(FAILED, "no location rows");
        for (JsonObject row : rows) {
            JsonObject l = row.deepCopy();
            l.addProperty("received_DT", now());
            locations.add(l);
        }
        return new Reply(SUCCESS, "stored " + rows.size() + " location rows (" + locations.size() + " held)");
    }

    // ---------------------------------------------------------------- chat

    /** SendMessageRequestPojo {msg, userid} -> lastid = the stored message's id. */
    private Reply sendMsg(JsonObject r) {
        String user = str(r, "userid");
        if (str(r, "msg").isEmpty() || user.isEmpty()) return new Reply(FAILED, "message without text or userid");
        JsonObject c = addChat(user, user, str(r, "msg"));
        JsonObject out = new JsonObject();
        out.addProperty("success", 1);
        out.addProperty("lastid", str(c, "comp_id"));
        return new Reply(gson.toJson(out), "stored message " + str(c, "comp_id") + " from " + user);
    }

    /** ReceiveMessageRequestPojo {userid, lastid} -> the user's chat messages after lastid. */
    private Reply receiveMsg(JsonObject r) {
        String user = str(r, "userid");
        int after = toInt(str(r, "lastid"));
        List<JsonObject> list = new ArrayList<>();
        int last = after;
        for (JsonObject c : chats) {
            int id = toInt(str(c, "comp_id"));
            if (str(c, "chat_of").equals(user) && id > after) {
                list.add(pick(c, "comp_id", "complaint_desc", "inserted_SI", "inserted_by", "inserted_DT"));
                last = Math.max(last, id);
            }
        }
        if (list.isEmpty()) return new Reply(FAILED, "no messages for " + user + " after " + after);
        JsonObject out = new JsonObject();
        out.add("chats", array(list));
        out.addProperty("lastid", String.valueOf(last));
        return new Reply(gson.toJson(out), list.size() + " messages for " + user + " after " + after);
    }

    private JsonObject addChat(String chatOf, String from, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("comp_id", String.valueOf(nextChatId++));
        c.addProperty("chat_of", chatOf);
        c.addProperty("inserted_SI", from);
        JsonObject emp = employeeById(from);
        c.addProperty("inserted_by", emp != null ? str(emp, "username") : from);
        c.addProperty("complaint_desc", text);
        c.addProperty("inserted_DT", now());
        chats.add(c);
        return c;
    }

    // ---------------------------------------------------------------- health survey

    /** HealthSurveyRequestPojo {userid} -> today's questions, or the failed marker if none are held. */
    private Reply todaysSurvey(JsonObject r) {
        if (questions.isEmpty()) return new Reply(FAILED, "no survey questions held");
        JsonObject out = new JsonObject();
        out.add("questions", array(questions));
        return new Reply(gson.toJson(out), questions.size() + " questions for " + str(r, "userid"));
    }

    /** HealthSurveyInsertRequestPojo {userid, answers: [QuestionModel {questionid, question, answer}]}. */
    private Reply insertUserSurvey(JsonObject r) {
        List<JsonObject> answers = objects(r, "answers");
        if (answers.isEmpty() || str(r, "userid").isEmpty()) return new Reply(FAILED, "survey without answers or userid");
        for (JsonObject a : answers) {
            if (find(questions, "hs_id", str(a, "questionid")) == null) return new Reply(FAILED, "answer to unknown question " + str(a, "questionid"));
        }
        StringBuilder note = new StringBuilder();
        for (JsonObject a : answers) {
            JsonObject s = new JsonObject();
            s.addProperty("userid", str(r, "userid"));
            s.addProperty("hs_id", str(a, "questionid"));
            s.addProperty("answer", str(a, "answer"));
            s.addProperty("inserted_DT", now());
            surveyAnswers.add(s);
            note.append(' ').append(str(a, "questionid")).append('=').append(str(a, "answer"));
        }
        return new Reply(SUCCESS, "stored survey of " + str(r, "userid") + ":" + note);
    }

    /** ContactListRequestPojo {contactlist: [ContactModel {name, number}]}. */
    private Reply insertContact(JsonObject r) {
        List<JsonObject> list = objects(r, "contactlist");
        if (list.isEmpty()) return new Reply(FAILED, "no contacts");
        for (JsonObject c : list) contacts.add(c.deepCopy());
        return new Reply(SUCCESS, "stored " + list.size() + " contacts (" + contacts.size() + " held)");
    }

    // ---------------------------------------------------------------- patients

    /** PatientRegistrationRequestPojo (29 fields); the mobile number is the "contact" key. */
    private Reply registerPatient(JsonObject r) {
        String contact = str(r, "contact");
        if (str(r, "name").isEmpty() || contact.isEmpty()) return new Reply(FAILED, "patient without name or contact");
        JsonObject held = find(patients, "contact", contact);
        if (held != null) return new Reply(ALREADY, "mobile " + contact + " already held by patient " + str(held, "id"));
        JsonObject p = r.deepCopy();
        p.addProperty("id", String.valueOf(nextPatientId++));
        p.addProperty("inserted_DT", now());
        patients.add(p);
        return new Reply(SUCCESS, "registered patient " + str(p, "id") + " \"" + str(p, "name") + "\" (" + contact + ")");
    }

    /** PatientListRequestPojo {userid} -> patientlist, or the empty marker. */
    private Reply patientList(JsonObject r) {
        if (patients.isEmpty()) return new Reply(EMPTY, "no patients held");
        JsonObject out = new JsonObject();
        out.add("patientlist", patientEntries());
        return new Reply(gson.toJson(out), patients.size() + " patients");
    }

    /** AssignMasterListRequestPojo {userid} -> locationlist and patientlist. */
    private Reply showDropdown(JsonObject r) {
        if (offices.isEmpty() && patients.isEmpty()) return new Reply(FAILED, "no quarantine locations and no patients held");
        List<JsonObject> locs = new ArrayList<>();
        for (JsonObject o : offices) locs.add(pick(o, "officeid", "name"));
        JsonObject out = new JsonObject();
        out.addProperty("success", "1");
        out.add("locationlist", array(locs));
        out.add("patientlist", patientEntries());
        return new Reply(gson.toJson(out), locs.size() + " quarantine locations, " + patients.size() + " patients");
    }

    /**
     * AssignLocationRequestPojo {office_name, guard_name, userid, username}: AssignLocationFragment
     * sends the quarantine location's officeid as office_name and the patient's id as guard_name.
     */
    private Reply assignLocation(JsonObject r) {
        JsonObject office = find(offices, "officeid", str(r, "office_name"));
        JsonObject patient = find(patients, "id", str(r, "guard_name"));
        if (office == null || patient == null) {
            return new Reply(FAILED, "unknown quarantine location " + str(r, "office_name") + " or patient " + str(r, "guard_name"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("officeid", str(office, "officeid"));
        a.addProperty("patient_id", str(patient, "id"));
        a.addProperty("userid", str(r, "userid"));
        a.addProperty("inserted_DT", now());
        assignments.add(a);
        return new Reply(SUCCESS, "assigned patient " + str(patient, "id") + " to quarantine location " + str(office, "officeid"));
    }

    /** RedSpotRequestPojo {pid, bname, area, lat, longt, userid, username}. */
    private Reply insertRedSpot(JsonObject r) {
        if (find(patients, "id", str(r, "pid")) == null) return new Reply(FAILED, "unknown patient " + str(r, "pid"));
        JsonObject s = r.deepCopy();
        s.addProperty("inserted_DT", now());
        redSpots.add(s);
        return new Reply(SUCCESS, "stored red spot of patient " + str(r, "pid") + " at " + str(r, "lat") + "," + str(r, "longt"));
    }

    /** AreaSealedRequestPojo {pid, area, road1, road2, userid, username}. */
    private Reply insertAreaSealed(JsonObject r) {
        if (find(patients, "id", str(r, "pid")) == null) return new Reply(FAILED, "unknown patient " + str(r, "pid"));
        JsonObject s = r.deepCopy();
        s.addProperty("inserted_DT", now());
        sealedAreas.add(s);
        return new Reply(SUCCESS, "stored sealed area \"" + str(r, "area") + "\" of patient " + str(r, "pid"));
    }

    // ---------------------------------------------------------------- hospitals

    /** HospitalIsolationInsertRequestPojo {type, hname, address, contact, lat, log, userid, username}. */
    private Reply insertHospital(JsonObject r) {
        String contact = str(r, "contact");
        if (str(r, "hname").isEmpty() || contact.isEmpty()) return new Reply(FAILED, "hospital without name or contact");
        JsonObject held = find(hospitals, "contact", contact);
        if (held != null) return new Reply(ALREADY, "contact " + contact + " already held by hospital " + str(held, "hos_id"));
        JsonObject h = storeHospital(r);
        return new Reply(SUCCESS, "stored hospital " + str(h, "hos_id") + " \"" + str(h, "hos_name") + "\"");
    }

    /** HospitalListRequestPojo body (AssignMasterListRequestPojo {userid}) -> hospitallist. */
    private Reply hospitalList(JsonObject r) {
        if (hospitals.isEmpty()) return new Reply(FAILED, "no hospitals held");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : hospitals) list.add(pick(h, "hos_id", "hos_name"));
        JsonObject out = new JsonObject();
        out.add("hospitallist", array(list));
        return new Reply(gson.toJson(out), list.size() + " hospitals");
    }

    private JsonObject storeHospital(JsonObject r) {
        JsonObject h = r.deepCopy();
        h.addProperty("hos_id", String.valueOf(nextHospitalId++));
        h.addProperty("hos_name", str(r, "hname"));
        hospitals.add(h);
        return h;
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray patientEntries() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : patients) list.add(pick(p, "id", "name", "contact", "age"));
        return array(list);
    }

    private JsonObject employeeByUsername(String username) {
        return username.isEmpty() ? null : find(employees, "username", username);
    }

    private JsonObject employeeById(String loginId) {
        return loginId.isEmpty() ? null : find(employees, "login_id", loginId);
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (str(o, key).equals(value)) return o;
        return null;
    }

    /** The value of key as text; "" when absent or null (Gson leaves null fields out). */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private static String idReply(String id) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
