/*
 * Shows a chat between the user and the admin side as a list. A java.util.Timer polls for messages
 * every 10 seconds, passing LAST_MID. onSuccessReceivedMessage appends what comes back and
 * advances LAST_MID from the response. A sent message is added to the list at once and its id is
 * kept in sentMids, so the next poll that returns it skips it rather than showing it twice. Both
 * listeners are set on the shared PresenterManager before each call, and onDestroyView cancels the
 * timer and clears them.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.MessageModel;
import com.dorderen.tmccoviguard.ListnerPackage.ReceivedMessageListner;
import com.dorderen.tmccoviguard.ListnerPackage.SendMessageListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends Fragment implements SendMessageListner, ReceivedMessageListner {

    private static String TAG = ChatFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    /**
     * The id passed to each poll. It starts at "0" and is replaced by the lastid of each reply
     * that holds chats.
     */
    private String LAST_MID = "0";
    // Ids of sent messages, shown at once, that the next fetch is to skip.
    private HashSet<String> sentMids = new HashSet<>();
    private Timer timer;
    private TimerTask timerTask;

    //ui
    private ListView chatlist;
    private EditText msgText;
    private ImageView sendMsgImage;

    private ArrayList<MessageModel> msgList;
    private CountDownTimer countDownTimer;

    private CustomAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        chatlist = view.findViewById(R.id.listviewMessgaeListChatFrag);
        msgText = view.findViewById(R.id.msgTextMessgaeListChatFrag);
        sendMsgImage = view.findViewById(R.id.sendMessgaeListChatFrag);
        msgList = new ArrayList<>();

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager(getContext());

        sendMsgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msgText.getText().toString().trim().length() > 0){
                    sendMessage();
                }else {
                    msgText.setError("Please write a message");
                    msgText.requestFocus();
                }
            }
        });

        // Polling starts here, before the adapter exists, and the first fetch is scheduled with no
        // delay.
        startTimer();
        adapter = new CustomAdapter();
        chatlist.setAdapter(adapter);
        return view;
    }

    private void startTimer() {
        // java.util.Timer runs its task on its own background thread, not on the UI thread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // LAST_MID is read when the task runs, so each poll uses the id stored by the last
                // fetch that returned chats.
                receiveMessage(LAST_MID);
            }
        };
        // With a delay of 0 and a period of 10000 ms, one fetch runs at once and then one every 10
        // seconds until the timer is cancelled.
        timer.schedule(timerTask,0,10000);
    }

    private void sendMessage(){
        progressDialog.setMessage("Sending Message");
        progressDialog.show();
        PresenterManager.getmInstance().setSendMessageListner(this);
        // The message is read from the field here and again in onSuccessSendMessage. The field is
        // cleared only after a successful send.
        PresenterManager.getmInstance().sendMsg(msgText.getText().toString(),sessionManager.getUSERID());
    }

    private void receiveMessage(String LASTMID){
        PresenterManager.getmInstance().setReceivedMessageListner(this);
        PresenterManager.getmInstance().recivedMsg(sessionManager.getUSERID(),LASTMID);
    }

    @Override
    public void onSuccessReceivedMessage() {
        // A missing or empty chats array leaves LAST_MID unchanged, so the next poll asks from the
        // same id.
        if (PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats() != null && PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats().length > 0) {
            for (int x = 0; x < PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats().length; x++) {
                // remove returns true only for an id still in sentMids, and it takes that id out
                // so it is skipped just once. For example, after sending message 42, a fetch
                // returning 41 and 42 shows 41 and drops 42, which is already on screen.
                if (sentMids.remove(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getComp_id()))
                    continue;
                MessageModel model = new MessageModel();
                // A message whose inserted_SI equals the user's id is drawn on the user's side,
                // and any other message on the admin side.
                if (PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getInserted_SI().equals(sessionManager.getUSERID())){
                    model.setType("you");
                }else {
                    model.setType("admin");
                }
                model.setMsgid(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getComp_id());
                model.setMsg(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getComplaint_desc());
                msgList.add(model);
            }
            // Set after the loop, so the next poll starts from the lastid this reply carries.
            LAST_MID = PresenterManager.getmInstance().getReceivedMessageResponsePojo().getLastid();
        }
        // Runs on every successful poll, even when nothing new arrived.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureReceivedMessage() {
    }

    @Override
    public void onNetworkReceivedMessage() {
    }

    @Override
    public void onSuccessSendMessage(String pmsg){
        String sentMid = null;
        try {
            // pmsg is read as JSON, and its "lastid" is taken as the id of the message just sent.
            JSONObject object = new JSONObject(pmsg);
            // LAST_MID stays, so a reply that came in before this message is still fetched.
            sentMid = object.getString("lastid");
            sentMids.add(sentMid);
        } catch (JSONException e) {
            // If parsing fails, sentMid stays null and nothing goes into sentMids.
            e.printStackTrace();
        }

        progressDialog.dismiss();
        MessageModel model = new MessageModel();
        // The text is taken before the field is cleared below; swapping these steps would add an
        // empty message.
        model.setMsg(msgText.getText().toString());
        model.setMsgid(sentMid);
        model.setType("you");
        msgList.add(model);
        msgText.setText("");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureSendMessage() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkSendMessage() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops polling once the view is gone. Clearing both listeners means
        // PresenterManager no longer holds this fragment.
        timer.cancel();
        timerTask.cancel();
        PresenterManager.getmInstance().setSendMessageListner(null);
        PresenterManager.getmInstance().setReceivedMessageListner(null);
        super.onDestroyView();
    }

    /**
     * Adapter over msgList. Rows reuse recycled views through a ViewHolder stored as each view's
     * tag.
     */
    private class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int i) {
            return msgList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        class ViewHolder {
            TextView reccivedMsg, sendMsg;
            LinearLayout sendLayout, receiedLayout;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            ViewHolder holder;

            if (view == null){
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.list_chat_view, null);

                holder.reccivedMsg = view.findViewById(R.id.adminMessageTextChatList);
                holder.sendMsg = view.findViewById(R.id.myMessageTextChatList);
                holder.receiedLayout = view.findViewById(R.id.adminMessageLayoutChatList);
                holder.sendLayout = view.findViewById(R.id.myMessageLayoutChatList);

                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }

            MessageModel model = msgList.get(i);

            // Both layouts are set on every call because a recycled row may still be showing the
            // other kind of message.
            if (model.getType().equals("you")){
                holder.sendLayout.setVisibility(View.VISIBLE);
                holder.receiedLayout.setVisibility(View.GONE);
                holder.sendMsg.setText(model.getMsg());
            }else {
                holder.sendLayout.setVisibility(View.GONE);
                holder.receiedLayout.setVisibility(View.VISIBLE);
                holder.reccivedMsg.setText(model.getMsg());
            }

            return view;
        }
    }

}
