package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The older name of ShortcutModel, a home-page shortcut, kept for the screens that still use it;
 * it is stored in the same table.
 */
@Table(name = "norvoro_tb_shortcut")
public class ShortCutModel extends ShortcutModel {
}
