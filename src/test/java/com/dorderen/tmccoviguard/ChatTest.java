/*
 * Tests the chat screen and its polling. open signs in, grants location and contact permissions,
 * sets the session's contact-list flag, builds MainActivity through a controller and taps the chat
 * entry. row renders one adapter row and reports whether the guard's or the office's layout is
 * visible. The first test checks the first fetch, a sent message and the next fetch, and that
 * leaving the screen ends its polling thread. This is found by comparing the java.util.Timer
 * threads alive before and after opening. The second test checks that a blank message is flagged
 * and that a failed send adds nothing. The controller is torn down after each test.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ChatTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a serial number by default, which is how
        // the poller is told apart from other threads.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    private ListView open() {
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        session().setContactList(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.chatMenuLayoutMainAct).performClick();
        waitFor(() -> main.findViewById(R.id.listviewMessgaeListChatFrag) != null);
        return main.findViewById(R.id.listviewMessgaeListChatFrag);
    }

    /** The text of row i as shown, prefixed with who wrote it. */
    private static String row(ListView list, int i) {
        // A null convertView makes the adapter inflate and fill a fresh row.
        View v = list.getAdapter().getView(i, null, list);
        boolean mine = v.findViewById(R.id.myMessageLayoutChatList).getVisibility() == View.VISIBLE;
        TextView text = v.findViewById(mine ? R.id.myMessageTextChatList : R.id.adminMessageTextChatList);
        return (mine ? "you: " : "office: ") + text.getText();
    }

    private void send(String text) {
        ((EditText) main.findViewById(R.id.msgTextMessgaeListChatFrag)).setText(text);
        ShadowToast.reset();
        main.findViewById(R.id.sendMessgaeListChatFrag).performClick();
    }

    @After
    public void closeScreen() {
        // Destroying the activity after each test keeps its screen and poller from running on into
        // the next one.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void officeMessageArrivesAndSentMessageIsStored() throws Exception {
        Set<Thread> before = timerThreads();
        ListView list = open();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("office: Welcome. Write here to reach the ward office.", row(list, 0));

        // The office answers between two fetches, just before the guard sends a message.
        Method officeWrites = ApiStubServer.class.getDeclaredMethod("addChat", String.class, String.class, String.class);
        officeWrites.setAccessible(true);
        synchronized (server) {
            officeWrites.invoke(server, "101", "office", "Go to gate 2");
        }
        send("Reached ward 5");
        // The sent message shows at once as row 1, before the office's answer, which only comes
        // with a later fetch.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("you: Reached ward 5", row(list, 1));
        assertEquals("", ((EditText) main.findViewById(R.id.msgTextMessgaeListChatFrag)).getText().toString());
        List<JsonObject> held = server.held("chats");
        // Three records are held: the welcome message, the office's answer added above, and the
        // guard's message last.
        assertEquals(3, held.size());
        assertEquals("Reached ward 5", held.get(2).get("complaint_desc").getAsString());
        assertEquals("101", held.get(2).get("inserted_SI").getAsString());
        // The next fetch brings the office's answer, and the sent message only once.
        waitFor(15000, () -> list.getAdapter().getCount() == 3);
        assertEquals("office: Go to gate 2", row(list, 2));

        // Leaving the screen stops its polling.
        Set<Thread> poller = timerThreads();
        // Removing the threads that existed before leaves only those started by this screen, and
        // exactly one is expected.
        poller.removeAll(before);
        assertEquals(1, poller.size());
        main.findViewById(R.id.homeMenuLayoutMainAct).performClick();
        // Switching to Home has to end that thread; a Timer's thread ends once the timer is
        // cancelled.
        waitFor(() -> !poller.iterator().next().isAlive());
    }

    @Test
    public void emptyMessageIsFlaggedAndNetworkErrorSaid() throws Exception {
        ListView list = open();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A message of spaces counts as empty and is flagged on the field.
        send("  ");
        assertEquals("Please write a message", ((EditText) main.findViewById(R.id.msgTextMessgaeListChatFrag)).getError().toString());
        server.stop();
        send("Are you there?");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The failed send is not appended, so only the welcome row remains.
        assertEquals(1, list.getAdapter().getCount());
    }
}
