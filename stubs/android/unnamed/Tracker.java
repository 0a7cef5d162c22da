package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mobile tracking SDK (MobileAppTracker): one tracker per process that keeps the
 * device ids, user and location fields it is given and records every event in memory (events,
 * reported), sending nothing anywhere.
 */
public class Tracker {

    private static Tracker instance;

    /** Every event, oldest first, with the ids and fields set when it was tracked. */
    public final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
    /** Values handed over by the value reporters, oldest first. */
    public final List<String> reported = new ArrayList<String>();
    public volatile String advertisingId;
    public volatile boolean limitAdTracking;
    public volatile String androidId;

    /** A session was started, so a connection that comes back starts it again. */
    boolean connected;
    /** A session start is pending. */
    boolean running;
    /** Receives the values of IntValueReporter, DoubleValueReporter and StringValueReporter. */
    final Tracker reporter = this;

    private String packageName;
    private String userId;
    private String login;
    private String email;
    private String name;
    private int age;
    private double latitude;
    private double longitude;
    private double altitude;

    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
    }

    /** Forgets the user and location fields; the device ids and the events stay. */
    public void reset() {
        userId = null;
        login = null;
        email = null;
        name = null;
        age = 0;
        latitude = 0.0;
        longitude = 0.0;
        altitude = 0.0;
    }

    public void saveAdvertisingId(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    public void storeAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /** The advertising id, or the Android id when there is none. */
    public String getDeviceId() {
        return advertisingId != null ? advertisingId : androidId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void startSession() {
        connected = true;
        running = true;
        new SessionStarter(this).run();
    }

    void reconnect() {
        startSession();
    }

    public void trackEvent(String event) {
        recordEvent(this, event, null, 0.0, getDeviceId(), getUserId(), null, null);
    }

    public void trackPurchase(String event, List<PurchaseItem> items, double revenue, String currency, String refId) {
        recordEvent(this, event, items, revenue, getDeviceId(), getUserId(), currency, refId);
    }

    /** Records one event with the tracker's current user and location fields. */
    static void recordEvent(Tracker tracker, String event, List<PurchaseItem> items, double revenue,
            String deviceId, String userId, String currency, String refId) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("event", event);
        entry.put("items", items);
        entry.put("revenue", revenue);
        entry.put("currency", currency);
        entry.put("refId", refId);
        entry.put("deviceId", deviceId);
        entry.put("userId", userId);
        entry.put("package", tracker.packageName);
        entry.put("login", tracker.login);
        entry.put("email", tracker.email);
        entry.put("name", tracker.name);
        entry.put("age", tracker.age);
        entry.put("latitude", tracker.latitude);
        entry.put("longitude", tracker.longitude);
        entry.put("altitude", tracker.altitude);
        synchronized (tracker.events) {
            tracker.events.add(entry);
        }
    }

    void reportInt(String value) {
        report(value);
    }

    void reportDouble(String value) {
        report(value);
    }

    void reportString(String value) {
        report(value);
    }

    private void report(String value) {
        synchronized (reported) {
            reported.add(value);
        }
    }
}
