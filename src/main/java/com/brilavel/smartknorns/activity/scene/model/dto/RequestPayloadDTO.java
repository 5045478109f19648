/*
 * Holds the body of a scene request: the triggers that start the scene and the actions it runs.
 * Each part is null until set.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

public class RequestPayloadDTO {
    private TriggersDTO triggers;
    private ActionsDTO actions;

    public TriggersDTO getTriggers() {
        return triggers;
    }

    public void setTriggers(TriggersDTO triggers) {
        this.triggers = triggers;
    }

    public ActionsDTO getActions() {
        return actions;
    }

    public void setActions(ActionsDTO actions) {
        this.actions = actions;
    }
}
