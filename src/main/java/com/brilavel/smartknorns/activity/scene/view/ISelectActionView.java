/*
 * Callbacks for choosing a scene action, with one list of general actions, which can be hidden,
 * and one list of device actions.
 */
package com.brilavel.smartknorns.activity.scene.view;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;

import java.util.List;

/**
 * 类的简述：选择动作的View接口
 */
public interface ISelectActionView {
    void setNormalListAdapter(List<SceneActionVO> actions);

    void hideNormalActionList();

    void setDeviceListAdapter(List<SceneActionVO> actions);
}
