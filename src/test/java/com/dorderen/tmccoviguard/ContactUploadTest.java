/*
 * Tests the one-time upload of the phone's contacts when MainActivity starts. Before each test a
 * provider serving two contacts for the Phone URI is registered, the guard signs in and location
 * permissions are granted. With READ_CONTACTS granted, both contacts are sent and the session flag
 * read by getContactLis turns true, and a second start sends none. Without the permission
 * MainActivity asks for it with request code 100 and sends nothing. With the permission but no
 * server the flag stays false. waitForAnswers reads Volley's in-flight request set by reflection,
 * so "nothing was sent" is checked only after every request has finished.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.volley.RequestQueue;
import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

public class ContactUploadTest extends AppTest {

    /** The phone's contacts: two numbers, served for the Phone content URI. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the Phone URI is answered; any other query gets no cursor.
            if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) return null;
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : new String[][]{{"Meena Patil", "9822000001"}, {"Ward Office", "02225000000"}}) {
                Object[] values = new Object[projection.length];
                // Each requested column is filled by name (number, display name, otherwise null),
                // so the provider works with whatever projection the app asks for.
                for (int i = 0; i < projection.length; i++)
                    values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1]
                            : projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? row[0] : null;
                c.addRow(values);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void phoneHasContacts() {
        // Registering under the contacts authority makes resolver queries for Phone.CONTENT_URI
        // reach PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until the app's Volley requests have all been answered and delivered. */
    @SuppressWarnings("unchecked")
    private static void waitForAnswers() throws Exception {
        // The request queue is a private field of the ApplicationManager instance, and
        // mCurrentRequests is Volley's private set of requests not yet finished.
        Field f = ApplicationManager.class.getDeclaredField("mRequestQueue");
        f.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(f.get(ApplicationManager.getInstance()));
        waitFor(() -> {
            // Volley locks this same set when it adds or removes requests, so reading it under
            // that lock sees a consistent size.
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
    }

    @Test
    public void contactsAreUploadedOnce() throws Exception {
        grant(Manifest.permission.READ_CONTACTS);
        startMain();
        // The flag turns true only after the upload, so this waits for the whole send.
        waitFor(() -> session().getContactLis());
        List<JsonObject> held = server.held("contacts");
        assertEquals(2, held.size());
        assertEquals("Meena Patil", held.get(0).get("name").getAsString());
        assertEquals("9822000001", held.get(0).get("number").getAsString());
        assertEquals("02225000000", held.get(1).get("number").getAsString());

        // The second start finds the flag set and should send nothing. Waiting for the queue to
        // drain makes sure any stray upload would be counted below.
        startMain();
        waitForAnswers();
        assertEquals(2, server.held("contacts").size());
    }

    @Test
    public void withoutPermissionItAsksAndWithoutServerItTriesAgainLater() throws Exception {
        MainActivity main = startMain();
        // Without READ_CONTACTS the activity requests only that permission, with request code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        assertEquals(100, request.requestCode);
        assertEquals(0, server.held("contacts").size());

        grant(Manifest.permission.READ_CONTACTS);
        server.stop();
        startMain();
        waitForAnswers();
        // A failed upload leaves the flag false, so the next start tries again.
        assertFalse(session().getContactLis());
    }
}
