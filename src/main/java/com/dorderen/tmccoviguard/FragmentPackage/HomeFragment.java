/*
 * Shows the signed-in user's home screen. The name, mobile and address come from SessionManager,
 * and two counts come from a server call made through the shared PresenterManager singleton.
 * onCreateView binds the views, fills in the session fields, wires the count labels to open other
 * fragments, and then calls getNotifications. getNotifications registers this fragment as the home
 * listener before it requests data. One of the three listener callbacks then dismisses the
 * progress dialog, and the success path reads the response back from PresenterManager rather than
 * taking it as a parameter. A nested adapter renders Announcement items from arrayList and opens a
 * detail popup when a row is tapped.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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
import com.dorderen.tmccoviguard.ListnerPackage.HomeListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.ResponsePackage.HomeResponsePojo;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Announcement;
import com.dorderen.tmccoviguard.SQLiteDatabasePackage.LocationsDB;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements HomeListner {
    private static String TAG = HomeFragment.class.getSimpleName();
    private TextView nameText, contactText, addressText, countText, activePatinetCountText, assongtLocationText;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private ListView listView;
    private ArrayList<Announcement> arrayList;
    private CommonClass commonClass;
    private HomeResponsePojo homeResponsePojo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        nameText = (TextView) view.findViewById(R.id.nameTextHomeFragment);
        contactText = (TextView) view.findViewById(R.id.mobileNumberTextHomeFragment);
        addressText = (TextView) view.findViewById(R.id.addressTextHomeFragment);
        listView = (ListView) view.findViewById(R.id.notificationListHome);
        countText = (TextView) view.findViewById(R.id.countTextHomeFragmetn);
        activePatinetCountText = (TextView) view.findViewById(R.id.activePatientCountTextHome);
        assongtLocationText = (TextView) view.findViewById(R.id.countAssinTextHomeFragmetn);


        arrayList = new ArrayList<>();
        commonClass = new CommonClass();


        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(getContext());
        // Builds the display name from whichever parts are non-null. First "Ann" and last "Lee"
        // give "Ann Lee". A null first name with last "Lee" gives " Lee" with a leading space.
        // Both null leave an empty string.
        String name = "";
        if (sessionManager.getFname() != null) {
            name = sessionManager.getFname();
        }
        if (sessionManager.getLname() != null) {
            name = name + " " + sessionManager.getLname();
        }
        nameText.setText(name);
        contactText.setText(sessionManager.getMobile());
        addressText.setText(sessionManager.getAddress());
        // Tapping a count label replaces the content of R.id.main_fragment through CommonClass.
        // countText opens OfficeInsertFragment and assongtLocationText opens
        // AssignLocationFragment.
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonClass.changeFragment(R.id.main_fragment, new OfficeInsertFragment(), getActivity());
            }
        });
        assongtLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonClass.changeFragment(R.id.main_fragment, new AssignLocationFragment(), getActivity());
            }
        });


        // Must run after progressDialog and sessionManager are created, because getNotifications
        // shows the first and reads the user id from the second.
        getNotifications();

        return view;
    }

    /**
     * Logs the stored location count, then logs the whole list from getAllLocations once per
     * stored row. getAllLocationCount is queried again on every loop test.
     */
    private void showLocation() {
        LocationsDB locationsDB = new LocationsDB(getContext());
        Log.d(TAG, "showLocation: Location Count = " + locationsDB.getAllLocationCount());
        for (int i = 0; i < locationsDB.getAllLocationCount(); i++) {
            Log.d(TAG, "showLocation: Location = " + locationsDB.getAllLocations());
        }

    }

    private void getNotifications() {
        // The listener is set before getHome so the response callback has a target. The dialog is
        // not cancelable, so it stays up until one of the callbacks dismisses it.
        progressDialog.show();
        PresenterManager.getmInstance().setHomeListner(this);
        PresenterManager.getmInstance().getHome(sessionManager.getUSERID());
    }

    /**
     * Builds a fresh Dialog from pop_layout_notification on each call and fills in the title and
     * description. The date is set only when mDate is non-null, so otherwise the layout's own text
     * remains. The close label cancels the dialog.
     */
    private void openPopup(String mTitle, String mDesc, String mDate) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.pop_layout_notification);
        dialog.cancel();
        TextView titleText;
        TextView desckText;
        TextView dateText;
        TextView closeText;
        titleText = (TextView) dialog.findViewById(R.id.titleTextPopupNotification);
        desckText = (TextView) dialog.findViewById(R.id.descTextPopupNotification);
        dateText = (TextView) dialog.findViewById(R.id.dateTextPopupNotification);
        closeText = (TextView) dialog.findViewById(R.id.closeTextPopupNotification);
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
    public void onSuccessHomeListner() {
        progressDialog.dismiss();
        // Each count is written only when its response field is non-null and non-empty, so an
        // empty string keeps whatever the label already shows; the office id is stored the same
        // way, for the screens that send it. Announcements, when the reply has
        // them, fill arrayList behind a new adapter. The response is fetched again from
        // PresenterManager on every access.
        if (PresenterManager.getmInstance().getHomeResponsePojo().getTotcount() != null && PresenterManager.getmInstance().getHomeResponsePojo().getTotcount().length() > 0) {
            activePatinetCountText.setText(PresenterManager.getmInstance().getHomeResponsePojo().getTotcount());
        }
        if (PresenterManager.getmInstance().getHomeResponsePojo().getAcount() != null && PresenterManager.getmInstance().getHomeResponsePojo().getAcount().length() > 0) {
            assongtLocationText.setText(PresenterManager.getmInstance().getHomeResponsePojo().getAcount());
        }
        if (PresenterManager.getmInstance().getHomeResponsePojo().getOffice_id() != null && PresenterManager.getmInstance().getHomeResponsePojo().getOffice_id().length() > 0) {
            sessionManager.setOfficeId(PresenterManager.getmInstance().getHomeResponsePojo().getOffice_id());
        }
        if (PresenterManager.getmInstance().getHomeResponsePojo().getAnnouncement() != null) {
            for (int i = 0; i < PresenterManager.getmInstance().getHomeResponsePojo().getAnnouncement().length; i++) {
                arrayList.add(PresenterManager.getmInstance().getHomeResponsePojo().getAnnouncement()[i]);
            }
            listView.setAdapter(new CustomAdapter());
        }


    }

    @Override
    public void onFailureHomeListner() {
        progressDialog.dismiss();

    }

    @Override
    public void onNetworkHomeListner() {
        // The network-error toast depends on this fragment's homeResponsePojo field being null,
        // not on the PresenterManager response.
        progressDialog.dismiss();

        if (homeResponsePojo == null) {
            Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A reply that comes after the screen is gone reaches no one; the next view asks again.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setHomeListner(null);
        super.onDestroyView();
    }

    /**
     * Presents arrayList as notification cards. getItemId returns 0 for every row, and getView
     * recycles rows through a ViewHolder kept in each row's tag.
     */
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
        public View getView(int i, View view, ViewGroup viewGroup) {

            final ViewHolder finalHolder;
            LayoutInflater inflater = LayoutInflater.from(getContext());

            // A null view means a new row: it is inflated, its views are looked up once and stored
            // in the tag. A recycled row reuses those stored references.
            if (view == null) {

                finalHolder = new ViewHolder();
                view = inflater.inflate(R.layout.list_notification, null);

                finalHolder.titleText = (TextView) view.findViewById(R.id.titleTextListNotification);
                finalHolder.descText = (TextView) view.findViewById(R.id.descriptionTextListNotification);
                finalHolder.dateText = (TextView) view.findViewById(R.id.dateTextListNotification);
                finalHolder.clickCard = (CardView) view.findViewById(R.id.clickCardNotificationList);
                view.setTag(finalHolder);

            } else {
                finalHolder = (ViewHolder) view.getTag();
            }
            Announcement notifications = arrayList.get(i);

            finalHolder.titleText.setText(notifications.getA_title());
            finalHolder.descText.setText(notifications.getA_desc());
            if (notifications.getInserted_DT() != null) {
                finalHolder.dateText.setText(notifications.getInserted_DT());
            } else {
                finalHolder.dateText.setText("");
            }


            // The click listener is replaced on every bind. It passes the texts the row currently
            // shows to openPopup, so the popup repeats what is on screen instead of reading the
            // Announcement again.
            finalHolder.clickCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openPopup(finalHolder.titleText.getText().toString(), finalHolder.descText.getText().toString(), finalHolder.dateText.getText().toString());
                }
            });


            return view;
        }

        /**
         * Caches the row's views so that findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            TextView titleText;
            TextView descText;
            TextView dateText;
            CardView clickCard;
        }
    }
}
