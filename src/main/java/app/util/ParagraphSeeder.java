package app.util;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.obtetro.setupbixby.global.MyApp;

/**
 * Small helpers for seeding the sayings and adding tutorial steps.
 */
public final class ParagraphSeeder {

    /**
     * Runs the statements on the database, one after another.
     */
    public static void insert(SQLiteDatabase database, String... statements) {
        for (String statement : statements) {
            database.execSQL(statement);
        }
    }

    public static void addStep(MyApp app, String title, String text, ArrayList<MyApp.Step> steps) {
        steps.add(app.new Step(title, text));
    }
}
