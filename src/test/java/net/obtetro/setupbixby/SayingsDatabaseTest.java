/*
 * Tests SayingsDatabase against its seeded data: how many sayings and categories there are, how
 * sayings are listed by category, favourites and search, and the row count that updateSaved
 * returns. Each test gets a new SayingsDatabase from open(), built on the app that AppRun
 * provides. The calls suggest these category ids: 0 lists every saying, -1 lists favourites and a
 * positive id lists one category.
 */
package net.obtetro.setupbixby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data.model.Paragraph;
import app.database.SayingsDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SayingsDatabaseTest extends AppRun {
    private SayingsDatabase database;

    @Before
    public void open() {
        database = new SayingsDatabase(app);
    }

    private static List<String> texts(List<Paragraph> paragraphs) {
        List<String> texts = new ArrayList<>();
        for (Paragraph paragraph : paragraphs) {
            texts.add(paragraph.text);
        }
        return texts;
    }

    @Test
    public void theSeedHolds614SayingsIn34Categories() {
        // The counts come back from column as text, so they are compared with one-element string
        // lists.
        assertEquals(Arrays.asList("614"), column("SELECT COUNT(*) FROM paragraphs"));
        assertEquals(Arrays.asList("34"), column("SELECT COUNT(*) FROM categories"));
        // Category 0 with an empty search string applies no filter, so all 614 seeded sayings come
        // back.
        assertEquals(614, database.loadParagraphs(0, "").size());
    }

    @Test
    public void aCategoryListsOnlyItsOwnSayingsByOrders() {
        List<String> popular = texts(database.loadParagraphs(1, ""));
        assertEquals(26, popular.size());
        assertEquals("how long until New Year?", popular.get(0));
        assertEquals("what is the world population be in 2030?", popular.get(25));
        // Category 33 must match the raw table filtered to that category and sorted by orders.
        assertEquals(column("SELECT text FROM paragraphs WHERE categoryId = 33 ORDER BY orders"), texts(database.loadParagraphs(33, "")));
    }

    @Test
    public void favoritesListOnlySayingsSavedAsOne() {
        // The seed has no favourites, so -1 lists nothing until updateSaved is called.
        assertTrue(database.loadParagraphs(-1, "").isEmpty());
        database.updateSaved(8, 1);
        // Saying 392 is saved with the value 2, so it must not appear below: only the saved value
        // 1 counts as a favourite.
        database.updateSaved(392, 2);

        assertEquals(Arrays.asList("make me a sandwich"), texts(database.loadParagraphs(-1, "")));
        // The search also applies within favourites, and upper case still finds the lower-case
        // text.
        assertEquals(Arrays.asList("make me a sandwich"), texts(database.loadParagraphs(-1, "SANDWICH")));
        assertTrue(database.loadParagraphs(-1, "pod bay").isEmpty());
    }

    @Test
    public void searchIsCaseBlindAndTakesQuotesAsText() {
        assertEquals(5, database.loadParagraphs(0, "SandWich").size());
        assertEquals(Arrays.asList("make me a sandwich"), texts(database.loadParagraphs(1, "SandWich")));
        assertTrue(texts(database.loadParagraphs(0, "what's")).contains("what's on my shopping list?"));
        // Quotes are matched as literal characters, so this string finds no saying rather than
        // every row.
        assertTrue(database.loadParagraphs(0, "x' OR '1'='1").isEmpty());
        assertEquals(614, database.loadParagraphs(0, "").size());
    }

    @Test
    public void savingAnUnknownIdChangesNothing() {
        // updateSaved returns the number of rows it changed: 0 for id 9999, which the seed lacks,
        // and 1 for an existing id.
        assertEquals(0, database.updateSaved(9999, 1));
        assertTrue(database.loadParagraphs(-1, "").isEmpty());
        assertEquals(1, database.updateSaved(1, 1));
    }
}
