/*
 * Wires NetworkDetectionActivity's package-visible fields to the views of its layout for
 * ButterKnife. inject receives a finder, the activity as target and a source to search, then fills
 * seventeen fields and attaches the Detection button's click handler. reset clears the same
 * seventeen fields, so the two methods must stay in step whenever a bound field is added or
 * removed.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class NetworkDetectionActivity$$ViewInjector {
  /**
   * Binds each field to the view with the listed id in source. findRequiredView fails when an id
   * is absent, and the quoted text names the field in that error. Several field names differ from
   * their ids: phone_os uses system_version, device_mac uses offline_device, and port1 and port2
   * use port_communication_1 and port_communication_2.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.NetworkDetectionActivity target, Object source) {
    target.account_number = ((TextView) finder.findRequiredView(source, R.id.account_id, "field 'account_number'"));
    target.phone_model = ((TextView) finder.findRequiredView(source, R.id.phone_model, "field 'phone_model'"));
    target.phone_os = ((TextView) finder.findRequiredView(source, R.id.system_version, "field 'phone_os'"));
    target.app_version = ((TextView) finder.findRequiredView(source, R.id.app_version, "field 'app_version'"));
    target.phone_mac = ((TextView) finder.findRequiredView(source, R.id.phone_mac, "field 'phone_mac'"));
    target.device_mac = ((TextView) finder.findRequiredView(source, R.id.offline_device, "field 'device_mac'"));
    target.current_network_status = ((TextView) finder.findRequiredView(source, R.id.current_network_status, "field 'current_network_status'"));
    target.outnetip = ((TextView) finder.findRequiredView(source, R.id.outnetip, "field 'outnetip'"));
    target.isp = ((TextView) finder.findRequiredView(source, R.id.isp, "field 'isp'"));
    target.dns_parse = ((TextView) finder.findRequiredView(source, R.id.dns_parse, "field 'dns_parse'"));
    target.server_txt = ((TextView) finder.findRequiredView(source, R.id.server_txt, "field 'server_txt'"));
    target.port1 = ((TextView) finder.findRequiredView(source, R.id.port_communication_1, "field 'port1'"));
    target.port2 = ((TextView) finder.findRequiredView(source, R.id.port_communication_2, "field 'port2'"));
    target.ping_ip = ((TextView) finder.findRequiredView(source, R.id.ping_ip, "field 'ping_ip'"));
    View view;
    // The Detection button is both stored and wired. A click calls target.startDetection, which is
    // why target is declared final for the anonymous listener.
    view = finder.findRequiredView(source, R.id.detection, "field 'detection' and method 'startDetection'");
    target.detection = ((Button) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.startDetection();
        }
      });
    target.main_layout = ((ScrollView) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'"));
    target.offline_device_type = ((TextView) finder.findRequiredView(source, R.id.offline_device_type, "field 'offline_device_type'"));
  }

  /**
   * Nulls every field that inject set, so the activity stops holding the views. The click listener
   * stays attached to the button itself.
   */
  public static void reset(com.brilavel.smartknorns.activity.NetworkDetectionActivity target) {
    target.account_number = null;
    target.phone_model = null;
    target.phone_os = null;
    target.app_version = null;
    target.phone_mac = null;
    target.device_mac = null;
    target.current_network_status = null;
    target.outnetip = null;
    target.isp = null;
    target.dns_parse = null;
    target.server_txt = null;
    target.port1 = null;
    target.port2 = null;
    target.ping_ip = null;
    target.detection = null;
    target.main_layout = null;
    target.offline_device_type = null;
  }
}
