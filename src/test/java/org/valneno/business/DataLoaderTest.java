/*
 * Robolectric tests of DataLoader over the bundled poems, with one loader for language 0 and one
 * for language 1, whose titles are in simplified and traditional characters. The expected ids,
 * counts and titles are facts of that data and change with it. They cover search by field, author,
 * genre and dynasty counts, favourites kept in the application's config preferences, tags, the
 * select list, and lookups that must carry pinyin for the extra poems.
 */
package org.valneno.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valneno.vo.Poem;
import org.valneno.vo.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final DataLoader jt = new DataLoader(0);
    private final DataLoader ft = new DataLoader(1);

    @Test
    public void eachSearchTypeLooksAtItsOwnFieldInItsOwnLanguage() {
        // search covers the ts list; an empty query with type 0 returns all 98 of those poems.
        assertEquals(Arrays.asList("ts002", "ts009", "ts029", "ts036", "ts080"), ids(jt.search("月", DataLoader.SEARCH_TITLE)));
        assertEquals(Arrays.asList("ts032", "ts036", "ts068", "ts085"), ids(jt.search("思乡", DataLoader.SEARCH_DESC)));
        assertEquals(14, jt.search("李白", DataLoader.SEARCH_AUTHOR).size());
        for (Poem p : jt.search("明月", DataLoader.SEARCH_CONTENT)) assertTrue(p.getContent().contains("明月"));
        assertEquals(98, jt.search("", 0).size());
        // The traditional loader matches only the traditional title; the simplified spelling finds
        // nothing.
        assertEquals(Arrays.asList("ts068"), ids(ft.search("靜夜思", DataLoader.SEARCH_TITLE)));
        assertTrue(ft.search("静夜思", DataLoader.SEARCH_TITLE).isEmpty());
        // the extra poems' "description" is their translation (d), not their notes
        List<String> extra = ids(jt.searchExtra("春", DataLoader.SEARCH_DESC));
        assertTrue(extra.contains("1013") && !extra.contains("1015"));
        // searchAll puts the ts matches first and the extra poems, whose ids start with 10, last,
        // with pinyin filled in.
        List<Poem> all = jt.searchAll("月", DataLoader.SEARCH_TITLE);
        assertEquals("ts002", all.get(0).getId());
        assertNotNull(all.get(all.size() - 1).getPy());
        assertTrue(all.get(all.size() - 1).getId().startsWith("10"));
    }

    @Test
    public void authorsAreCountedAndSortedByNameOrCount() {
        List<Map.Entry<String, Integer>> authors = jt.getAuthors();
        // The checks show that a second argument of 1 sorts by count and 0 by name; with count, 0
        // is descending and 1 ascending, and for names 0 and 1 give reversed orders.
        assertEquals("李白=14", jt.sortAuthors(authors, 1, 0).get(0).toString());
        assertEquals(1, (int) jt.sortAuthors(authors, 1, 1).get(0).getValue());
        assertEquals("白居易", jt.sortAuthors(authors, 0, 0).get(0).getKey());
        assertEquals("白居易", jt.sortAuthors(authors, 0, 1).get(authors.size() - 1).getKey());
        assertEquals("蘇軾=9", ft.sortAuthors(ft.getExtraAuthors(), 1, 0).get(0).toString());
        assertEquals("七言绝句=21", jt.getTypes().get(0).toString());
        assertEquals("宋=35", jt.getChaodais().get(0).toString());
    }

    @Test
    public void favouritesSpanBothFiles() {
        Poem tang = jt.getList("李白").get(0);
        Poem extra = jt.getExtraList("李白").get(0);
        // Favourites from both lists share one store: added through jt, they are read back through
        // ft as ts002 then 1008, the extra poem in traditional text with its pinyin and notes.
        jt.addFavorite(app, extra);
        jt.addFavorite(app, tang);
        List<Poem> favourites = ft.getFavoriteList(app);
        assertEquals(Arrays.asList("ts002", "1008"), ids(favourites));
        assertEquals("贈汪倫", favourites.get(1).getTitle());
        assertTrue(favourites.get(1).getPy().startsWith("李(lǐ)"));
        assertTrue(favourites.get(1).getZhu().startsWith("汪倫："));
        jt.removeFavorite(app, tang);
        jt.removeFavorite(app, extra);
        assertFalse(jt.hasFavorite(app, extra));
        // After both favourites are removed, the config preferences hold no favorite1 key.
        assertFalse(app.getSharedPreferences("config", 0).contains("favorite1"));
    }

    @Test
    public void tagsComeFromTheTagsFileAndKeepTheirIdOrder() {
        assertEquals("题材", jt.readTags().get(0).getName());
        // The second tag of the first traditional category is 邊塞; getPoemByIds returns poems in
        // the tag's id order, as ts068 before ts002 also shows.
        Tag frontier = ft.readTags().get(0).getTags().get(1);
        assertEquals("邊塞", frontier.getName());
        assertEquals(frontier.getIds(), ids(ft.getPoemByIds(frontier)));
        List<Poem> poems = jt.getPoemByIds(new Tag("t", new ArrayList<>(Arrays.asList("ts068", "ts002"))));
        assertEquals("静夜思 月下独酌", poems.get(0).getTitle() + " " + poems.get(1).getTitle());
    }

    @Test
    public void selectListIsEveryExtraPoemThenTheShortTangPoems() {
        List<Poem> select = jt.getSelectPoem();
        // 75 extra poems followed by 92 ts poems, with ts021 and ts022 left out.
        assertEquals(75 + 92, select.size());
        assertEquals("1001", select.get(0).getId());
        assertEquals("ts001", select.get(75).getId());
        List<String> ids = ids(select);
        assertFalse(ids.contains("ts021") || ids.contains("ts022"));
    }

    @Test
    public void extraPoemsCarryTheirPinyinOnEveryPath() {
        for (Poem p : jt.getExtraList("李白")) assertNotNull(p.getPy());
        // searchAllPoem matches title and author across both lists and returns null when the
        // author differs.
        Poem found = ft.searchAllPoem("贈汪倫", "李白");
        assertEquals("1008", found.getId());
        assertTrue(found.getPy().startsWith("李(lǐ)白(bái)"));
        assertEquals("ts068", jt.searchAllPoem("静夜思", "李白").getId());
        assertNull(jt.searchAllPoem("静夜思", "杜甫"));
    }

    private static List<String> ids(List<Poem> poems) {
        List<String> ids = new ArrayList<>();
        for (Poem p : poems) ids.add(p.getId());
        return ids;
    }
}
