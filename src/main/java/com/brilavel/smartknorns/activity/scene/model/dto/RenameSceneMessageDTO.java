/*
 * Carries a scene id, its new name and a String timestamp for a rename request.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

public class RenameSceneMessageDTO {

    private String sceneId;
    private String newName;
    private String timestamp;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Prints only sceneId and newName and leaves out timestamp, so two messages that differ only
     * in timestamp print the same.
     */
    @Override
    public String toString() {
        return "RenameSceneMessageDTO{" +
                "sceneId='" + sceneId + '\'' +
                ", newName='" + newName + '\'' +
                '}';
    }
}
