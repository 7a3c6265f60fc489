package app.util;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.obtetro.setupbixby.global.MyApp;

/**
 * Small helpers for seeding the sayings, building SQL clauses and adding tutorial steps.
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

    public static String appendClause(String clause, String condition) {
        return clause + condition;
    }

    public static StringBuilder appendClause(String clause) {
        return newBuilder(clause);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void addStep(MyApp app, String title, String text, ArrayList<MyApp.Step> steps) {
        steps.add(app.new Step(title, text));
    }
}
