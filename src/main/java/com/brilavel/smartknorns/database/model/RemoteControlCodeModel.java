/*
 * Holds one remote control button row, linked to its remote control by remoteControlId, and can
 * give itself a default button name that is unique within that remote. setDefaultName looks up
 * stored buttons through RemoteControlCodeDao using the current remoteControlId, so that id must
 * be set first.
 */
package com.brilavel.smartknorns.database.model;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Row model for one button of a remote control, table norvoro_tb_remotecontrolcode_model.
 */
@Table(name = "norvoro_tb_remotecontrolcode_model")
public class RemoteControlCodeModel {

  @Id(column = "id")
  private int id;
  
  /**
   * Links the button to its remote control; setDefaultName limits its name lookup to this value.
   */
  private int remoteControlId;
  private int codeNo;
  private String buttonName;
  private String buttonEName;
  private int buttonId;


  private boolean isRemove;

  /**
   * @param isRemove the isRemove to set
   */
  public void setRemove(boolean isRemove) {
    this.isRemove = isRemove;
  }

  /**
   * @return the isRemove
   */
  public boolean isRemove() {
    return isRemove;
  }
  
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getButtonName() {
    return buttonName;
  }

  public void setButtonName(String buttonName) {
    this.buttonName = buttonName;
  }

  public int getCodeNo() {
    return codeNo;
  }

  public void setCodeNo(int codeNo) {
    this.codeNo = codeNo;
  }
  
  public String getButtonEName() {
    return buttonEName;
  }
  public void setButtonEName(String buttonEName) {
    this.buttonEName = buttonEName;
  }

  public int getRemoteControlId() {
    return remoteControlId;
  }

  public void setRemoteControlId(int remoteControlId) {
    this.remoteControlId = remoteControlId;
  }
  

  public int getButtonId() {
	return buttonId;
  }

  public void setButtonId(int buttonId) {
	this.buttonId = buttonId;
  }

  
/**
 * Tries the localized base name first, then base2, base3 and so on, stopping at the first name the
 * DAO does not find for this remote. Example: with the base name and base2 taken, the button is
 * named base3. The context must not be null, because it is used at once.
 */
public void setDefaultName(Context applicationContext) {
	  // Append a number until the name is unique within this remote control
	  String tempName =  applicationContext.getResources().getString(R.string.custom_button_name);
	  // Starts at 2 because the bare name is the first candidate, so no "1" suffix is ever
	  // produced.
	  int i = 2;
	  while (true) {
		  RemoteControlCodeModel trem = RemoteControlCodeDao.getButtonByName(applicationContext, this.remoteControlId, tempName);	
          if (trem != null) {
              tempName = applicationContext.getResources().getString(R.string.custom_button_name) + (i);
              i++;
          } else {
              setButtonName(tempName);
              break;
          }
      }			
}
  
}
