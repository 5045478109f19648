package com.brilavel.smartknorns.activity.scene.model.dto;

/**
 * Request body that registers (or unregisters) this phone's MAC for scene pushes. The scene service takes it as is; no caller fills it yet.
 */
public class RegisterPhoneMacMessageDTO {
}
