/*
 * Shows announcements in a RecyclerView, one card per item with its title, description and date,
 * and opens a dialog repeating those three texts when a card is tapped. The list and context come
 * from the constructor and are kept as given. onBindViewHolder fills each holder, and its click
 * handler passes the holder's current texts to openPopup, which builds the dialog from mContext.
 */
package com.dorderen.tmccoviguard.AdapterPackage;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Announcement;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private ArrayList<Announcement> announcementList;
    private Context mContext;
    private CommonClass commonClass;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position indexes announcementList directly, so it must stay below getItemCount(),
        // which reports 0 when the list is null.
        Announcement announcement = announcementList.get(position);
        holder.titleText.setText(announcement.getA_title());
        holder.descText.setText(announcement.getA_desc());
        // When the date is null the view is emptied, so a recycled row shows no earlier date.
        if (announcement.getInserted_DT() != null){
            holder.dateText.setText(announcement.getInserted_DT());
        } else {
            holder.dateText.setText("");
        }
        holder.clickCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reads the texts back from the row's views at tap time rather than from
                // the announcement, so it shows exactly what the row displays.
                openPopup(holder.titleText.getText().toString(), holder.descText.getText().toString(), holder.dateText.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return announcementList == null ? 0 : announcementList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, descText, dateText;
        public CardView clickCard;

        public MyViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.titleTextListNotification);
            descText = (TextView) view.findViewById(R.id.descriptionTextListNotification);
            dateText = (TextView) view.findViewById(R.id.dateTextListNotification);
            clickCard = (CardView)view.findViewById(R.id.clickCardNotificationList);
        }
    }

    public NotificationAdapter(ArrayList<Announcement> anouncements, Context mContext) {
        this.announcementList = anouncements;
        this.mContext = mContext;
        commonClass = new CommonClass();
    }

    /**
     * Builds a new Dialog on every tap from pop_layout_notification. It fills the title,
     * description and date views, and wires the close text to cancel the dialog. A null date
     * leaves the date view with the layout's own text.
     */
    private void openPopup(String mTitle, String mDesc, String mDate) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.pop_layout_notification);
        dialog.cancel();
        TextView titleText = (TextView)dialog.findViewById(R.id.titleTextPopupNotification);
        TextView desckText = (TextView) dialog.findViewById(R.id.descTextPopupNotification);
        TextView dateText = (TextView)dialog.findViewById(R.id.dateTextPopupNotification);
        TextView closeText = (TextView) dialog.findViewById(R.id.closeTextPopupNotification);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        titleText.setText(mTitle);
        desckText.setText(mDesc);
        if (mDate != null){
            dateText.setText(mDate);
        }
        dialog.show();

    }
}
