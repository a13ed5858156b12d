/*
 * Shows the announcements for the office stored in the session, as a list of cards. When the view
 * is created it shows a progress dialog that cannot be cancelled. It then registers itself with
 * the PresenterManager singleton and asks it for that office's notification list. Whichever
 * callback arrives dismisses the dialog. On success the presenter's announcement array is copied
 * into arrayList, and an inner BaseAdapter binds one card per entry; tapping a card opens a dialog
 * that repeats the card's text.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ListnerPackage.NotificationListListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Announcement;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements NotificationListListner {
    private ListView listView;
    /**
     * Backing list for CustomAdapter; getCount and getView read it directly, so it is filled
     * before the adapter is attached in onSuccessNotificationList.
     */
    private ArrayList<Announcement> arrayList;
    private CommonClass commonClass;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private ArrayList<Announcement> announcementsLists;

    public NotificationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        listView = (ListView)view.findViewById(R.id.notificationListview);
        arrayList = new ArrayList<Announcement>();
        commonClass = new CommonClass();
        sessionManager = new SessionManager(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        announcementsLists = new ArrayList<Announcement>();
        // Called last because getNotifications uses progressDialog and sessionManager, both
        // created just above.
        getNotifications();
        return view;
    }


    private void getNotifications() {
        progressDialog.show();
        // The listener is registered before the request is sent so that whichever result callback
        // fires reaches this fragment.
        PresenterManager.getmInstance().setNotificationListListner(this);
        PresenterManager.getmInstance().notificationList(sessionManager.getOfficeId());
    }

    /**
     * Builds a new dialog on each tap; when mDate is null the date view keeps its layout text, and
     * the close label cancels the dialog.
     */
    private void openPopup(String mTitle,String mDesc ,String mDate) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.pop_layout_notification);
        dialog.cancel();
        TextView titleText = (TextView)dialog.findViewById(R.id.titleTextPopupNotification);
        TextView desckText = (TextView)dialog.findViewById(R.id.descTextPopupNotification);
        TextView dateText = (TextView)dialog.findViewById(R.id.dateTextPopupNotification);
        TextView closeText = (TextView)dialog.findViewById(R.id.closeTextPopupNotification);

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        titleText.setText(mTitle);
        desckText.setText(mDesc);
        if (mDate != null) {
            dateText.setText(mDate);
        }
        dialog.show();
    }



    @Override
    public void onSuccessNotificationList()
    {
        progressDialog.dismiss();
        // Appends every announcement from the presenter's response in array order, e.g. a response
        // of three items adds three rows after whatever the list already holds.
        for (int i=0; i <PresenterManager.getmInstance().getNotificationResponsePojo().getAnnouncement().length;i++)
        {
            arrayList.add(PresenterManager.getmInstance().getNotificationResponsePojo().getAnnouncement()[i]);
        }

        // A fresh adapter is created and set on each success, so the ListView redraws from the
        // current contents of arrayList.
        listView.setAdapter(new CustomAdapter());
    }

    @Override
    public void onFailureNotificationList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Notification not found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkNotificationList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A reply that comes after the screen is gone reaches no one; the next view asks again.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setNotificationListListner(null);
        super.onDestroyView();
    }

    private class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Row recycling: a new row is inflated and its views cached in a ViewHolder stored as
            // the tag, while a recycled row reuses its tag and skips the lookups.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.list_notification, null);
                holder.titleText = (TextView) view.findViewById(R.id.titleTextListNotification);
                holder.descText = (TextView) view.findViewById(R.id.descriptionTextListNotification);
                holder.dateText = (TextView) view.findViewById(R.id.dateTextListNotification);
                holder.clickCard = (CardView) view.findViewById(R.id.clickCardNotificationList);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Announcement notifications = arrayList.get(i);
            holder.titleText.setText(notifications.getA_title());
            holder.descText.setText(notifications.getA_desc());
            // When the date is null the date view is emptied, so a recycled row shows no earlier
            // date.
            if (notifications.getInserted_DT() != null) {
                holder.dateText.setText(notifications.getInserted_DT() );
            } else {
                holder.dateText.setText("");
            }

            // The listener is set again on every bind so that it always reads the holder's current
            // texts; the popup therefore receives the displayed strings, and the date is never
            // null.
            holder.clickCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPopup(holder.titleText.getText().toString(),holder.descText.getText().toString(),holder.dateText.getText().toString());
                }
            });
            return view;
        }


        /**
         * Caches the row's views; it is created only when a row is inflated and is found again
         * through the view tag.
         */
        private class ViewHolder {
            TextView titleText;
            TextView descText;
            TextView dateText;
            CardView clickCard;
        }
    }
}
