/*
 * Records one button press as a row with an int primary key: the control and button ids, the press
 * time, and the button's names. Every accessor stores or returns its field unchanged.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Row model for one button press, table norvoro_tb_scene_record.
 */
@Table(name = "norvoro_tb_scene_record")
public class SceneRecordModel {

  @Id(column = "id")
  private int id;
  
  private int controlId;
  private int buttonId;
  private long pressTime;
  private String buttonName;
  /**
   * Defaults to "" while buttonName defaults to null, so before either is set only this name is
   * non-null.
   */
  private String buttonEname = "";
  
  public int getId() {
    return id;
  }
  public void setId(int id) {
    this.id = id;
  }
  public int getControlId() {
    return controlId;
  }
  public void setControlId(int controlId) {
    this.controlId = controlId;
  }
  public int getButtonId() {
    return buttonId;
  }
  public void setButtonId(int buttonId) {
    this.buttonId = buttonId;
  }
  public long getPressTime() {
    return pressTime;
  }
  public void setPressTime(long pressTime) {
    this.pressTime = pressTime;
  }
  public String getButtonName() {
    return buttonName;
  }
  public void setButtonName(String buttonName) {
    this.buttonName = buttonName;
  }
public String getButtonEname() {
	return buttonEname;
}
public void setButtonEname(String buttonEname) {
	this.buttonEname = buttonEname;
}
  
  
}
