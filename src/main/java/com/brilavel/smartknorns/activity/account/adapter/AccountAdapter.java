/*
 * Shows the saved accounts as a plain list, one row per User with only its username as text, using
 * the platform's simple_list_item_1 layout. Rows are recycled through convertView.
 */
package com.brilavel.smartknorns.activity.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.account.model.User;

import java.util.List;

/**
 * Lists the usernames of the accounts saved on this phone, for the login screen's drop-down.
 */
public class AccountAdapter extends BaseAdapter {
    private Context context;
    private List<User> userList;

    public AccountAdapter(Context context, List<User> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than any account.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list has none to reuse; a recycled row just has its text
        // replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(userList.get(position).getUsername());
        return convertView;
    }
}
