/*
 * Lists every voice command row and writes one edited row back, opening a FinalDb handle with
 * create(ctx, false) on each call.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.SpeechModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * The voice command names.
 */
public class SpeechDao {

    public static List<SpeechModel> getAllSpeech(Context ctx) {
        FinalDb db = FinalDb.create(ctx, false);
        return db.findAll(SpeechModel.class);
    }

    public static void updateSpeech(Context ctx, SpeechModel model) {
        FinalDb db = FinalDb.create(ctx, false);
        // Pass a model obtained from getAllSpeech so that it refers to a row that is already
        // stored.
        db.update(model);
    }
}
