/*
 * Callbacks for choosing a scene trigger, with one list of general triggers, which can be hidden,
 * and one list of device triggers.
 */
package com.brilavel.smartknorns.activity.scene.view;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;

import java.util.List;

/**
 * 类的简述：选择触发方式的View接口
 */
public interface ISelectTriggerView {
    void setNormalListAdapter(List<SceneTriggerVO> triggers);

    void hideNormalTriggerList();

    void setDeviceListAdapter(List<SceneTriggerVO> triggers);
}
