/*
 * Loads poems from an encrypted XML resource, picks the one for a given date, and cuts its text
 * into display chunks. getPoemsMap and getPoems decrypt and parse the bundled file chosen by a
 * language value into EverydayPoem objects. getPoem(map, date) asks a Lunar or LunarTW object
 * built from the date for candidate keys and hands them to getPoem(map, names), which takes the
 * first key present in the map and fills that poem's show-data list. fillShowData and
 * fillCustomShowData run the same chunking on a poem obtained some other way, for example through
 * convertPoem.
 */
package org.valneno.business;

import android.text.Html;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.valneno.vo.EverydayPoem;
import org.valneno.vo.Poem;
import org.valneno.vo.ShowData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EverydayPoemUtils {
    /**
     * Chooses the resource file in getPoemsMap and getPoems. getPoem(map, date) does not read it;
     * it checks the static Commons.language instead.
     */
    private int language = 0;
    /**
     * Gives the year/month/day text, zero-padded, stored as the poem's date name.
     */
    private SimpleDateFormat dateNameFormat;
    /**
     * Gives month and day without zero padding, joined by a hyphen. This string is the lookup text
     * passed to getNames on the lunar object.
     */
    private SimpleDateFormat monthDayFormat;

    public EverydayPoemUtils(int language) {
        dateNameFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        monthDayFormat = new SimpleDateFormat("M-d", Locale.getDefault());

        this.language = language;
    }

    /**
     * Builds an EverydayPoem from a Poem. Html.fromHtml turns markup into plain text, and spaces
     * and newlines are then removed, so later splitting on punctuation yields segments with no
     * padding.
     */
    public EverydayPoem convertPoem(Poem poem){
        EverydayPoem everydayPoem = new EverydayPoem();
        // The first value is the era field, then a blank line, then the author.
        everydayPoem.setC(poem.getChaodai() + "\n\n" + poem.getAuthor());
        String str = Html.fromHtml(poem.getContent()).toString().replaceAll("[ \\n]", "");
        System.out.println(str);
        everydayPoem.setContent(str);
        everydayPoem.setT(poem.getTitle());
        return everydayPoem;
    }

    /**
     * Appends display chunks for the poem's content to its show-data list and returns the same
     * object. The logic matches fillShowData and the body of getPoem(map, names).
     */
    public EverydayPoem fillCustomShowData(EverydayPoem poem) {//分割
        if (isOrderly(poem)) {
            // The split drops trailing empty strings, so a final full stop adds no empty segment.
            // For example, "床前明月光，疑是地上霜。" gives two segments of five characters each.
            String ps[] = poem.getContent().split("[，。！？]");
            // Orderly poems: up to 7 segments show one per chunk, 8 to 12 show two per chunk; an
            // odd count, such as 9, keeps its last segment on its own.
            if (ps.length <= 7) {
                for (String p : ps) {
                    poem.getShowDatas().add(new ShowData(p, 16, 12));
                }
            } else if (ps.length <= 12) {
                for (int i = 0; i < ps.length; i = i + 2) {
                    poem.getShowDatas().add(new ShowData(ps[i] + (i + 1 < ps.length ? "\n\n" + ps[i + 1] : ""), 16, 12));
                }
            } else {
                // When there are more than 12 segments and the lines are short (four characters or
                // fewer), segments go four to a chunk. With 14 segments the chunks hold 4, 4, 4
                // and 2 segments, and the last partial group is built by the StringBuilder branch.
                if (ps[0].length() <= 4) {
                    for (int i = 0; i < ps.length; i = i + 4) {
                        if (i + 3 < ps.length) {
                            poem.getShowDatas().add(new ShowData(ps[i] + "\n\n" + ps[i + 1] + "\n\n" + ps[i + 2] + "\n\n" + ps[i + 3], 16, 12));
                        } else {
                            StringBuilder buf = new StringBuilder(ps[i]);
                            for (int j = i + 1; j < ps.length; j++) {
                                buf.append("\n\n");
                                buf.append(ps[j]);
                            }
                            poem.getShowDatas().add(new ShowData(buf.toString(), 16, 12));
                        }
                    }
                } else {
                    // Over 12 segments with longer lines are paired two per chunk.
                    for (int i = 0; i < ps.length; i = i + 2) {
                        poem.getShowDatas().add(new ShowData(ps[i] + (i + 1 < ps.length ? "\n\n" + ps[i + 1] : ""), 16, 12));
                    }
                }
            }
        } else {
            // Poems with uneven line lengths pass through filterComma first, and the content is
            // split again afterwards. That means the segment count here comes from the filtered
            // text.
            poem.filterComma();
            String ps[] = poem.getContent().split("[，。！？]");
            // Up to 10 uneven segments show one per chunk. Beyond that they are paired, so 11
            // segments give five pairs plus a lone last line.
            if (ps.length <= 10) {
                for (String p : ps) {
                    poem.getShowDatas().add(new ShowData(p, 16, 12));
                }
            } else {
                for (int i = 0; i < ps.length; i = i + 2) {
                    String str = ps[i];
                    if (i + 1 < ps.length) {
                        str += "\n\n" + ps[i + 1];
                    }
                    poem.getShowDatas().add(new ShowData(str, 16, 12));
                }
            }
        }

        return poem;
    }
    
    /**
     * Applies the same chunking rules as fillCustomShowData: one segment per chunk, pairs, or
     * groups of four for long short-lined poems. For poems with uneven line lengths, filterComma
     * is applied before splitting.
     */
    public EverydayPoem fillShowData(EverydayPoem poem) {//分割
        if (isOrderly(poem)) {
            String ps[] = poem.getContent().split("[，。！？]");
            if (ps.length <= 7) {
                for (String p : ps) {
                    poem.getShowDatas().add(new ShowData(p, 16, 12));
                }
            } else if (ps.length <= 12) {
                for (int i = 0; i < ps.length; i = i + 2) {
                    poem.getShowDatas().add(new ShowData(ps[i] + (i + 1 < ps.length ? "\n\n" + ps[i + 1] : ""), 16, 12));
                }
            } else {
                if (ps[0].length() <= 4) {
                    for (int i = 0; i < ps.length; i = i + 4) {
                        if (i + 3 < ps.length) {
                            poem.getShowDatas().add(new ShowData(ps[i] + "\n\n" + ps[i + 1] + "\n\n" + ps[i + 2] + "\n\n" + ps[i + 3], 16, 12));
                        } else {
                            StringBuilder buf = new StringBuilder(ps[i]);
                            for (int j = i + 1; j < ps.length; j++) {
                                buf.append("\n\n");
                                buf.append(ps[j]);
                            }
                            poem.getShowDatas().add(new ShowData(buf.toString(), 16, 12));
                        }
                    }
                } else {
                    for (int i = 0; i < ps.length; i = i + 2) {
                        poem.getShowDatas().add(new ShowData(ps[i] + (i + 1 < ps.length ? "\n\n" + ps[i + 1] : ""), 16, 12));
                    }
                }
            }
        } else {
            poem.filterComma();
            String ps[] = poem.getContent().split("[，。！？]");
            if (ps.length <= 10) {
                for (String p : ps) {
                    poem.getShowDatas().add(new ShowData(p, 16, 12));
                }
            } else {
                for (int i = 0; i < ps.length; i = i + 2) {
                    String str = ps[i];
                    if (i + 1 < ps.length) {
                        str += "\n\n" + ps[i + 1];
                    }
                    poem.getShowDatas().add(new ShowData(str, 16, 12));
                }
            }
        }

        return poem;
    }

    /**
     * Returns true when every segment split at full-width comma, full stop, exclamation or
     * question mark has the same length as the first one. This chooses between the regular-verse
     * grouping and the filterComma path.
     */
    private boolean isOrderly(EverydayPoem poem) {
        String ps[] = poem.getContent().split("[，。！？]");
        // A single segment is always orderly, because it is compared only with itself.
        int len = ps[0].length();
        for (String p : ps) {
            if (len != p.length()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the map entry for the first name in the list that the map contains. The list order
     * therefore sets priority; later matches are ignored because of the break.
     */
    public EverydayPoem getPoem(Map<String, EverydayPoem> map,List<String> names){
        EverydayPoem poem = null;
        for (String name : names) {
            if (map.containsKey(name)) {
                poem = map.get(name);
                break;
            }
        }

        if (poem == null) {
            for (String name : names) {
                System.out.println(name);
            }
        }

        // A poem with no content is returned without any show data being added.
        if(poem.getContent() == null){
            return poem;
        }

        // Splits the content into chunks in the same way as fillShowData. The chunks are added to
        // the poem object held in the map, so the stored entry itself is changed.
        if (isOrderly(poem)) {
            String ps[] = poem.getContent().split("[，。！？]");
            if (ps.length <= 7) {
                for (String p : ps) {
                    poem.getShowDatas().add(new ShowData(p, 16, 12));
                }
            } else if (ps.length <= 12) {
                for (int i = 0; i < ps.length; i = i + 2) {
                    poem.getShowDatas().add(new ShowData(ps[i] + (i + 1 < ps.length ? "\n\n" + ps[i + 1] : ""), 16, 12));
                }
            } else {
                if (ps[0].length() <= 4) {
                    for (int i = 0; i < ps.length; i = i + 4) {
                        if (i + 3 < ps.length) {
                            poem.getShowDatas().add(new ShowData(ps[i] + "\n\n" + ps[i + 1] + "\n\n" + ps[i + 2] + "\n\n" + ps[i + 3], 16, 12));
                        } else {
                            StringBuilder buf = new StringBuilder(ps[i]);
                            for (int j = i + 1; j < ps.length; j++) {
                                buf.append("\n\n");
                                buf.append(ps[j]);
                            }
                            poem.getShowDatas().add(new ShowData(buf.toString(), 16, 12));
                        }
                    }
                } else {
                    for (int i = 0; i < ps.length; i = i + 2) {
                        poem.getShowDatas().add(new ShowData(ps[i] + (i + 1 < ps.length ? "\n\n" + ps[i + 1] : ""), 16, 12));
                    }
                }
            }
        } else {
            poem.filterComma();
            String ps[] = poem.getContent().split("[，。！？]");
            if (ps.length <= 10) {
                for (String p : ps) {
                    poem.getShowDatas().add(new ShowData(p, 16, 12));
                }
            } else {
                for (int i = 0; i < ps.length; i = i + 2) {
                    String str = ps[i];
                    if (i + 1 < ps.length) {
                        str += "\n\n" + ps[i + 1];
                    }
                    poem.getShowDatas().add(new ShowData(str, 16, 12));
                }
            }
        }

        return poem;
    }
    
    /**
     * Decrypts and parses the language-specific XML resource and maps each node's f attribute to
     * its poem. When two nodes share the same f, the later node replaces the earlier one.
     */
    public Map<String, EverydayPoem> getPoemsMap() {
        Map<String, EverydayPoem> map = new HashMap<String, EverydayPoem>();
        Document doc = null;

        try {

            Cipher decodeCipher = FileEncryptUtils.getDecodeAESCipher();

            // Only the FTLanguage value selects p_tw.xml here; any other value reads p.xml.
            if (language == Commons.FTLanguage) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The CipherInputStream decrypts the bytes as the parser reads them, using the
                // cipher from FileEncryptUtils, so the file is never written out in plain form.
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/p_tw.xml"), decodeCipher));
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/p.xml"), decodeCipher));
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        Element root = doc.getDocumentElement();
        // Collects every descendant element named node, in document order, which is the order used
        // to assign ids.
        NodeList nodes = root.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            String f = element.getAttribute("f");
            String t = element.getAttribute("t");
            String c = element.getAttribute("c");
            String d = element.getAttribute("d");

            // The text comes from the first child element named c, separate from the c attribute
            // read above.
            Element contentElement = (Element) element.getElementsByTagName("c").item(0);
            String content = contentElement.getTextContent();
            EverydayPoem poem = new EverydayPoem(f, t, c, d, content);
            // The id is the node's position in document order, starting at zero.
            poem.setId(i);
            map.put(f, poem);
        }
        return map;
    }

    /**
     * Same parsing as getPoemsMap, but it keeps every node as a list entry, so no entries are lost
     * to duplicate f values.
     */
    public List<EverydayPoem>  getPoems() {
        List<EverydayPoem> poems = new ArrayList<EverydayPoem>();
        Document doc = null;
        try {

            Cipher decodeCipher = FileEncryptUtils.getDecodeAESCipher();

            // The test here is reversed from getPoemsMap: only JTLanguage reads p.xml, and any
            // other value reads p_tw.xml.
            if (language == Commons.JTLanguage) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/p.xml"), decodeCipher));
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                doc = builder.parse(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/p_tw.xml"), decodeCipher));
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        Element root = doc.getDocumentElement();
        NodeList nodes = root.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            String f = element.getAttribute("f");
            String t = element.getAttribute("t");
            String c = element.getAttribute("c");
            String d = element.getAttribute("d");

            Element contentElement = (Element) element.getElementsByTagName("c").item(0);
            String content = contentElement.getTextContent();
            EverydayPoem poem = new EverydayPoem(f, t, c, d, content);
            poem.setId(i);
            poems.add(poem);
        }
        return poems;
    }

    /**
     * Finds the poem for a date and stamps it with the festival name, the formatted date and the
     * lunar date text. The branches differ only in whether LunarTW or Lunar supplies the names.
     */
    public EverydayPoem getPoem(Map<String, EverydayPoem> map,Date date){
        EverydayPoem poem = null;
        // This reads the static Commons.language, not the instance field used to load the map.
        if (Commons.language == Commons.FTLanguage) {
            LunarTW lunarTW = new LunarTW(date);

            // getNames receives the date formatted by monthDayFormat. The names it returns are
            // tried in order against the map keys.
            poem = getPoem(map, lunarTW.getNames(monthDayFormat.format(date)));
            String festName = lunarTW.getName();
            // A missing festival name is stored as an empty string rather than null.
            poem.setFestivalName(festName != null ? festName : "");
            poem.setDateName(dateNameFormat.format(date));
            poem.setLunarName(lunarTW.getLunarDateSimpleString());

        } else {
            Lunar lunar = new Lunar(date);
            poem = getPoem(map, lunar.getNames(monthDayFormat.format(date)));
            String festName = lunar.getName();
            poem.setFestivalName(festName != null ? festName : "");
            poem.setDateName(dateNameFormat.format(date));
            poem.setLunarName(lunar.getLunarDateSimpleString());
        }
        return poem;
    }

}
