/*
 * Robolectric tests of the ExamUtils question builders, each run for both languages. couplets
 * reads an exam file straight from the classpath, one couplet@author per line, so generated
 * questions are checked against that separate reading. The tests cover sentence, author and
 * word-meaning questions, reorder tiles, wrong-character poems, and the poem lookup behind every
 * couplet.
 */
package org.valneno.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valneno.vo.AuthorExam;
import org.valneno.vo.DifficultyExam;
import org.valneno.vo.ExamReorder;
import org.valneno.vo.Poem;
import org.valneno.vo.SentenceExam;
import org.valneno.vo.exam.Word;
import org.valneno.vo.exam.WrongWordPoem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/** ExamUtils' rules over the shipped data, in both languages (0 simplified, 1 traditional). */
@RunWith(RobolectricTestRunner.class)
public class ExamUtilsTest {
    /**
     * File-name suffix by language: exam1.txt for 0, exam1_tw.txt for 1.
     */
    private static final String[] SUFFIX = {"", "_tw"};

    /** couplet -> author of exam1/exam2 lines. */
    private static Map<String, String> couplets(String file, int language) throws Exception {
        // A repeated couplet keeps the author of its last line; a line without @ throws
        // ArrayIndexOutOfBoundsException, and a missing resource makes the InputStreamReader
        // constructor throw NullPointerException.
        Map<String, String> result = new HashMap<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(ExamUtilsTest.class.getClassLoader()
                .getResourceAsStream("org/valneno/data/" + file + SUFFIX[language] + ".txt"), StandardCharsets.UTF_8))) {
            for (String line : br.lines().collect(Collectors.toList())) {
                result.put(line.split("@")[0], line.split("@")[1]);
            }
        }
        return result;
    }

    @Test
    public void sentenceQuestionsHideOneHalfAmongFourDistinctOptions() throws Exception {
        for (int language = 0; language < 2; language++) {
            Set<String> known = new HashSet<>(couplets("exam1", language).keySet());
            known.addAll(couplets("exam2", language).keySet());
            // loadData(20, 20) yields 40 questions, the first 20 with five-character halves and
            // the next 20 with seven-character ones.
            List<SentenceExam> exams = new ExamUtils(language).loadData(20, 20);
            assertEquals(40, exams.size());
            for (int i = 0; i < exams.size(); i++) {
                String[] halves = exams.get(i).getSentences();
                int answer = exams.get(i).getAnswer();
                List<String> options = Arrays.asList(exams.get(i).getOptions());
                assertEquals(i < 20 ? 5 : 7, halves[0].length());
                // The halves joined with ， must be a known couplet, the hidden half must be among
                // four distinct options and the shown half must not, and every option must match
                // the halves' length.
                assertTrue(known.contains(halves[0] + "，" + halves[1]));
                assertEquals(4, new HashSet<>(options).size());
                assertTrue(options.contains(halves[answer]));
                assertFalse(options.contains(halves[1 - answer]));
                for (String option : options) assertEquals(halves[0].length(), option.length());
            }
        }
    }

    @Test
    public void authorQuestionsOfferTheAuthorAndThreeOthers() throws Exception {
        for (int language = 0; language < 2; language++) {
            Map<String, String> authors = couplets("exam1", language);
            authors.putAll(couplets("exam2", language));
            // exam2 entries overwrite exam1 ones for the same couplet, so such a couplet is
            // checked against exam2's author.
            List<AuthorExam> exams = new ExamUtils(language).loadDataByAuthorExam(15, 25);
            assertEquals(40, exams.size());
            for (AuthorExam exam : exams) {
                List<String> options = Arrays.asList(exam.getOptions());
                assertEquals(authors.get(exam.getSentence()), exam.getAuthor());
                assertEquals(4, new HashSet<>(options).size());
                assertTrue(options.contains(exam.getAuthor()));
                assertTrue(authors.values().containsAll(options));
            }
        }
    }

    @Test
    public void difficultyQuestionsAreDistinctAndHoldTheirAnswer() {
        for (int language = 0; language < 2; language++) {
            // Question texts must all differ, and each options list must contain its answer once.
            List<DifficultyExam> exams = new ExamUtils(language).getDifficultyExams(20);
            assertEquals(20, exams.stream().map(DifficultyExam::getQuestion).distinct().count());
            for (DifficultyExam exam : exams) {
                assertTrue(exam.getQuestion(), exam.getOptions().contains(exam.getAnswer()));
                assertEquals(exam.getOptions().size(), new HashSet<>(exam.getOptions()).size());
            }
        }
    }

    /** The filler tiles come from other couplets' characters: never "，", "@" or an author's name. */
    @Test
    public void reorderTilesAreTheCoupletPlusFiveOtherCoupletCharacters() throws Exception {
        for (int language = 0; language < 2; language++) {
            Set<String> pool = new HashSet<>();
            for (String couplet : couplets("exam1", language).keySet()) {
                // The pool holds every character of exam1's couplets, with the comma removed.
                for (char c : couplet.replace("，", "").toCharArray()) pool.add(String.valueOf(c));
            }
            for (int round = 0; round < 30; round++) {
                for (ExamReorder exam : new ExamUtils(language).getReorderSentence(6)) {
                    String couplet = exam.getSentences()[0] + exam.getSentences()[1];
                    List<String> tiles = new ArrayList<>(Arrays.asList(exam.getWords()));
                    // After each couplet character is removed once, the rest must be 5 distinct
                    // fillers; with two five-character halves, 10 tiles go and 5 remain.
                    assertEquals(15, tiles.size());
                    for (char c : couplet.toCharArray()) assertTrue(tiles.remove(String.valueOf(c)));
                    assertEquals(5, new HashSet<>(tiles).size());
                    for (String filler : tiles) {
                        assertFalse(couplet.contains(filler));
                        assertTrue(filler, pool.contains(filler));
                    }
                }
            }
        }
    }

    /** Each pair "X Y" of all.xml shows Y in place of the first X; the poem opens by title and author. */
    @Test
    public void wrongWordPoemsShowEveryWrongCharacterInPlace() {
        for (int language = 0; language < 2; language++) {
            List<WrongWordPoem> poems = new ExamUtils(language).getWrongWordQuestions(20);
            assertEquals(20, poems.stream().map(WrongWordPoem::getTitle).distinct().count());
            Set<String> all = new ExamUtils(language).getWrongWordQuestions().stream().map(WrongWordPoem::getTitle).collect(Collectors.toSet());
            for (WrongWordPoem poem : poems) {
                String content = poem.getContent();
                // init lays the content out as a grid of Word cells; reading the non-null texts
                // row by row must rebuild the content exactly.
                poem.init();
                StringBuilder original = new StringBuilder();
                int marked = 0;
                for (Word[] row : poem.getWords()) {
                    for (Word word : row) {
                        if (word.getText() == null) continue;
                        original.append(word.getText());
                        if (word.getWrongText() == null) continue;
                        marked++;
                        // A marked cell's wrong character is the errWord entry for its correct
                        // character and differs from it.
                        assertEquals(poem.getErrWord().get(word.getText()), word.getWrongText());
                        assertNotEquals(word.getText(), word.getWrongText());
                    }
                }
                assertEquals(content, original.toString());
                // The marked count must equal getWrongCount and be at least one, and DataLoader
                // must find the poem by title and author.
                assertEquals(poem.getTitle(), poem.getWrongCount(), marked);
                assertTrue(marked > 0);
                assertTrue(poem.getTitle(), all.contains(poem.getTitle()));
                assertNotNull(new DataLoader(language).searchAllPoem(poem.getTitle(), poem.getAuthor()));
            }
        }
    }

    /** The details of the sentence, author and reorder exams search the poem by the couplet. */
    @Test
    public void everyCoupletIsFoundInItsPoem() throws Exception {
        for (int language = 0; language < 2; language++) {
            ExamUtils utils = new ExamUtils(language);
            for (String file : new String[]{"exam1", "exam2"}) {
                for (Map.Entry<String, String> couplet : couplets(file, language).entrySet()) {
                    // searchPoem gets only the text before the first ，; the poem it finds must
                    // contain the whole couplet and have the file's author.
                    Poem poem = utils.searchPoem(couplet.getKey().split("，")[0]);
                    assertNotNull(couplet.getKey(), poem);
                    assertTrue(couplet.getKey(), poem.getContent().contains(couplet.getKey()));
                    assertEquals(couplet.getValue(), poem.getAuthor());
                }
            }
        }
    }
}
