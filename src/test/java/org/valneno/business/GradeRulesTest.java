/*
 * Checks DataLoader's grade lists against the raw XML resources. Each test parses poem_extra.xml
 * and its `_tw` twin with DOM, reads attributes of the `node` elements, and compares them with
 * what getExtraListByGrade returns for a Grade built from the level's string. A loader reading a
 * file ending in `_tw.xml` is built with Commons.FTLanguage, any other with Commons.JTLanguage, so
 * each file is checked against the language that reads it.
 */
package org.valneno.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valneno.vo.Grade;
import org.valneno.vo.Poem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class GradeRulesTest {

    /**
     * Reads the resource from the test classpath under org/valneno/data and returns its `node`
     * elements in document order, which the section-order test below relies on.
     */
    private NodeList nodes(String file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getClassLoader().getResourceAsStream("org/valneno/data/" + file))
                .getElementsByTagName("node");
    }

    /** Every grade holds exactly the extra poems whose `l` is its level, each textbook section in one run, in both languages. */
    @Test
    public void eachGradeHoldsItsPoemsGroupedBySection() throws Exception {
        for (String file : new String[]{"poem_extra.xml", "poem_extra_tw.xml"}) {
            NodeList nodes = nodes(file);
            DataLoader loader = new DataLoader(file.endsWith("_tw.xml") ? Commons.FTLanguage : Commons.JTLanguage);
            // Levels 1 through 12 are checked one at a time; a level with no nodes in the file
            // must give an empty list.
            for (int level = 1; level <= 12; level++) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element node = (Element) nodes.item(i);
                    // The attribute is compared as text with the level's decimal string, so a
                    // value written as "01" would not count as level 1.
                    if (node.getAttribute("l").equals(String.valueOf(level))) ids.add(node.getAttribute("id"));
                }
                List<Poem> poems = loader.getExtraListByGrade(new Grade(String.valueOf(level)));
                // Equal sizes here, plus an empty id list once each returned id has been removed
                // below, means both sides hold the same ids the same number of times: for ids [a,
                // b] and poems [a, a], b is left over and the final check fails.
                assertEquals(file + " " + level, ids.size(), poems.size());
                List<String> sections = new ArrayList<>();
                for (Poem poem : poems) {
                    ids.remove(poem.getId());
                    assertFalse(poem.getPy().isEmpty());
                    // A new section begins whenever `from` differs from the previous poem's, and
                    // it must not have been seen before. So sections A, B, A fail at the second A,
                    // while A, A, B passes.
                    if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(poem.getFrom())) {
                        assertFalse(file + " " + level + " " + poem.getFrom(), sections.contains(poem.getFrom()));
                        sections.add(poem.getFrom());
                    }
                }
                // Every id taken from the file was matched by a returned poem.
                assertEquals(file + " " + level, 0, ids.size());
            }
        }
    }

    /** A grade's sections come out in the order in which they first appear in the file, in both languages. */
    @Test
    public void gradeSectionsKeepFileOrder() throws Exception {
        for (String file : new String[]{"poem_extra.xml", "poem_extra_tw.xml"}) {
            NodeList nodes = nodes(file);
            // LinkedHashSet keeps first-appearance order and drops repeats, so `f` values A, A, B,
            // A give [A, B].
            Set<String> expected = new LinkedHashSet<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                if (node.getAttribute("l").equals("1")) expected.add(node.getAttribute("f"));
            }
            Set<String> sections = new LinkedHashSet<>();
            for (Poem poem : new DataLoader(file.endsWith("_tw.xml") ? Commons.FTLanguage : Commons.JTLanguage)
                    .getExtraListByGrade(new Grade("1"))) sections.add(poem.getFrom());
            // Both sets are turned into lists because set equality ignores order, and order is
            // what this test checks.
            assertEquals(file, new ArrayList<>(expected), new ArrayList<>(sections));
        }
    }
}
