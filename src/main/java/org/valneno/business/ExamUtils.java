/*
 * Turns encrypted text and XML resources into shuffled quiz items: sentence-half choices, author
 * choices, word-meaning questions, character-reordering puzzles, wrong-character poems and
 * flip-card lines. Every reader opens its resource through a CipherInputStream built on the one
 * cipher made in the constructor, so every loader depends on that cipher. The text loaders split
 * each line on "@", with the verse first and, for author questions, the author second. They split
 * verses into two halves on the full-width comma. Public loaders choose the file by language,
 * shuffle, then cut the list to the requested count, while randomCommon and mix supply distinct
 * indices and shuffled option arrays.
 */
package org.valneno.business;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.valneno.vo.AuthorExam;
import org.valneno.vo.DifficultyExam;
import org.valneno.vo.ExamReorder;
import org.valneno.vo.Poem;
import org.valneno.vo.SentenceExam;
import org.valneno.vo.exam.WrongWordPoem;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds quiz content from encrypted resources under org/valneno/data/. The language value 0 selects
 * the plain files and any other value selects the "_tw" files, except in readFlipCard, which
 * selects "_tw" only for 1.
 */
public class ExamUtils {
    /**
     * Compared against Commons.JTLanguage, or Commons.FTLanguage in readFlipCard, to choose which
     * resource file each loader opens; it is fixed at construction.
     */
    private int language;
    /**
     * Decryption cipher passed to every CipherInputStream in this class; it keeps its null default
     * if the constructor's call throws.
     */
    Cipher cipher ;

    public ExamUtils(int language){
        this.language = language;
        try {
            // A failure here is only printed with printStackTrace, and construction still
            // completes.
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs a content search through a new DataLoader for the current language and returns the
     * first hit, or null when the result list is empty.
     */
    public Poem searchPoem(String query) {
        List<Poem> poems = (new DataLoader(language)).search(query, DataLoader.SEARCH_CONTENT);
        if (poems.size() > 0) {
            return poems.get(0);
        }
        return null;
    }


    /**
     * Builds one sentence-choice question per line of the decrypted file; each line's two halves
     * also go into a pool of same-length phrases that later serve as distractors for every
     * question.
     */
    private List<SentenceExam> readTxt(String filename){
        List<SentenceExam> exams =new ArrayList<>();
        BufferedReader br = null;
        List<String> lines = new ArrayList<>();
        try {
            br = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/"+filename),
                    cipher), "utf-8"));
            String line;
            while ((line =br.readLine())!= null){
                // Only the text before the first "@" is kept; a line with no "@" is kept whole.
                lines.add(line.split("@")[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> sentence5 = new ArrayList<>();
        List<String> sentence7 = new ArrayList<>();
        List<String> words5 = new ArrayList<>();
        List<String> words7 = new ArrayList<>();
        List<String> tempLines = new ArrayList<>();
        for (String line:lines) {
            // Length 11 means two five-character halves around one comma (5 + 1 + 5), while a 7 +
            // 1 + 7 line has length 15 and goes to the else branch, as does any other length.
            if (line.length() == 11){
                sentence5.add(line);
                String[] temp = line.split("，");
                words5.add(temp[0]);
                words5.add(temp[1]);
            }else {
                sentence7.add(line);
                String[] temp = line.split("，");
                words7.add(temp[0]);
                words7.add(temp[1]);
            }
        }
        Collections.shuffle(words5);
        Collections.shuffle(words7);
        Collections.shuffle(sentence5);
        Collections.shuffle(sentence7);
        // Both sentence pools are merged and shuffled again, so five- and seven-character
        // questions come out interleaved.
        tempLines.addAll(sentence5);
        tempLines.addAll(sentence7);
        Collections.shuffle(tempLines);
        for (String line:tempLines) {
            String[] sentences = line.split("，");
            // answer is 0 or 1 and picks which half is the correct option; the SentenceExam keeps
            // both halves together with this index.
            int answer = new Random().nextInt(2);
            SentenceExam sentenceExam = new SentenceExam();
            sentenceExam.setAnswer(answer);
            sentenceExam.setSentences(sentences);
            // Distractors come from the pool whose phrase length matches the correct half, so all
            // four options have the same character count.
            String[] options = getOptions(sentences, answer, words5, words7);
            sentenceExam.setOptions(options);
            exams.add(sentenceExam);
        }
        Collections.shuffle(exams);
        return exams;
    }


    /**
     * 读取求异题目
     * @param five 第一组文件的题目数
     * @param seven 第二组文件的题目数
     * @return 句子题目们
     */
    public List<SentenceExam> loadData(int five, int seven){
        // Each file yields its own shuffled list, and the first five from exam1 are placed before
        // the first seven from exam2. A count larger than its file's question count makes subList
        // throw IndexOutOfBoundsException.
        List<SentenceExam> sentenceExams = new ArrayList<>();
        List<SentenceExam> exam1 = new ArrayList<>();
        List<SentenceExam> exam2 = new ArrayList<>();
        if (language == Commons.JTLanguage){
            exam1 = readTxt("exam1.txt");
            exam2 = readTxt("exam2.txt");
        }else {
            exam1 = readTxt("exam1_tw.txt");
            exam2 = readTxt("exam2_tw.txt");
        }
        sentenceExams.addAll(exam1.subList(0,five));
        sentenceExams.addAll(exam2.subList(0,seven));
        System.out.println(sentenceExams.size());
        return sentenceExams;
    }



    /**
     * 获取求异题目选项
     * @param sentences 句子数组
     * @param answer 正确答案下标
     * @param words5 五言词语
     * @param words7 七言词语
     * @return 打乱顺序后的四个选项
     */
    public String[] getOptions(String[] sentences, int answer, List<String> words5, List<String> words7){
        // result[0] holds the correct half before mixing; the pool is a copy, so removing entries
        // below leaves the caller's word lists unchanged.
        String[] result = new String[4];
        result[0] = sentences[answer];
        List<String> sourceWords = new ArrayList<>();
        if (result[0].length() == 5){
            for (String words:words5) {
                sourceWords.add(words);
            }
        }else {
            for (String words:words7) {
                sourceWords.add(words);
            }
        }
        // List.remove(Object) drops only the first equal entry, so each half of this line is
        // removed once, and an identical phrase from another line can still remain.
        sourceWords.remove(sentences[0]);
        sourceWords.remove(sentences[1]);
        // Three distinct indices into the reduced pool; randomCommon returns null when the pool
        // holds fewer than three phrases, so at least three must remain after the removals.
        int[] index = randomCommon(0, sourceWords.size(), 3);
        result[1] = sourceWords.get(index[0]);
        result[2] = sourceWords.get(index[1]);
        result[3] = sourceWords.get(index[2]);
        // mix returns a shuffled copy, so the correct half ends up in a random position.
        return mix(result);
    }


    /**
     * 随机打乱字符串数组
     * @param arr 字符串数组
     * @return 打乱顺序后的新数组
     */
    public String[] mix(String[] arr){
        // Draws without replacement: each round picks a random slot among the first arrLength - i
        // entries, copies it out, then moves the last live entry into that slot. For [A,B,C,D],
        // picking a=1 gives result[0]=B and arr becomes [A,D,C,D], so the next draw comes from
        // [A,D,C]. The input array is overwritten, and an empty array makes nextInt(0) throw
        // IllegalArgumentException.
        String[] result = new String[arr.length];
        int arrLength = arr.length;
        int j = 0;
        int i = 0;
        do {
            Random random = new Random();
            int a = random.nextInt(arrLength - i);
            result[j++] = arr[a];
            i++;
            arr[a] = arr[arrLength-i];
        } while (i < arrLength);
        return result;
    }

    /**
     * 随机打乱整形数组
     * @param arr 整形数组
     * @return 打乱顺序后的新数组
     */
    public int[] mix(int[] arr){
        // Same draw-and-move procedure as the String version, applied to ints; the input array is
        // likewise overwritten.
        int[] result = new int[arr.length];
        int arrLength = arr.length;
        int j = 0;
        int i = 0;
        do {
            Random random = new Random();
            int a = random.nextInt(arrLength - i);
            result[j++] = arr[a];
            i++;
            arr[a] = arr[arrLength-i];
        } while (i < arrLength);
        return result;
    }

    /**
     * 返回一个长度为count的在区间[min,max)内不重复的随机数组
     * @param min 下限（含）
     * @param max 上限（不含）
     * @param count 随机数个数
     * @return 随机数组，参数不合法时为null
     */
    public int[] randomCommon(int min, int max, int count){
        // count>max-min 或 min>max 时返回null
        if (count > max-min || min > max) {
            return null;
        }
        // Rejection sampling: a number already in result[0..index) is dropped and drawn again, so
        // the loop runs until count distinct values are found. With min 0, max 5 and count 3, the
        // draws 2, 2, 4, 0 give [2, 4, 0]. A count of 0 returns an empty array.
        int[] result = new int[count];
        int index = 0;
        while (index<count) {
            // Math.random() lies in [0,1), so the value falls in [min, max).
            int number = (int)(Math.random() * (max-min)) + min;
            boolean flag = true;
            for (int i = 0; i < index; i++) {
                if (number == result[i]){
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[index++] = number;
            }
        }
        return result;
    }




    /**
     * 从Txt文件读取作者题目
     * @param fileName 文件名
     * @return authorExams
     */
    public List<AuthorExam> genAuthorExam(String fileName){
        List<AuthorExam> authorExams = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/"+fileName),
                    cipher), "utf-8"));
            String line;
            while ((line =br.readLine())!= null){
                lines.add(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Lines are shuffled first, so authorList fills in a random order. Every line needs an "@"
        // followed by the author, or split("@")[1] throws ArrayIndexOutOfBoundsException.
        Collections.shuffle(lines);
        List<String> authorList = new ArrayList<>();
        for (String line:lines) {
            String author = line.split("@")[1];
            if (!authorList.contains(author)){
                authorList.add(author);
            }
        }

        for (String line:lines) {
            String[] sentenceAndAuthor = line.split("@");
            String  authorName = sentenceAndAuthor[1];
            AuthorExam authorExam = new AuthorExam();
            authorExam.setAuthor(authorName);
            authorExam.setSentence(sentenceAndAuthor[0]);
            // Distractors are three other authors from the whole file, chosen by index from a copy
            // with the correct author removed. The file needs at least four distinct authors, or
            // randomCommon returns null.
            List<String> tempList = new ArrayList<>();
            tempList.addAll(authorList);
            tempList.remove(authorName);
            int[] authorIdx = randomCommon(0,tempList.size(),3);
            String[] options = {authorName,tempList.get(authorIdx[0]),tempList.get(authorIdx[1]),tempList.get(authorIdx[2])};
            // mix shuffles the four names, so the correct author's position varies from question
            // to question.
            authorExam.setOptions(mix(options));
            authorExams.add(authorExam);
        }
        Collections.shuffle(authorExams);
        return authorExams;
    }

    /**
     * 获取作者题目
     * @param one 第一组文件的题目数
     * @param two 第二组文件的题目数
     * @return 作者题目
     */
    public List<AuthorExam> loadDataByAuthorExam(int one, int two){
        // Same selection as loadData but for author questions: the first one items of exam1's
        // shuffled list, followed by the first two of exam2's.
        List<AuthorExam> authorExams = new ArrayList<>();
        List<AuthorExam> exam1 = new ArrayList<>();
        List<AuthorExam> exam2 = new ArrayList<>();
        if (language == Commons.JTLanguage){
            exam1 = genAuthorExam("exam1.txt");
            exam2 = genAuthorExam("exam2.txt");
        }else {
            exam1 = genAuthorExam("exam1_tw.txt");
            exam2 = genAuthorExam("exam2_tw.txt");
        }
        authorExams.addAll(exam1.subList(0,one));
        authorExams.addAll(exam2.subList(0,two));
        System.out.println(authorExams.size());
        return authorExams;
    }


    /**
     * 从sc.xml文件读取词义辨析题目，选项随机排序
     * @param number 词义辨析题目数
     * @return 词义辨析题目
     */
    public List<DifficultyExam> getDifficultyExams(int number){
        List<DifficultyExam> examsQuestion = new ArrayList<>();
        String filename ;
        if (language == Commons.JTLanguage){
            filename = "sc.xml";
        }else {
            filename = "sc_tw.xml";
        }
        DocumentBuilder builder = null;
        Document doc = null;
        try {
            // If parsing or parser configuration fails, the exception is printed and doc stays
            // null.
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/"+filename),
                    cipher));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // getElementsByTagName collects every descendant named node in document order; each one
        // supplies title and answer attributes and its option children.
        NodeList rootNodeList = doc.getDocumentElement().getElementsByTagName("node");
        for (int x = 0; x < rootNodeList.getLength(); x++) {
            Element node = (Element)rootNodeList.item(x);
            String title = node.getAttribute("title");
            String answer = node.getAttribute("answer");
            NodeList optionNodeList = node.getElementsByTagName("option");
            DifficultyExam difficultyExam = new DifficultyExam();
            List<String> options = new ArrayList<>();
            for (int y = 0;y < optionNodeList.getLength();y++) {
                Element option = (Element)optionNodeList.item(y);
                String optionWord = option.getTextContent();
                options.add(optionWord);
            }
            // Options are shuffled per question, and the answer is stored as attribute text rather
            // than as a position in that list.
            Collections.shuffle(options);
            difficultyExam.setOptions(options);
            difficultyExam.setAnswer(answer);
            difficultyExam.setQuestion(title);
            examsQuestion.add(difficultyExam);
        }
        Collections.shuffle(examsQuestion);
        // The questions are shuffled before cutting, so each call returns a random subset of size
        // number; a number above the total makes subList throw.
        return examsQuestion.subList(0,number);
    }


    /**
     * 从Txt文件读取重组诗句参数
     * @param fileName 文件名
     * @param number 题目数
     * @return 重组诗句题目
     */
    private List<ExamReorder> genExamReorder(String fileName,int number){
        List<ExamReorder> examReorders = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        // Character pool drawn from every line of the file, not only the chosen ones, with
        // full-width commas removed; it supplies the distractor characters.
        Set<String> wordSet = new HashSet<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/"+fileName),
                    cipher), "utf-8"));
            String line;
            while ((line =br.readLine())!= null){
                lines.add(line);
                String words = line.split("@")[0].replace("，", "");
                for (int i = 0; i <words.length() ; i++) {
                    wordSet.add(String.valueOf(words.charAt(i)));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shuffle, then take the first number lines; number must not exceed the line count, or
        // subList throws.
        Collections.shuffle(lines);
        for (String line:lines.subList(0,number)) {
            String sentence = line.split("@")[0];
            String[] sentences = sentence.split("，");
            ExamReorder examReorder = new ExamReorder();
            examReorder.setSentences(sentences);
            examReorders.add(examReorder);
        }
        for (ExamReorder examReorder:examReorders) {
            // The same pool is converted for each question; getMixWords returns null words when a
            // question's first half is neither five nor seven characters.
            String[] words = wordSet.toArray(new String[wordSet.size()]);
            String[] mixWords = getMixWords(examReorder.getSentences(), words);
            examReorder.setWords(mixWords);
        }
        return examReorders;
    }

    /**
     * Builds the tile set for a reorder puzzle: every verse character plus distractors, up to 15
     * tiles for five-character halves or 20 for seven-character ones. Two five-character halves
     * give 10 verse characters, so need = 15 - 10 = 5; two seven-character halves give need = 20 -
     * 14 = 6. result only fixes the target size and is never filled.
     */
    private String[] getMixWords(String[] sentences,String[] words){
        List<String> mixWords = new ArrayList<>();
        String[] result;
        if (sentences[0].length() == 5){
            result = new String[15];
        }else if(sentences[0].length() == 7){
            result = new String[20];
        }else {
            return null;
        }
        for (int i = 0; i <sentences.length ; i++) {
            for (int j = 0; j < sentences[i].length(); j++) {
               mixWords.add(String.valueOf(sentences[i].charAt(j)));
            }
        }
        int need = result.length - mixWords.size();
        for (int i = 0; i < need; i++) {
            String word = null;
            // A candidate is drawn again until it is not already among the tiles, so distractors
            // repeat neither a verse character nor each other; the loop ends only if the pool
            // still holds enough unused characters.
            while (word==null || mixWords.contains(word)){
                Random random = new Random();
                int index = random.nextInt(words.length);
                word = words[index];
            }
            mixWords.add(word);
        }
        // The final shuffle mixes verse tiles and distractor tiles.
        Collections.shuffle(mixWords);
        return mixWords.toArray(new String[mixWords.size()]);
    }


    /**
     * 获取重组诗句题目
     * @param number 题目数
     * @return 重组诗句题目
     */
    public List<ExamReorder> getReorderSentence(int number){
        // Reorder questions always come from exam1 or its _tw counterpart, never from exam2.
        List<ExamReorder> examReorders = new ArrayList<>();
        if (language == Commons.JTLanguage){
            examReorders = genExamReorder("exam1.txt",number);
        }else {
            examReorders = genExamReorder("exam1_tw.txt",number);
        }
        return examReorders;
    }

    /**
     * 获取错别字题目
     * @param number 题目个数
     * @return 错别字题目
     */
    public List<WrongWordPoem> getWrongWordQuestions(int number){
        List<WrongWordPoem> wrongWordPoems = new ArrayList<>();
        DocumentBuilder builder = null;
        Document doc = null;
        try {
            // The two branches differ only in the resource name they decrypt.
            if(language==Commons.JTLanguage) {
                builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/all.xml"),cipher));
            }else {
                builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/all_tw.xml"),cipher));
            }
        } catch (SAXException | IOException | ParserConfigurationException e) {
            e.printStackTrace();
        }
        // Each p element gives title (t), author (a), content (c) and error details (e). e holds
        // "@"-separated entries, each a correct word and a wrong word split by a space, and poems
        // with an empty e are skipped.
        NodeList rootNodeList = doc.getDocumentElement().getElementsByTagName("p");
        int length = rootNodeList.getLength();
        for (int x = 0; x < length; x++) {
            Element node = (Element) rootNodeList.item(x);
            String title = node.getAttribute("t");
            String author = node.getAttribute("a");
            String content = node.getAttribute("c");
            String details = node.getAttribute("e");
            if (!TextUtils.isEmpty(details)) {
                String[] detailsTemp = details.split("@");
                Map<String, String> errorWords = new HashMap<>();
                for (int y = 0; y < detailsTemp.length; y++) {
                    String[] temp = detailsTemp[y].split(" ");
                    // Keys are the correct words. If a correct word repeats, the later pair
                    // replaces the earlier one.
                    errorWords.put(temp[0], temp[1]);
                }
                List<String> correctWords = new ArrayList<>(errorWords.keySet());
                // At most three pairs are kept: the keys are shuffled and the first min are
                // copied, so five pairs yield three random ones and two pairs yield both.
                int min = correctWords.size()<3?correctWords.size():3;
                Collections.shuffle(correctWords);
                Map<String, String> wrongWord = new HashMap<>();
                for (int i = 0; i < min; i++) {
                    String errorWord = errorWords.get(correctWords.get(i));
                    wrongWord.put(correctWords.get(i), errorWord);
                }
                WrongWordPoem wrongWordPoem = new WrongWordPoem(title, author, content, wrongWord);
                wrongWordPoems.add(wrongWordPoem);
            }
        }
        Collections.shuffle(wrongWordPoems);
        // Poems are shuffled before cutting; number must not exceed the count of poems that have
        // error details.
        return wrongWordPoems.subList(0,number);
    }


    /**
     * 获取错别字题目
     * @return 全部错别字题目
     */
    public List<WrongWordPoem> getWrongWordQuestions(){
        List<WrongWordPoem> wrongWordPoems = new ArrayList<>();
        DocumentBuilder builder = null;
        Document doc = null;
        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Reads the same file as the counted overload, choosing it inline, and applies the
            // same at-most-three selection per poem. It returns every poem with error details, in
            // document order and without shuffling.
            doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/"+(language==Commons.JTLanguage?"all.xml":"all_tw.xml")),cipher));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        NodeList rootNodeList = doc.getDocumentElement().getElementsByTagName("p");
        int length = rootNodeList.getLength();
        for (int x = 0; x < length; x++) {
            Element node = (Element) rootNodeList.item(x);
            String title = node.getAttribute("t");
            String author = node.getAttribute("a");
            String content = node.getAttribute("c");
            String details = node.getAttribute("e");
            if (!TextUtils.isEmpty(details)) {
                String[] detailsTemp = details.split("@");

                Map<String, String> errorWords = new HashMap<>();
                for (int y = 0; y < detailsTemp.length; y++) {
                    // Each entry must contain a space, because temp[1] is read.
                    String[] temp = detailsTemp[y].split(" ");
                    errorWords.put(temp[0], temp[1]);
                }
                List<String> correctWords = new ArrayList<>(errorWords.keySet());
                int min = correctWords.size()<3?correctWords.size():3;
                Collections.shuffle(correctWords);
                Map<String, String> wrongWord = new HashMap<>();
                for (int i = 0; i < min; i++) {
                    String errorWord = errorWords.get(correctWords.get(i));
                    wrongWord.put(correctWords.get(i), errorWord);
                }
                WrongWordPoem wrongWordPoem = new WrongWordPoem(title, author, content, wrongWord);
                wrongWordPoems.add(wrongWordPoem);
            }
        }
        return wrongWordPoems;
    }

    /**
     * 读取翻转卡片数据
     * @return 卡片文本行
     */

    public List<String> readFlipCard(){
        // Lines are returned whole and in file order, with no "@" splitting and no shuffling.
        List<String> lines = new ArrayList<>();
        String filename;
        if (language == Commons.FTLanguage){
            filename = "flip_card_tw.txt";
        }else {
            filename = "flip_card.txt";
        }
        // try-with-resources closes the reader and the streams under it. Objects.requireNonNull
        // throws NullPointerException when there is no class loader. An IOException is only
        // printed, and the method returns the lines read up to that point.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new CipherInputStream(Objects.requireNonNull(getClass().getClassLoader()).getResourceAsStream("org/valneno/data/"+filename),
                    cipher), StandardCharsets.UTF_8))) {
            String line;
            while ((line =br.readLine())!= null){
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lines;
    }

}
