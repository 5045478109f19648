/*
 * Lists the accounts for a device, one row per map holding a "telephone" number and, for shared
 * rows, a "shareId". Row 0 is the main account. It is labelled as the user's own account when its
 * number equals the username saved under "userinfo" in shared preferences. Every other row is a
 * shared account whose remove button asks for confirmation and then calls deleteAuth on the
 * hosting AuthDeviceListActivity, so the context must be that activity.
 */
package com.brilavel.smartknorns.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.AuthDeviceListActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

/**
 * 类的简述：认证设备适配器
 */
public class AuthDeviceListAdapter extends BaseAdapter {

    private List<Map<String, Object>> map;
    private LayoutInflater mInflater;
    private Context context;

    public AuthDeviceListAdapter(Context context, List<Map<String, Object>> map) {
        mInflater = LayoutInflater.from(context);
        this.map = map;
        this.context = context;
    }

    @Override
    public int getCount() {
        return map.size();
    }

    /**
     * Rows are read straight from the list, so getItem and getItemId return fixed placeholders.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = LocalInfoUtil.getValueFromSP(context, "userinfo", "username");
        // A new row is inflated on each call and convertView is not reused, so each row starts
        // from the layout's default visibilities.
        convertView = mInflater.inflate(R.layout.auth_dev_list_item, null);
        TextView text = (TextView) convertView.findViewById(com.v2.clsdk.R.id.text);
        TextView removeAdmin = (TextView) convertView.findViewById(R.id.manager);
        TextView removeAuth = (TextView) convertView.findViewById(R.id.removeAuth);
        // Every map must hold "telephone"; a missing key throws NullPointerException from
        // toString.
        final String mobile = map.get(position).get("telephone").toString();
        if (position == 0) {
            if (name.equals(mobile)) {
                text.setText(context.getResources().getString(R.string.my_account_number_1455) + mobile);
                removeAuth.setVisibility(View.GONE);
                removeAdmin.setVisibility(View.VISIBLE);
            } else {
                text.setText(context.getResources().getString(R.string.main_account_1456) + mobile);
                removeAuth.setVisibility(View.GONE);
            }
        } else {
            text.setText(context.getResources().getString(R.string.auth_account_1457) + mobile);
            // The "shareId" value must be an Integer, because the confirm handler casts it before
            // calling deleteAuth with the row's number.
            removeAuth.setOnClickListener(v -> {
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MaterialDesign))
                        .setTitle(context.getResources().getString(R.string.device_share_dismiss))
                        .setMessage(context.getResources().getString(R.string.whether_to_terminate_authorization_1183))
                        .setPositiveButton(context.getResources().getString(R.string.confirm), (dialog, which) ->
                                ((AuthDeviceListActivity) context).deleteAuth(mobile, (Integer) (map.get(position).get("shareId"))))
                        .setNegativeButton(context.getResources().getString(R.string.common_cancel), null)
                        .show();
            });
        }
        return convertView;
    }

}
