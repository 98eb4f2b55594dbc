/*
 * Loads poem records from encrypted XML resources bundled on the classpath and answers list,
 * count, search, tag and favorite queries over them. Each query decrypts its resource through a
 * CipherInputStream built on the shared cipher, parses it into a DOM, and walks its "node"
 * elements. No parsed document is kept between calls. Two poem files are used, and they lay out
 * fields differently: one keeps them in child elements and the other mostly in attributes. The
 * language field picks which variant of each file is read. Favorites are a set of poem ids kept in
 * SharedPreferences. A separate JSON "tags" resource is read into categories.
 */
package org.valneno.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.valneno.vo.Category;
import org.valneno.vo.Grade;
import org.valneno.vo.Poem;
import org.valneno.vo.Tag;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds only the language chosen at construction and the decrypting cipher. Every query method
 * reads its resources again, so results always reflect the bundled files. Each call pays the full
 * cost of decrypting and parsing.
 */
public class DataLoader {

    /**
     * Compared against Commons.JTLanguage to choose the plain file name. Any other value selects
     * the "_tw" variant, except for the first file read in getFavoriteList, which tests
     * Commons.FTLanguage instead.
     */
    private int language;
    /**
     * One decoding cipher that every CipherInputStream in this class is built on. If
     * FileEncryptUtils throws in the constructor, the stack trace is printed and this field stays
     * null.
     */
    private Cipher cipher;
    private static final String TAG = "DataLoader";

    /**
     * Stores the language and obtains the decoding cipher. Construction never throws: a failure to
     * build the cipher is only printed.
     */
    public DataLoader(int language)
    {
        this.language = language;
        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Looks up one poem by exact title and exact author. It scans tangshi300 first and returns the
     * first match there. Only if nothing matched does it scan poem_extra, and it returns null when
     * neither file has the pair. A poem found in both files comes back in its tangshi300 form.
     */
    public Poem searchAllPoem(String title, String author){
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage)
            {
                // Objects.requireNonNull guards only the class loader. It does not guard the
                // resource stream.
                document = builder.parse(new CipherInputStream(Objects.requireNonNull(getClass().getClassLoader()).getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(Objects.requireNonNull(getClass().getClassLoader()).getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        // In this file each "node" carries id and img as attributes. Title, author, type, content,
        // py and desc are child elements, and only the first element of each name is read.
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String id = item.getAttribute("id");
            String tt = item.getElementsByTagName("title").item(0).getTextContent();
            String auth = item.getElementsByTagName("auth").item(0).getTextContent();
            String type = item.getElementsByTagName("type").item(0).getTextContent();
            String c = item.getElementsByTagName("content").item(0).getTextContent();
            // Unlike the other fields, py takes the value of the first child node only, not the
            // whole text content. If that element holds several text or CDATA children, only the
            // first one is returned.
            String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = item.getElementsByTagName("desc").item(0).getTextContent();
            String img = item.getAttribute("img");
            // Matching is exact String.equals with no trimming. Because the call is
            // author.equals(...), a null author argument throws.
            if(tt.equals(title) && author.equals(auth))
                return new Poem(id,tt,auth,"唐",type,c,py,desc,img);
        }

        // This fallback file is parsed only when the first loop finished without a match.
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        list = document.getElementsByTagName("node");
        len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);

            String id = item.getAttribute("id");
            // Here the record layout differs: title, author, the "c" attribute, cover image and
            // grade ("l") are attributes. Content, "d" and "desc" are child elements.
            String tt = item.getAttribute("t");
            String auth = item.getAttribute("a");
            String cy = item.getAttribute("c");
            String cover = item.getAttribute("img");
            String grade = item.getAttribute("l");
            String c = item.getElementsByTagName("c").item(0).getTextContent();
            String trans = item.getElementsByTagName("d").item(0).getTextContent();
            String desc = item.getElementsByTagName("desc").item(0).getTextContent();
            // A match from this file also gets py and grade set through setters, because the
            // eight-argument constructor does not take them.
            if(tt.equals(title) && author.equals(auth)) {
                Poem ret = new Poem(id, tt, auth, cy, c, trans, cover, desc);
                ret.setPy(item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue());
                ret.setGrade(grade);
                return ret;
            }
        }
        // Reached only when no node in either file has both the given title and author.
        return null;
    }
    /**
     * Builds one list in two passes. The first pass takes every poem_extra entry, without py or
     * the "d" text. The second appends short tangshi300 poems whose author and title are not
     * already in the list. Entries from poem_extra always come first, in file order.
     */
    public List<Poem> getSelectPoem(){
        List<Poem> rets = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);

            String id = item.getAttribute("id");
            String tt = item.getAttribute("t");
            String auth = item.getAttribute("a");
            String cy = item.getAttribute("c");
            String cover = item.getAttribute("img");
            String grade = item.getAttribute("l");
            String c = item.getElementsByTagName("c").item(0).getTextContent();
            String desc = item.getElementsByTagName("desc").item(0).getTextContent();
            // The "d" text is not read in this pass, so these poems carry an empty string in that
            // position.
            Poem ret = new Poem(id, tt, auth, cy, c, "", cover, desc);
            ret.setGrade(grade);
            rets.add(ret);
        }

        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        list = document.getElementsByTagName("node");
        len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String tt = item.getElementsByTagName("title").item(0).getTextContent();
            String auth = item.getElementsByTagName("auth").item(0).getTextContent();
            String c = item.getElementsByTagName("content").item(0).getTextContent();
            // Content longer than 120 characters is skipped. For example, a 121-char content is
            // dropped and a 120-char one is kept. The count is String.length(), so it is in UTF-16
            // units.
            if(c.length() > 120)
                continue;
            // This compares against everything added so far, which includes tangshi300 entries
            // added earlier in this same loop. Two nodes with the same author and title therefore
            // yield one entry. The check is a linear scan, so the whole pass is quadratic in list
            // size.
            if(exist(rets, auth, tt))
                continue;
            String id = item.getAttribute("id");
            String cover = item.getAttribute("img");
            // This seven-argument constructor carries no type, py or desc. Those fields stay at
            // whatever the Poem class defaults to.
            Poem e = new Poem(id, tt, auth, "唐", c, "", cover);
            rets.add(e);
        }

        return rets;
    }

    /**
     * Linear search for a poem with the same author and title, both compared with equals. Because
     * the stored poem's getters are called first, an entry whose author or title is null would
     * throw.
     */
    private boolean exist(List<Poem> origin, String author, String title)
    {
        for(Poem e : origin)
        {
            if(e.getAuthor().equals(author) && e.getTitle().equals(title))
                return true;
        }
        return false;
    }
    /**
     * Returns every poem_extra entry whose "a" attribute equals the given author exactly, in file
     * order. Each entry gets py and grade set. The list is empty when no entry matches.
     */
    public List<Poem> getExtraList(String author){
        List<Poem> ret = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String auth = item.getAttribute("a");
            // author.equals is called on the argument, so a null author throws here on the first
            // node.
            if(author.equals(auth)){
                String id = item.getAttribute("id");
                String tt = item.getAttribute("t");
                String cy = item.getAttribute("c");
                String cover = item.getAttribute("img");
                String grade = item.getAttribute("l");
                String c = item.getElementsByTagName("c").item(0).getTextContent();
                String desc = item.getElementsByTagName("d").item(0).getTextContent();
                String zhu = item.getElementsByTagName("desc").item(0).getTextContent();
                Poem ele = new Poem(id,tt,auth,cy,c,desc,cover,zhu);
                ele.setPy(item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue());
                ele.setGrade(grade);
                ret.add(ele);
            }
        }
        return ret;
    }
    /**
     * Same per-entry mapping as the author-filtered overload, but with no filter: every poem_extra
     * node becomes a Poem, in file order.
     */
    public List<Poem> getExtraList(){
        List<Poem> ret = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String id = item.getAttribute("id");
            String tt = item.getAttribute("t");
            String auth = item.getAttribute("a");
            String cy = item.getAttribute("c");
            String cover = item.getAttribute("img");
            String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String c = item.getElementsByTagName("c").item(0).getTextContent();
            String desc = item.getElementsByTagName("d").item(0).getTextContent();
            String grade = item.getAttribute("l");
            String zhu = item.getElementsByTagName("desc").item(0).getTextContent();
            Poem e = new Poem(id,tt,auth,cy,c,desc,cover,zhu);
            e.setPy(py);
            e.setGrade(grade);
            ret.add(e);
        }
        return ret;
    }
    /**
     * Counts poem_extra entries per "a" attribute value and returns one entry per distinct author.
     * The result is not sorted. Callers can pass it to sortAuthors to order it.
     */
    public List<Map.Entry<String, Integer>> getExtraAuthors(){
        Map<String, Integer> countMap = new HashMap<String, Integer>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String auth = item.getAttribute("a");
            // Worked example: nodes with authors X, Y, X give X=2 and Y=1. A node with no "a"
            // attribute is counted under the empty string, because getAttribute returns "" for a
            // missing attribute.
            if(countMap.containsKey(auth)){
                int count = countMap.get(auth);
                countMap.put(auth, ++count);
                continue;
            }
            countMap.put(auth, 1);
        }
        // The list is copied from a HashMap, so its order is unspecified and may differ between
        // runs or platforms.
        List<Map.Entry<String,Integer>> result = new ArrayList<Map.Entry<String, Integer>>(countMap.entrySet());
        return result;
    }
    /**
     * The poem_extra counterpart of search. It uses the same four searchType constants and a
     * substring match. Every match gets grade and py set.
     */
    public List<Poem> searchExtra(String keyword, int searchType)
    {
        List<Poem> rlt = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|IOException|SAXException e) {
            e.printStackTrace();
        }
        NodeList nodes = document.getElementsByTagName("node");
        int len = nodes.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)nodes.item(i);
            String id = item.getAttribute("id");
            String tt = item.getAttribute("t");
            String auth = item.getAttribute("a");
            String grade = item.getAttribute("l");
            String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String c = item.getElementsByTagName("c").item(0).getTextContent();
            String trans = item.getElementsByTagName("d").item(0).getTextContent();
            String desc = item.getElementsByTagName("desc").item(0).getTextContent();
            // unknown search types match every poem
            boolean appear = true;

            switch (searchType)
            {
                // String.contains is case-sensitive and does no normalisation. An empty keyword
                // matches every entry, since every string contains "".
                case SEARCH_AUTHOR: appear = auth.contains(keyword); break;
                case SEARCH_TITLE: appear = tt.contains(keyword); break;
                case SEARCH_CONTENT:appear = c.contains(keyword); break;
                // For this file, SEARCH_DESC tests the "d" element. In search it tests the "desc"
                // element instead, so the same type checks different fields in the two files.
                case SEARCH_DESC: appear = trans.contains(keyword); break;
            }
            if(!appear)continue;
            String cover = item.getAttribute("img");
            String cy = item.getAttribute("c");
            Poem e = new Poem(id,tt,auth,cy,c,trans,cover,desc);
            e.setGrade(grade);
            e.setPy(py);
            rlt.add(e);
        }
        return rlt;
    }

    /**
     * Returns the poem_extra entries whose "l" attribute equals grade.getLevel(). They are
     * reordered so that entries with the same "f" attribute sit together. A null grade throws at
     * the log call.
     */
    public List<Poem> getExtraListByGrade(Grade grade){
        // Debug log of the requested level. Log.d rejects a null message, so a null level would
        // fail here as well as in the comparison below.
        Log.d(TAG,grade.getLevel());
        List<Poem> rets = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(Objects.requireNonNull(getClass().getClassLoader()).getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(Objects.requireNonNull(getClass().getClassLoader()).getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);

            String grad = item.getAttribute("l");
            String id = item.getAttribute("id");
            // The id is read for every node, but the other fields are read only for matching ones.
            if(grad.equals(grade.getLevel())){
                String tt = item.getAttribute("t");
                String auth = item.getAttribute("a");
                String cover = item.getAttribute("img");
                String cy = item.getAttribute("c");
                String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String c = item.getElementsByTagName("c").item(0).getTextContent();
                String trans = item.getElementsByTagName("d").item(0).getTextContent();
                String desc = item.getElementsByTagName("desc").item(0).getTextContent();
                // A missing "f" attribute becomes "", so all such poems form a single group keyed
                // by the empty string.
                String from = item.getAttribute("f");
                Poem ret = new Poem(id, tt, auth, cy, c, trans, cover, desc);
                ret.setGrade(grade.getLevel());
                ret.setPy(py);
                ret.setFrom(from);
                rets.add(ret);
            }
        }
        // A LinkedHashMap keeps groups in first-seen order. Worked example: f values A, B, A, C
        // give the order A, A, B, C. The second A moves up next to the first, and the relative
        // order inside each group is unchanged.
        Map<String, List<Poem>> map = new LinkedHashMap<>();
        for(Poem e : rets)
        {
            List<Poem> container = map.get(e.getFrom());
            if(container == null)
            {
                container = new ArrayList<>();
                container.add(e);
                map.put(e.getFrom(), container);
            }else{
                container.add(e);
            }
        }
        List<Poem> results = new ArrayList<>();
        // Groups come out in the order in which they first appear in the file. Within a group,
        // poems keep their file order.
        for(String key : map.keySet())
        {
            results.addAll(map.get(key));
        }
        return results;
    }
    /**
     * Filters poem_extra by exact equality of the "c" attribute with the argument and returns the
     * matches in file order, with grade and py set. A null argument throws on the first node.
     */
    public List<Poem> getListByChaodai(String chaodai){
        List<Poem> ret = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String id = item.getAttribute("id");
            String cy = item.getAttribute("c");
            if(chaodai.equals(cy)){
                String tt = item.getAttribute("t");
                String auth = item.getAttribute("a");
                String cover = item.getAttribute("img");
                String grade = item.getAttribute("l");
                String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String c = item.getElementsByTagName("c").item(0).getTextContent();
                String trans = item.getElementsByTagName("d").item(0).getTextContent();
                String desc = item.getElementsByTagName("desc").item(0).getTextContent();
                Poem e = new Poem(id,tt,auth,cy,c,trans,cover,desc);
                e.setGrade(grade);
                e.setPy(py);
                ret.add(e);
            }
        }
        return ret;
    }
    /**
     * Counts poem_extra entries per "c" attribute value and returns them sorted by count, largest
     * first.
     */
    public List<Map.Entry<String, Integer>> getChaodais(){
        Map<String, Integer> countMap = new HashMap<String, Integer>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String chaodai = item.getAttribute("c");
            if(countMap.containsKey(chaodai)){
                int count = countMap.get(chaodai);
                countMap.put(chaodai, ++count);
                continue;
            }
            countMap.put(chaodai, 1);
        }
        List<Map.Entry<String,Integer>> result = new ArrayList<Map.Entry<String, Integer>>(countMap.entrySet());
        // Worked example: counts {A=5, B=9, C=5} sort to B, then A and C. Collections.sort is
        // stable, but A and C keep the unspecified HashMap order between them.
        Collections.sort(result,new Comparator<Map.Entry<String,Integer>>()
        {
            @Override
            public int compare(Map.Entry<String,Integer> o1, Map.Entry<String,Integer> o2) {
                return o2.getValue() - o1.getValue();
            }
        });
        return result;
    }
    /**
     * Returns every tangshi300 node as a Poem in file order, with all fields filled and the
     * dynasty set to the fixed literal.
     */
    public List<Poem> getList(){
        List<Poem> ret = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Non-coalescing keeps CDATA sections as separate child nodes. This matters for the py
        // field, which reads only the first child.
        factory.setCoalescing(false);
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage)
            {
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String id= item.getAttribute("id");
            String tt = item.getElementsByTagName("title").item(0).getTextContent();
            String auth = item.getElementsByTagName("auth").item(0).getTextContent();
            String type = item.getElementsByTagName("type").item(0).getTextContent();
            String c = item.getElementsByTagName("content").item(0).getTextContent();
            String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = item.getElementsByTagName("desc").item(0).getTextContent();
            String img = item.getAttribute("img");
            // This file has no dynasty field, so every poem from it gets the same literal for that
            // position.
            Poem e = new Poem(id,tt,auth,"唐",type,c,py,desc,img);
            ret.add(e);
        }
        return ret;
    }
    /**
     * Counts tangshi300 poems per "auth" element text. As with getExtraAuthors, the result comes
     * from a HashMap and is unsorted.
     */
    public List<Map.Entry<String, Integer>> getAuthors(){
        Map<String, Integer> countMap = new HashMap<String, Integer>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage)
            {
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String auth = item.getElementsByTagName("auth").item(0).getTextContent();
            if(countMap.containsKey(auth)){
                int count = countMap.get(auth);
                countMap.put(auth, ++count);
                continue;
            }
            countMap.put(auth, 1);
        }
        List<Map.Entry<String,Integer>> result = new ArrayList<Map.Entry<String, Integer>>(countMap.entrySet());
        return result;
    }

    /**
     * Sorts the given list in place and returns that same list. sortBy 0 sorts by author name
     * using a Chinese-locale Collator. Any other sortBy sorts by count. order 0 gives the base
     * direction and any other value reverses it.
     */
    public List<Map.Entry<String, Integer>> sortAuthors(List<Map.Entry<String, Integer>> origin, int sortBy, int order)
    {
        //sortBy: 0->by name by collator; otherwise -> by count on poems
        //order: 0: 名字升序 / 数量降序，其他值: 反向
        if(sortBy == 0) {
            if(order == 0) {
                Collections.sort(origin, new Comparator<Map.Entry<String, Integer>>() {
                    // The collator is created once per comparator instance, not once per
                    // comparison. Collator ordering is locale-aware, so it differs from plain
                    // String.compareTo on the same keys.
                    Collator cmp = Collator.getInstance(Locale.CHINESE);
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return cmp.compare(o1.getKey(), o2.getKey());
                    }
                });
            }else{
                Collections.sort(origin, new Comparator<Map.Entry<String, Integer>>() {
                    Collator cmp = Collator.getInstance(Locale.CHINESE);
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return -cmp.compare(o1.getKey(), o2.getKey());
                    }
                });
            }
        }else{
            // Worked example for counts: X=3, Y=7, Z=3 with order 0 gives Y, X, Z. Because
            // Collections.sort is stable, the tied X and Z keep their input order.
            if(order == 0) {
                Collections.sort(origin, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return o2.getValue() - o1.getValue();
                    }
                });
            }else{
                Collections.sort(origin, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                        return o1.getValue() - o2.getValue();
                    }
                });
            }
        }
        // The returned list is the argument itself, not a copy, so the caller's list is reordered
        // as well.
        return origin;
    }
    /**
     * Returns the tangshi300 poems whose "auth" element text equals the argument exactly, in file
     * order.
     */
    public List<Poem> getList(String author){
        List<Poem> ret = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String auth = item.getElementsByTagName("auth").item(0).getTextContent();
            if(auth.equals(author)){
                String id = item.getAttribute("id");
                String tt = item.getElementsByTagName("title").item(0).getTextContent();
                String type = item.getElementsByTagName("type").item(0).getTextContent();
                String c = item.getElementsByTagName("content").item(0).getTextContent();
                String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String desc = item.getElementsByTagName("desc").item(0).getTextContent();
                String img = item.getAttribute("img");
                Poem e = new Poem(id, tt, auth, "唐", type, c, py, desc, img);
                ret.add(e);
            }
        }
        return ret;
    }
    /**
     * Counts tangshi300 poems per "type" element text and returns the types sorted by count,
     * highest first.
     */
    public List<Map.Entry<String, Integer>> getTypes()
    {
        Map<String, Integer> countMap = new HashMap<String, Integer>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String type = item.getElementsByTagName("type").item(0).getTextContent();
            if(countMap.containsKey(type)){
                int count = countMap.get(type);
                countMap.put(type, ++count);
                continue;
            }
            countMap.put(type, 1);
        }
        List<Map.Entry<String,Integer>> result = new ArrayList<Map.Entry<String, Integer>>(countMap.entrySet());
        // Descending by count. Equal counts keep the order the HashMap produced, which is
        // unspecified.
        Collections.sort(result,(e1,e2)-> e2.getValue()-e1.getValue());
        return result;
    }

    /**
     * Compares strings with the collator for Locale.CHINA. The cast assumes Collator.getInstance
     * returns a RuleBasedCollator for that locale, and it throws ClassCastException at
     * construction if it does not.
     */
    class ChinaWordCompartor implements Comparator<String>
    {
        RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
        @Override
        public int compare(String o1, String o2) {
            return collator.compare(o1, o2);
        }
    }
    //搜索类型
    public static final int SEARCH_AUTHOR = 4659;
    public static final int SEARCH_TITLE = 4660;
    public static final int SEARCH_CONTENT = 4661;
    public static final int SEARCH_DESC= 4662;
    /**
     * Concatenates the results of both searches. Hits from tangshi300 always come first, then hits
     * from poem_extra, each group in its own file order. A poem present in both files appears
     * twice.
     */
    public List<Poem> searchAll(String keyword, int searchType)
    {
        List<Poem> results = new ArrayList<>();
        results.addAll(search(keyword,searchType));
        results.addAll(searchExtra(keyword,searchType));
        return results;
    }
    /**
     * Scans tangshi300 and keeps the nodes whose field, chosen by searchType, contains the
     * keyword. Type and img are read only for nodes that pass the filter.
     */
    public List<Poem> search(String keyword, int searchType)
    {
        List<Poem> rlt = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage)
            {
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList nodes = document.getElementsByTagName("node");
        int len = nodes.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)nodes.item(i);
            String id = item.getAttribute("id");
            String tt = item.getElementsByTagName("title").item(0).getTextContent();
            String c = item.getElementsByTagName("content").item(0).getTextContent();
            String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = item.getElementsByTagName("desc").item(0).getTextContent();
            String auth = item.getElementsByTagName("auth").item(0).getTextContent();
            // unknown search types match every poem
            boolean appear = true;

            switch (searchType)
            {
                case SEARCH_AUTHOR: appear = auth.contains(keyword); break;
                case SEARCH_TITLE: appear = tt.contains(keyword); break;
                case SEARCH_CONTENT:appear = c.contains(keyword); break;
                // Here SEARCH_DESC matches the "desc" element of this file.
                case SEARCH_DESC: appear = desc.contains(keyword); break;
            }
            if(!appear)continue;
            String type = item.getElementsByTagName("type").item(0).getTextContent();
            String img = item.getAttribute("img");
            Poem e = new Poem(id,tt,auth,"唐",type,c,py,desc,img);
            rlt.add(e);
        }
        return rlt;
    }

    /**
     * Returns the tangshi300 poems whose "type" element text equals the argument exactly, in file
     * order.
     */
    public List<Poem> getListByType(String type){
        List<Poem> rlt = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage)
            {
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String t = item.getElementsByTagName("type").item(0).getTextContent();
            if(t.equals(type)){
                String id = item.getAttribute("id");
                String tt = item.getElementsByTagName("title").item(0).getTextContent();
                String auth = item.getElementsByTagName("auth").item(0).getTextContent();
                String c = item.getElementsByTagName("content").item(0).getTextContent();
                String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String desc = item.getElementsByTagName("desc").item(0).getTextContent();
                String img = item.getAttribute("img");
                // The argument is passed in as the type. It equals the node's own text, since only
                // equal values reach this line.
                Poem e = new Poem(id,tt,auth,"唐",type,c,py,desc,img);
                rlt.add(e);
            }
        }
        return rlt;
    }

    /**
     * Reports whether the poem's id is in the stored favorite set under "favorite1" in the
     * "config" preferences. It returns false when no set has been stored yet.
     */
    public boolean hasFavorite(Context context, Poem e)
    {
        SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        Set<String> favIds = sp.getStringSet("favorite1",null);
        if(favIds == null)
            return false;
        return favIds.contains(e.getId());
    }
    /**
     * Adds the poem's id to the favorite set. Adding an id that is already present leaves the set
     * unchanged, because it is a Set.
     */
    public void addFavorite(Context context, Poem e)
    {
        SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        // The stored set is copied into a new TreeSet before it is changed. Android's
        // SharedPreferences documentation says the instance returned by getStringSet must not be
        // modified.
        Set<String> favIds = new TreeSet<>(sp.getStringSet("favorite1",new TreeSet<>()));
        favIds.add(e.getId());
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("favorite1", favIds);
        // apply() writes to disk asynchronously. The in-memory preferences reflect the change
        // right away, so a following hasFavorite already sees the id.
        editor.apply();
    }
    /**
     * Removes the poem's id from the favorite set. When the set becomes empty, the key is deleted
     * rather than stored as an empty set.
     */
    public void removeFavorite(Context context, Poem e)
    {
        SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        Set<String> favIds = new TreeSet<>(sp.getStringSet("favorite1",new TreeSet<>()));
        // Nothing is stored, so there is nothing to remove. Returning here avoids writing an empty
        // set.
        if(favIds.size() <= 0)return;
        favIds.remove(e.getId());
        SharedPreferences.Editor editor = sp.edit();
        // Worked example: the set {"a"} minus "a" is empty, so the key is removed, and later
        // hasFavorite returns false because getStringSet yields null.
        if(favIds.size() == 0)
        {
            editor.remove("favorite1");
        }else{
            editor.putStringSet("favorite1", favIds);
        }
        editor.apply();
    }

    /**
     * Collects favorite poems by scanning both files for ids in the stored set. All tangshi300
     * matches come first, then poem_extra matches, each in file order rather than the order the
     * favorites were added. An id present in both files yields two entries.
     */
    public List<Poem> getFavoriteList(Context context)
    {
        List<Poem> rlt = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        Set<String> favIds = new TreeSet<>(sp.getStringSet("favorite1",new TreeSet<>()));
        // With no favorites stored, neither file is parsed.
        if(favIds.size() <= 0)return rlt;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            // This branch tests FTLanguage rather than JTLanguage. A language equal to neither
            // constant reads the plain tangshi300.xml here, while the other files in this class
            // would read their "_tw" variant.
            if(language == Commons.FTLanguage)
            {
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String id = item.getAttribute("id");
            // Lookup is O(log n) in the TreeSet copy. Ids that match no node in either file are
            // silently absent from the result.
            if(favIds.contains(id)){
                String tt = item.getElementsByTagName("title").item(0).getTextContent();
                String auth = item.getElementsByTagName("auth").item(0).getTextContent();
                String type = item.getElementsByTagName("type").item(0).getTextContent();
                String c = item.getElementsByTagName("content").item(0).getTextContent();
                String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String desc = item.getElementsByTagName("desc").item(0).getTextContent();
                String img = item.getAttribute("img");
                Poem e = new Poem(id,tt,auth,"唐",type,c,py,desc,img);
                rlt.add(e);
            }
        }
        // The same favorite id set is checked against poem_extra, so favorites from both files
        // share one id namespace.
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/poem_extra_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList extraList = document.getElementsByTagName("node");
        len = extraList.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)extraList.item(i);
            String id = item.getAttribute("id");
            if(favIds.contains(id)){
                String tt = item.getAttribute("t");
                String auth = item.getAttribute("a");
                String cy = item.getAttribute("c");
                String cover = item.getAttribute("img");
                String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
                String c = item.getElementsByTagName("c").item(0).getTextContent();
                String trans = item.getElementsByTagName("d").item(0).getTextContent();
                String desc = item.getElementsByTagName("desc").item(0).getTextContent();
                // Uses the nine-argument constructor, with an empty string in the type position,
                // and sets the "desc" text separately through setZhu.
                Poem e = new Poem(id,tt,auth,cy,"",c,py,trans,cover);
                e.setZhu(desc);
                rlt.add(e);
            }
        }
        return rlt;
    }

    /**
     * Builds tags from the space-separated "tag" attribute of each tangshi300 node. Each tag
     * collects the ids of the poems that carry it. Tags come out in TreeMap key order, and the ids
     * under each tag follow file order.
     */
    public List<Tag> getTags(){
        List<Tag> tags = new ArrayList<>();
        // TreeMap orders tag names by String.compareTo, which is UTF-16 code order, not a collator
        // order.
        Map<String, List<String>> tagids = new TreeMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        NodeList list = document.getElementsByTagName("node");
        int len = list.getLength();
        for(int i = 0 ; i < len; i++){
            Element item = (Element)list.item(i);
            String id = item.getAttribute("id");
            String tg = item.getAttribute("tag");
            // Nodes with a missing or empty "tag" attribute are skipped. TextUtils.isEmpty covers
            // both null and "".
            if(TextUtils.isEmpty(tg)) continue;
            // Splitting on a single space: "a b" adds this id to tags a and b. Two adjacent spaces
            // yield an empty token, which becomes a tag named "". A node listing the same tag
            // twice adds its id twice.
            for(String _tg : tg.split(" "))
            {
                if(tagids.containsKey(_tg))
                {
                    tagids.get(_tg).add(id);
                }else{
                    List<String> ids = new ArrayList<>();
                    ids.add(id);
                    tagids.put(_tg, ids);
                }
            }
        }
        // The id lists are handed to Tag as they are, so each Tag holds the list instance built
        // above.
        for(String key : tagids.keySet())
        {
            Tag tg = new Tag(key, tagids.get(key));
            tags.add(tg);
        }
        return tags;
    }
    /**
     * Resolves each id of the tag to its tangshi300 node with an XPath query. Poems are returned
     * in the order of tg.getIds(), and a repeated id gives a repeated poem.
     */
    public List<Poem> getPoemByIds(Tag tg){
        List<Poem> rlt = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            if(language == Commons.JTLanguage){
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300.xml"), cipher));
            }else{
                document = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tangshi300_tw.xml"), cipher));
            }

        } catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        XPathFactory xpathFactory = XPathFactory.newInstance();
        XPath xpath = xpathFactory.newXPath();
        for(String id : tg.getIds()){
            Element item=null;
            try{
                // The expression assumes the document element is named "root" with "node" children
                // directly under it. The id is placed between single quotes inside the XPath
                // string. NODE returns the first match, or null when none exists.
                item = (Element)xpath.evaluate("/root/node[@id='" + id + "']", document, XPathConstants.NODE);
            }catch(XPathExpressionException e){e.printStackTrace();}

            String tt = item.getElementsByTagName("title").item(0).getTextContent();
            String auth = item.getElementsByTagName("auth").item(0).getTextContent();
            String type = item.getElementsByTagName("type").item(0).getTextContent();
            String c = item.getElementsByTagName("content").item(0).getTextContent();
            String py = item.getElementsByTagName("py").item(0).getChildNodes().item(0).getNodeValue();
            String desc = item.getElementsByTagName("desc").item(0).getTextContent();
            String img = item.getAttribute("img");
            Poem e = new Poem(id,tt,auth,"唐",type,c,py,desc,img);
            rlt.add(e);
        }
        return rlt;
    }

    //读取tags文件, 解析为分类列表
    public List<Category> readTags(){
        // Reads the whole tags resource through the cipher as UTF-8 and parses it as a JSON array
        // of categories. Each category has a name under "n" and a tag array under "ts". Each tag
        // has "name" and an "ids" string array. The language picks tags or tags_tw.
        List<Category> cates = new ArrayList<>();
        String data;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try{
            // The ternary chooses between the two resources, and both are wrapped the same way.
            reader = (language == Commons.JTLanguage) ?
            new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tags"), cipher), "utf-8")) :
                    new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/tags_tw"), cipher), "utf-8"));

            // readLine strips the line terminators, so lines are joined with no separator. The
            // JSON must not depend on newlines inside string values.
            while((data = reader.readLine()) != null){
                builder.append(data);
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            // The reader is closed in finally, on both success and IOException. This also closes
            // the underlying cipher and resource streams.
            if(reader != null)
            {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try{
            // If reading failed part way, whatever text was gathered is still handed to the
            // parser.
            JSONArray jcategories = new JSONArray(builder.toString());
            for (int i = 0; i < jcategories.length() ; i++) {
                JSONObject jcate = jcategories.getJSONObject(i);
                Category e = new Category();
                e.setName(jcate.getString("n"));
                //child tags
                JSONArray jtags = jcate.getJSONArray("ts");
                // Tag ids are appended to the list returned by tg.getIds(), so this relies on a
                // new Tag starting with a non-null mutable list.
                for (int j = 0; j < jtags.length(); j++) {
                    JSONObject jtg = jtags.getJSONObject(j);
                    Tag tg = new Tag();
                    tg.setName(jtg.getString("name"));
                    JSONArray jtgArray = jtg.getJSONArray("ids");
                    for (int k = 0; k < jtgArray.length(); k++) {
                        tg.getIds().add(jtgArray.getString(k));
                    }
                    e.getTags().add(tg);
                }
                // A category is added only after all of its tags parsed successfully.
                cates.add(e);
            }
        }catch (JSONException e){
            // On a JSON error the categories completed before the failure are kept, so the result
            // can be partial instead of empty.
            e.printStackTrace();
        }
        return cates;
    }

    /**
     * Orders entries by ascending count. Worked example: counts 4, 1, 2 sort to 1, 2, 4.
     */
    class CountCompartor implements Comparator<Map.Entry<String,Integer>>
    {
        @Override
        public int compare(Map.Entry<String,Integer> o1, Map.Entry<String,Integer> o2) {
            return o1.getValue() - o2.getValue();
        }
    }
}
