/*
 * Wraps the list of scene items to remove; the list is stored as given and is null until set.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

import java.util.List;

public class RemoveSceneMessageDTO {
    private List<SceneRemoveItemDTO> removelist;

    public List<SceneRemoveItemDTO> getRemovelist() {
        return removelist;
    }

    public void setRemovelist(List<SceneRemoveItemDTO> removelist) {
        this.removelist = removelist;
    }
}
