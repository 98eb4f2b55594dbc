/*
 * Supplies reading annotations for poem titles, author names and single characters from fixed
 * in-memory tables, and loads author and history records from encrypted text resources on the
 * class path. Every public method takes an int type: when it equals Commons.FTLanguage, the
 * FT-suffixed table or the "_tw" resource is used, otherwise the plain one. The three static
 * lookups only read maps and sets that the static initializer fills once, and on a miss they
 * return an empty string or false. The instance loaders decrypt and parse a whole resource on each
 * call, and getIntro goes through read to build a name-keyed map every time it is asked for one
 * author.
 */
package org.valneno.business;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.vo.Author;

/**
 * Has no instance fields. The instance methods use getClass() only to reach a class loader for the
 * bundled resources, so any instance gives the same results and one instance need not be shared or
 * kept.
 */
public class AuthorUtils {
	// Maps ending in FT hold the traditional-character variants, selected by type == 1
	private final static Map<String, String> titlePY = new HashMap<String, String>();
	/**
	 * Keyed by a complete title string and compared with exact equality, so a title that differs
	 * by one character, a space or punctuation gets no entry. Each value is the same title with a
	 * parenthesized reading inserted right after some of its characters, and all other characters
	 * are left unchanged.
	 */
	private final static Map<String, String> titlePYFT = new HashMap<String, String>();
	/**
	 * Keyed by a full author name. Each value holds one syllable per character of the key,
	 * separated by spaces; for example, a two-character key maps to a two-syllable value such as
	 * "yú qiān". Only the static block below writes to this map; the getters only read it.
	 */
	private final static Map<String, String> authorPY = new HashMap<String, String>();
	/**
	 * Same value format as authorPY, but the keys are the FT-form spellings of the names. A name
	 * is therefore found only when the caller passes the spelling that matches the type it asks
	 * for.
	 */
	private final static Map<String, String> authorPYFT = new HashMap<String, String>();
	// Character immediately followed by one of its alternative readings
	private final static Set<String> dyzPY = new HashSet<String>();
	/**
	 * Uses the same entry layout as dyzPY, but its leading characters are the FT-form spellings.
	 * getDYZ consults only one of the two sets per call, so a pair present in just one set is
	 * reported only for that type.
	 */
	private final static Set<String> dyzPYFT = new HashSet<String>();
	
	static{
		// Each entry is one string, not a pair: the character comes first and its reading follows
		// directly, with tone marks as precomposed letters. getDYZ rebuilds that string by plain
		// concatenation, so a reading written with tone numbers, combining marks or different
		// spacing will not match, even when it sounds the same.
		dyzPY.add("\u9057w\u00e8i");
		dyzPY.add("\u90a3n\u01ce");
		dyzPY.add("\u90fdd\u016b");
		dyzPY.add("\u5179c\u00ed");
		dyzPY.add("\u51a0gu\u0101n");
		// Several characters appear more than once in this set, each time with a different
		// reading, as here and on the next line. Membership is therefore decided for the exact
		// character-and-reading combination, never for the character alone.
		dyzPY.add("\u91cdch\u00f3ng");
		dyzPY.add("\u91cdzh\u00f2ng");
		dyzPY.add("\u91cey\u01ce");
		dyzPY.add("\u71d5y\u0101n");
		dyzPY.add("\u51e0j\u012b");
		dyzPY.add("\u5206f\u00e8n");
		dyzPY.add("\u5207qi\u0113");
		dyzPY.add("\u820dsh\u00e8");
		dyzPY.add("\u820dsh\u011b");
		dyzPY.add("\u623fp\u00e1ng");
		dyzPY.add("\u534ehu\u0101");
		dyzPY.add("\u5355ch\u00e1n");
		dyzPY.add("\u5360zh\u0101n");
		dyzPY.add("\u8377h\u00e8");
		dyzPY.add("\u53c2c\u0113n");
		dyzPY.add("\u53c2sh\u0113n");
		dyzPY.add("\u53d1f\u00e0");
		dyzPY.add("\u53efk\u00e8");
		dyzPY.add("\u53f7h\u00e1o");
		dyzPY.add("\u8457zhu\u00f3");
		dyzPY.add("\u6469m\u0101");
		dyzPY.add("\u548ch\u00e8");
		dyzPY.add("\u548chu\u00f2");
		dyzPY.add("\u659cxi\u00e1");
		dyzPY.add("\u95f4ji\u00e0n");
		dyzPY.add("\u9601g\u0113");
		dyzPY.add("\u9619qu\u00e8");
		dyzPY.add("\u9619qu\u0113");
		// A reading may be a single letter with a tone mark, so callers must not assume a minimum
		// reading length when they split or build the py argument for getDYZ.
		dyzPY.add("\u963f\u0113");
		dyzPY.add("\u964dxi\u00e1ng");
		dyzPY.add("\u666fy\u01d0ng");
		dyzPY.add("\u7684d\u00ed");
		dyzPY.add("\u96ben\u00e0n");
		dyzPY.add("\u86c7y\u00ed");
		dyzPY.add("\u66f2q\u016b");
		dyzPY.add("\u66f4g\u0113ng");
		dyzPY.add("\u7701x\u01d0ng");
		dyzPY.add("\u671dzh\u0101o");
		dyzPY.add("\u671dch\u00e1o");
		dyzPY.add("\u7740zhu\u00f3");
		dyzPY.add("\u77f3d\u00e0n");
		dyzPY.add("\u6816q\u012b");
		dyzPY.add("\u6816x\u012b");
		dyzPY.add("\u8821l\u01d0");
		dyzPY.add("\u8821l\u00ed");
		dyzPY.add("\u884cx\u00edng");
		dyzPY.add("\u884ch\u00e1ng");
		dyzPY.add("\u585es\u00e0i");
		dyzPY.add("\u585es\u00e8");
		dyzPY.add("\u8870cu\u012b");
		dyzPY.add("\u88abp\u012b");
		dyzPY.add("\u88f3ch\u00e1ng");
		dyzPY.add("\u592bf\u00fa");
		dyzPY.add("\u996ey\u00ecn");
		dyzPY.add("\u597dh\u00e0o");
		dyzPY.add("\u7985sh\u00e0n");
		dyzPY.add("\u89c1xi\u00e0n");
		dyzPY.add("\u89c9ju\u00e9");
		dyzPY.add("\u89c9ji\u00e0o");
		dyzPY.add("\u79cdzh\u00f2ng");
		dyzPY.add("\u79cdzh\u01d2ng");
		dyzPY.add("\u59d4w\u0113i");
		dyzPY.add("\u79f0ch\u0113ng");
		dyzPY.add("\u79f0ch\u00e8n");
		dyzPY.add("\u7a7ak\u00f2ng");
		dyzPY.add("\u9a91j\u00ec");
		dyzPY.add("\u6bb7y\u0101n");
		dyzPY.add("\u5bbfxi\u01d4");
		dyzPY.add("\u5bbfs\u00f9");
		dyzPY.add("\u5bbfxi\u00f9");
		dyzPY.add("\u5c06qi\u0101ng");
		dyzPY.add("\u5c11sh\u01ceo");
		dyzPY.add("\u5c11sh\u00e0o");
		dyzPY.add("\u6c57h\u00e1n");
		dyzPY.add("\u7cfbx\u00ec");
		dyzPY.add("\u7cfbj\u00ec");
		dyzPY.add("\u7d2fl\u011bi");
		dyzPY.add("\u7d2fl\u00e9i");
		dyzPY.add("\u8d3eg\u01d4");
		dyzPY.add("\u5deec\u012b");
		dyzPY.add("\u6df7h\u00f9n");
		dyzPY.add("\u4e0db\u00fa");
		dyzPY.add("\u4e0ey\u00f9");
		dyzPY.add("\u4e27s\u0101ng");
		dyzPY.add("\u4e3aw\u00e8i");
		dyzPY.add("\u4e50l\u00e8");
		dyzPY.add("\u4e50yu\u00e8");
		dyzPY.add("\u4e58sh\u00e8ng");
		dyzPY.add("\u6e85ji\u0101n");
		dyzPY.add("\u4e86li\u01ceo");
		dyzPY.add("\u4e89z\u011bn");
		dyzPY.add("\u5e94y\u00ecng");
		dyzPY.add("\u4ea1w\u00fa");
		dyzPY.add("\u5ea6du\u00f3");
		dyzPY.add("\u7eb6l\u00fan");
		dyzPY.add("\u7eb6gu\u0101n");
		dyzPY.add("\u9ed1h\u00e8");
		dyzPY.add("\u7effl\u00f9");
		dyzPY.add("\u5f39d\u00e0n");
		dyzPY.add("\u5f3aqi\u01ceng");
		dyzPY.add("\u5f53d\u00e0ng");
		dyzPY.add("\u4f5bf\u00fa");
		dyzPY.add("\u8f7dz\u00e0i");
		dyzPY.add("\u5f8ahu\u00e1i");
		dyzPY.add("\u5f8ahu\u00ed");
		dyzPY.add("\u5f97d\u011bi");
		dyzPY.add("\u8f97zh\u01cen");
		dyzPY.add("\u8f97ni\u01cen");
		dyzPY.add("\u9f9fqi\u016b");
		dyzPY.add("\u8fbet\u00e0");
		dyzPY.add("\u8fd8hu\u00e1n");
		
		// Fills the FT set in the same entry format. The two sets are separate HashSets, so
		// editing an entry in one of them leaves the other unchanged.
		dyzPYFT.add("\u907aw\u00e8i");
		dyzPYFT.add("\u90a3n\u01ce");
		dyzPYFT.add("\u90fdd\u016b");
		dyzPYFT.add("\u8332c\u00ed");
		dyzPYFT.add("\u51a0gu\u0101n");
		dyzPYFT.add("\u91cdch\u00f3ng");
		dyzPYFT.add("\u91cdzh\u00f2ng");
		dyzPYFT.add("\u91cey\u01ce");
		dyzPYFT.add("\u71d5y\u0101n");
		dyzPYFT.add("\u5e7ej\u012b");
		dyzPYFT.add("\u5206f\u00e8n");
		dyzPYFT.add("\u5207qi\u0113");
		dyzPYFT.add("\u820dsh\u00e8");
		dyzPYFT.add("\u820dsh\u011b");
		dyzPYFT.add("\u623fp\u00e1ng");
		dyzPYFT.add("\u83efhu\u0101");
		dyzPYFT.add("\u55aech\u00e1n");
		dyzPYFT.add("\u4f54zh\u0101n");
		dyzPYFT.add("\u8377h\u00e8");
		dyzPYFT.add("\u53c3c\u0113n");
		dyzPYFT.add("\u53c3sh\u0113n");
		dyzPYFT.add("\u767cf\u00e0");
		dyzPYFT.add("\u53efk\u00e8");
		dyzPYFT.add("\u865fh\u00e1o");
		dyzPYFT.add("\u8457zhu\u00f3");
		dyzPYFT.add("\u6469m\u0101");
		dyzPYFT.add("\u548ch\u00e8");
		dyzPYFT.add("\u548chu\u00f2");
		dyzPYFT.add("\u659cxi\u00e1");
		dyzPYFT.add("\u9593ji\u00e0n");
		dyzPYFT.add("\u95a3g\u0113");
		dyzPYFT.add("\u95d5qu\u00e8");
		dyzPYFT.add("\u95d5qu\u0113");
		dyzPYFT.add("\u963f\u0113");
		dyzPYFT.add("\u964dxi\u00e1ng");
		dyzPYFT.add("\u666fy\u01d0ng");
		dyzPYFT.add("\u7684d\u00ed");
		dyzPYFT.add("\u96e3n\u00e0n");
		dyzPYFT.add("\u86c7y\u00ed");
		dyzPYFT.add("\u66f2q\u016b");
		dyzPYFT.add("\u66f4g\u0113ng");
		dyzPYFT.add("\u7701x\u01d0ng");
		dyzPYFT.add("\u671dzh\u0101o");
		dyzPYFT.add("\u671dch\u00e1o");
		dyzPYFT.add("\u7740zhu\u00f3");
		dyzPYFT.add("\u77f3d\u00e0n");
		dyzPYFT.add("\u68f2q\u012b");
		dyzPYFT.add("\u68f2x\u012b");
		dyzPYFT.add("\u8821l\u01d0");
		dyzPYFT.add("\u8821l\u00ed");
		dyzPYFT.add("\u884cx\u00edng");
		dyzPYFT.add("\u884ch\u00e1ng");
		dyzPYFT.add("\u585es\u00e0i");
		dyzPYFT.add("\u585es\u00e8");
		dyzPYFT.add("\u8870cu\u012b");
		dyzPYFT.add("\u88abp\u012b");
		dyzPYFT.add("\u88f3ch\u00e1ng");
		dyzPYFT.add("\u592bf\u00fa");
		dyzPYFT.add("\u98f2y\u00ecn");
		dyzPYFT.add("\u597dh\u00e0o");
		dyzPYFT.add("\u79aash\u00e0n");
		dyzPYFT.add("\u898bxi\u00e0n");
		dyzPYFT.add("\u89baju\u00e9");
		dyzPYFT.add("\u89baji\u00e0o");
		dyzPYFT.add("\u7a2ezh\u00f2ng");
		dyzPYFT.add("\u7a2ezh\u01d2ng");
		dyzPYFT.add("\u59d4w\u0113i");
		dyzPYFT.add("\u7a31ch\u0113ng");
		dyzPYFT.add("\u7a31ch\u00e8n");
		dyzPYFT.add("\u7a7ak\u00f2ng");
		dyzPYFT.add("\u9a0ej\u00ec");
		dyzPYFT.add("\u6bb7y\u0101n");
		dyzPYFT.add("\u5bbfxi\u01d4");
		dyzPYFT.add("\u5bbfs\u00f9");
		dyzPYFT.add("\u5bbfxi\u00f9");
		dyzPYFT.add("\u5c07qi\u0101ng");
		dyzPYFT.add("\u5c11sh\u01ceo");
		dyzPYFT.add("\u5c11sh\u00e0o");
		dyzPYFT.add("\u6c57h\u00e1n");
		dyzPYFT.add("\u7cfbx\u00ec");
		dyzPYFT.add("\u7cfbj\u00ec");
		dyzPYFT.add("\u7d2fl\u011bi");
		dyzPYFT.add("\u7d2fl\u00e9i");
		dyzPYFT.add("\u8cc8g\u01d4");
		dyzPYFT.add("\u5deec\u012b");
		dyzPYFT.add("\u6df7h\u00f9n");
		dyzPYFT.add("\u4e0db\u00fa");
		dyzPYFT.add("\u8207y\u00f9");
		dyzPYFT.add("\u55aas\u0101ng");
		dyzPYFT.add("\u7232w\u00e8i");
		dyzPYFT.add("\u6a02l\u00e8");
		dyzPYFT.add("\u6a02yu\u00e8");
		dyzPYFT.add("\u4e58sh\u00e8ng");
		dyzPYFT.add("\u6ffaji\u0101n");
		dyzPYFT.add("\u4e86li\u01ceo");
		dyzPYFT.add("\u722dz\u011bn");
		dyzPYFT.add("\u61c9y\u00ecng");
		dyzPYFT.add("\u4ea1w\u00fa");
		dyzPYFT.add("\u5ea6du\u00f3");
		dyzPYFT.add("\u7db8l\u00fan");
		dyzPYFT.add("\u7db8gu\u0101n");
		dyzPYFT.add("\u9ed1h\u00e8");
		dyzPYFT.add("\u7da0l\u00f9");
		dyzPYFT.add("\u5f48d\u00e0n");
		dyzPYFT.add("\u5f37qi\u01ceng");
		dyzPYFT.add("\u7576d\u00e0ng");
		dyzPYFT.add("\u4f5bf\u00fa");
		dyzPYFT.add("\u8f09z\u00e0i");
		dyzPYFT.add("\u5f8ahu\u00e1i");
		dyzPYFT.add("\u5f8ahu\u00ed");
		dyzPYFT.add("\u5f97d\u011bi");
		dyzPYFT.add("\u8f3ezh\u01cen");
		dyzPYFT.add("\u8f3eni\u01cen");
		dyzPYFT.add("\u9f9cqi\u016b");
		dyzPYFT.add("\u9054t\u00e0");
		dyzPYFT.add("\u9084hu\u00e1n");
		
		// Each title entry maps a bare title to its annotated form. For a key K whose value is K
		// with "(x)" inserted after its third character, getTitlePY(K, type) returns that
		// annotated string. A title missing from the map comes back as "".
		titlePY.put("\u4e00\u526a\u6885\u00b7\u7ea2\u85d5\u9999\u6b8b\u7389\u7c1f\u79cb", "\u4e00\u526a\u6885\u00b7\u7ea2\u85d5\u9999\u6b8b\u7389\u7c1f(di\u00e0n)\u79cb");
		titlePY.put("\u4e0b\u7ec8\u5357\u5c71\u8fc7\u659b\u65af\u5c71\u4eba\u5bbf", "\u4e0b\u7ec8\u5357\u5c71\u8fc7\u659b(h\u00fa)\u65af\u5c71\u4eba\u5bbf(s\u00f9)");
		titlePY.put("\u4e0e\u8bf8\u5b50\u767b\u5c98\u5c71", "\u4e0e\u8bf8\u5b50\u767b\u5c98(xi\u00e0n)\u5c71");
		titlePY.put("\u4e3a\u6709", "\u4e3a(w\u00e8i)\u6709");
		titlePY.put("\u5173\u96ce", "\u5173\u96ce(j\u016b)");
		titlePY.put("\u540c\u9898\u4ed9\u6e38\u89c2", "\u540c\u9898\u4ed9\u6e38\u89c2(gu\u00e0n)");
		titlePY.put("\u542c\u5b89\u4e07\u5584\u5439\u89f1\u7be5\u6b4c", "\u542c\u5b89\u4e07\u5584\u5439\u89f1(b\u00ec)\u7be5(l\u00ec)\u6b4c");
		titlePY.put("\u56fd\u98ce\u00b7\u90b6\u98ce\u00b7\u5f0f\u5fae", "\u56fd\u98ce\u00b7\u90b6(b\u00e8i)\u98ce\u00b7\u5f0f\u5fae");
		titlePY.put("\u56fd\u98ce\u00b7\u90d1\u98ce\u00b7\u5b50\u887f", "\u56fd\u98ce\u00b7\u90d1\u98ce\u00b7\u5b50\u887f(j\u012bn)");
		titlePY.put("\u5915\u6b21\u76f1\u7719\u53bf", "\u5915\u6b21\u76f1(x\u016b)\u7719(y\u00ed)\u53bf");
		titlePY.put("\u591c\u6cca\u725b\u6e1a\u6000\u53e4", "\u591c\u6cca\u725b\u6e1a(zh\u01d4)\u6000\u53e4");
		titlePY.put("\u5949\u6d4e\u9a7f\u91cd\u9001\u4e25\u516c\u56db\u97f5", "\u5949\u6d4e\u9a7f\u91cd(ch\u00f3ng)\u9001\u4e25\u516c\u56db\u97f5");
		titlePY.put("\u5ba3\u5dde\u8c22\u6713\u697c\u996f\u522b\u6821\u4e66\u53d4\u4e91", "\u5ba3\u5dde\u8c22\u6713(ti\u01ceo)\u697c\u996f\u522b\u6821\u4e66\u53d4\u4e91");
		titlePY.put("\u5bab\u8bcd\u00b7\u7389\u697c\u5929\u534a\u8d77\u7b19\u6b4c", "\u5bab\u8bcd\u00b7\u7389\u697c\u5929\u534a\u8d77\u7b19(sh\u0113ng)\u6b4c");
		titlePY.put("\u5bc4\u5168\u6912\u5c71\u4e2d\u9053\u58eb", "\u5bc4\u5168\u6912(ji\u0101o)\u5c71\u4e2d\u9053\u58eb");
		titlePY.put("\u5bc4\u674e\u510b\u5143\u9521", "\u5bc4\u674e\u510b(d\u0101n)\u5143\u9521");
		titlePY.put("\u5bc4\u97e9\u8c0f\u8bae", "\u5bc4\u97e9\u8c0f(ji\u00e0n)\u8bae");
		titlePY.put("\u5c71\u5c45\u79cb\u669d", "\u5c71\u5c45\u79cb\u669d(m\u00edng)");
		titlePY.put("\u5f52\u5d69\u5c71\u4f5c", "\u5f52\u5d69(s\u014dng)\u5c71\u4f5c");
		titlePY.put("\u60af\u519c\uff08\u5176\u4e00\uff09", "\u60af(m\u01d0n)\u519c\uff08\u5176\u4e00\uff09");
		titlePY.put("\u60af\u519c\uff08\u5176\u4e8c\uff09", "\u60af(m\u01d0n)\u519c\uff08\u5176\u4e8c\uff09");
		titlePY.put("\u611f\u9047\u00b7\u5170\u53f6\u6625\u8473\u8564", "\u611f\u9047\u00b7\u5170\u53f6\u6625\u8473(w\u0113i)\u8564(ru\u00ed)");
		titlePY.put("\u6555\u52d2\u6b4c", "\u6555(ch\u00ec)\u52d2\u6b4c");
		titlePY.put("\u65e0\u9898\u00b7\u51e4\u5c3e\u9999\u7f57\u8584\u51e0\u91cd", "\u65e0\u9898\u00b7\u51e4\u5c3e\u9999\u7f57\u8584\u51e0\u91cd(ch\u00f3ng)");
		titlePY.put("\u65e0\u9898\u00b7\u91cd\u5e0f\u6df1\u4e0b\u83ab\u6101\u5802", "\u65e0\u9898\u00b7\u91cd(ch\u00f3ng)\u5e0f\u6df1\u4e0b\u83ab\u6101\u5802");
		titlePY.put("\u65e0\u9898\u00b7\u98d2\u98d2\u4e1c\u98ce\u7ec6\u96e8\u6765", "\u65e0\u9898\u00b7\u98d2(s\u00e0)\u98d2\u4e1c\u98ce\u7ec6\u96e8\u6765");
		titlePY.put("\u6668\u8be3\u8d85\u5e08\u9662\u8bfb\u7985\u7ecf", "\u6668\u8be3(y\u00ec)\u8d85\u5e08\u9662\u8bfb\u7985\u7ecf");
		titlePY.put("\u6708\u4e0b\u72ec\u914c", "\u6708\u4e0b\u72ec\u914c(zhu\u00f3)");
		titlePY.put("\u6708\u4e0b\u72ec\u914c\u56db\u9996\u00b7\u5176\u4e00", "\u6708\u4e0b\u72ec\u914c(zhu\u00f3)\u56db\u9996\u00b7\u5176\u4e00");
		titlePY.put("\u671b\u84df\u95e8", "\u671b\u84df(j\u00ec)\u95e8");
		titlePY.put("\u6742\u8bd7\u00b7\u95fb\u9053\u9ec4\u9f99\u620d", "\u6742\u8bd7\u00b7\u95fb\u9053\u9ec4\u9f99\u620d(sh\u00f9)");
		titlePY.put("\u6c49\u6c5f\u4e34\u773a", "\u6c49\u6c5f\u4e34\u773a(ti\u00e0o)");
		titlePY.put("\u6d63\u6eaa\u6c99\u00b7\u6e38\u8572\u6c34\u6e05\u6cc9\u5bfa", "\u6d63\u6eaa\u6c99\u00b7\u6e38\u8572(q\u00ed)\u6c34\u6e05\u6cc9\u5bfa");
		titlePY.put("\u6d63\u6eaa\u6c99\u00b7\u7c0c\u7c0c\u8863\u5dfe\u843d\u67a3\u82b1", "\u6d63\u6eaa\u6c99\u00b7\u7c0c(s\u00f9)\u7c0c\u8863\u5dfe\u843d\u67a3\u82b1");
		titlePY.put("\u6ec1\u5dde\u897f\u6da7", "\u6ec1(ch\u00fa)\u5dde\u897f\u6da7");
		titlePY.put("\u705e\u4e0a\u79cb\u5c45", "\u705e(b\u00e0)\u4e0a\u79cb\u5c45");
		titlePY.put("\u767b\u9e73\u96c0\u697c", "\u767b\u9e73(gu\u00e0n)\u96c0\u697c");
		titlePY.put("\u79cb\u65e5\u8d74\u9619\u9898\u6f7c\u5173\u9a7f\u697c", "\u79cb\u65e5\u8d74\u9619(qu\u00e8)\u9898\u6f7c\u5173\u9a7f\u697c");
		titlePY.put("\u79ef\u96e8\u8f8b\u5ddd\u5e84\u4f5c", "\u79ef\u96e8\u8f8b(w\u01ceng)\u5ddd\u5e84\u4f5c");
		// Lookups are exact, so this key, which ends in a space, matches only a title passed with
		// that same trailing space. The value keeps the space too, so the returned string ends
		// with it.
		titlePY.put("\u7a1a\u5b50\u5f04\u51b0 ", "\u7a1a(zh\u00ec)\u5b50\u5f04\u51b0 ");
		titlePY.put("\u7ecf\u90b9\u9c81\u796d\u5b54\u5b50\u800c\u53f9\u4e4b", "\u7ecf\u90b9(z\u014du)\u9c81\u796d\u5b54\u5b50\u800c\u53f9\u4e4b");
		titlePY.put("\u7f8c\u6751\u4e09\u9996\u00b7\u5176\u4e09", "\u7f8c(qi\u0101ng)\u6751\u4e09\u9996\u00b7\u5176\u4e09");
		titlePY.put("\u8001\u5c06\u884c", "\u8001\u5c06(ji\u00e0ng)\u884c");
		titlePY.put("\u81f3\u5fb7\u4e8c\u8f7d\u752b\u81ea\u4eac\u91d1\u5149\u95e8\u51fa\u95ee\u9053\u5f52\u51e4\u7fd4\u4e7e\u5143\u521d\u4ece\u5de6\u62fe\u9057\u79fb\u534e\u5dde\u63be\u4e0e\u4eb2\u6545\u522b\u56e0\u51fa\u6b64\u95e8\u6709\u60b2\u5f80\u4e8b", "\u81f3\u5fb7\u4e8c\u8f7d\u752b(f\u01d4)\u81ea\u4eac\u91d1\u5149\u95e8\u51fa\u95ee\u9053\u5f52\u51e4\u7fd4\u4e7e\u5143\u521d\u4ece\u5de6\u62fe\u9057\u79fb\u534e\u5dde\u63be(yu\u00e0n)\u4e0e\u4eb2\u6545\u522b\u56e0\u51fa\u6b64\u95e8\u6709\u60b2\u5f80\u4e8b");
		titlePY.put("\u84b9\u846d", "\u84b9(ji\u0101n)\u846d(ji\u0101)");
		titlePY.put("\u884c\u5bab", "\u884c(x\u00edng)\u5bab");
		titlePY.put("\u89c2\u5208\u9ea6", "\u89c2\u5208(y\u00ec)\u9ea6");
		titlePY.put("\u8c12\u8861\u5cb3\u5e99\u9042\u5bbf\u5cb3\u5bfa\u9898\u95e8\u697c", "\u8c12(y\u00e8)\u8861\u5cb3\u5e99\u9042\u5bbf\u5cb3\u5bfa\u9898\u95e8\u697c");
		titlePY.put("\u8d60\u522b\u00b7\u5a09\u5a09\u8885\u8885\u5341\u4e09\u4f59", "\u8d60\u522b\u00b7\u5a09(p\u012bng)\u5a09\u8885(ni\u01ceo)\u8885\u5341\u4e09\u4f59");
		titlePY.put("\u8d60\u536b\u516b\u5904\u58eb", "\u8d60\u536b\u516b\u5904(ch\u01d4)\u58eb");
		titlePY.put("\u8d60\u8303\u6654\u8bd7", "\u8d60\u8303\u6654(y\u00e8)\u8bd7");
		titlePY.put("\u8d60\u90ed\u7ed9\u4e8b", "\u8d60\u90ed\u7ed9(j\u01d0)\u4e8b");
		titlePY.put("\u8d60\u9619\u4e0b\u88f4\u820d\u4eba", "\u8d60\u9619(qu\u00e8)\u4e0b\u88f4\u820d(sh\u00e8)\u4eba");
		titlePY.put("\u8f8b\u5ddd\u95f2\u5c45\u8d60\u88f4\u79c0\u624d\u8fea", "\u8f8b(w\u01ceng)\u5ddd\u95f2\u5c45\u8d60\u88f4(p\u00e9i)\u79c0\u624d\u8fea");
		titlePY.put("\u8fe2\u8fe2\u7275\u725b\u661f", "\u8fe2(ti\u00e1o)\u8fe2\u7275\u725b\u661f");
		titlePY.put("\u9001\u6893\u5dde\u674e\u4f7f\u541b", "\u9001\u6893(z\u01d0)\u5dde\u674e\u4f7f\u541b");
		titlePY.put("\u9001\u7da6\u6bcb\u6f5c\u843d\u7b2c\u8fd8\u4e61", "\u9001\u7da6(q\u00ed)\u6bcb(w\u00fa)\u6f5c\u843d\u7b2c\u8fd8\u4e61");
		titlePY.put("\u91c7\u6851\u5b50\u00b7\u8f7b\u821f\u77ed\u68f9\u897f\u6e56\u597d", "\u91c7\u6851\u5b50\u00b7\u8f7b\u821f\u77ed\u68f9(zh\u00e0o)\u897f\u6e56\u597d");
		titlePY.put("\u96e8\u9716\u94c3\u00b7\u5bd2\u8749\u51c4\u5207", "\u96e8\u9716(l\u00edn)\u94c3(l\u00edng)\u00b7\u5bd2\u8749\u51c4\u5207");
		titlePY.put("\u9898\u4e34\u5b89\u90b8", "\u9898\u4e34\u5b89\u90b8(d\u01d0)");
		titlePY.put("\u9898\u5927\u5ebe\u5cad\u5317\u9a7f", "\u9898\u5927\u5ebe(y\u01d4)\u5cad\u5317\u9a7f(y\u00ec)");
		titlePY.put("\u996f\u522b\u738b\u5341\u4e00\u5357\u6e38", "\u996f(ji\u00e0n)\u522b\u738b\u5341\u4e00\u5357\u6e38");
		titlePY.put("\u9a6c\u5d6c\u5761", "\u9a6c\u5d6c(w\u00e9i)\u5761");
		titlePY.put("\u9e7f\u67f4", "\u9e7f\u67f4(zh\u00e0i)");
		// The FT title table is filled separately and has its own key spellings. getTitlePY with
		// the FT type never falls back to titlePY, so a title listed only in the plain map returns
		// "" for that type.
		titlePYFT.put("\u4e00\u526a\u6885\u00b7\u7d05\u85d5\u9999\u6b98\u7389\u7c1f\u79cb", "\u4e00\u526a\u6885\u00b7\u7d05\u85d5\u9999\u6b98\u7389\u7c1f(di\u00e0n)\u79cb");
		titlePYFT.put("\u4e0b\u7d42\u5357\u5c71\u904e\u659b\u65af\u5c71\u4eba\u5bbf", "\u4e0b\u7d42\u5357\u5c71\u904e\u659b(h\u00fa)\u65af\u5c71\u4eba\u5bbf(s\u00f9)");
		titlePYFT.put("\u540c\u984c\u4ed9\u904a\u89c0", "\u540c\u984c\u4ed9\u904a\u89c0(gu\u00e0n)");
		titlePYFT.put("\u570b\u98a8\u00b7\u90b6\u98a8\u00b7\u5f0f\u5fae", "\u570b\u98a8\u00b7\u90b6(b\u00e8i)\u98a8\u00b7\u5f0f\u5fae");
		titlePYFT.put("\u570b\u98a8\u00b7\u912d\u98a8\u00b7\u5b50\u887f", "\u570b\u98a8\u00b7\u912d\u98a8\u00b7\u5b50\u887f(j\u012bn)");
		titlePYFT.put("\u5915\u6b21\u76f1\u7719\u7e23", "\u5915\u6b21\u76f1(x\u016b)\u7719(x\u016b)\u7e23");
		titlePYFT.put("\u591c\u6cca\u725b\u6e1a\u61f7\u53e4", "\u591c\u6cca\u725b\u6e1a(zh\u01d4)\u61f7\u53e4");
		titlePYFT.put("\u5949\u6fdf\u9a5b\u91cd\u9001\u56b4\u516c\u56db\u97fb", "\u5949\u6fdf\u9a5b\u91cd(ch\u00f3ng)\u9001\u56b4\u516c\u56db\u97fb");
		titlePYFT.put("\u5ba3\u5dde\u8b1d\u6713\u6a13\u991e\u5225\u6821\u66f8\u53d4\u96f2", "\u5ba3\u5dde\u8b1d\u6713(ti\u01ceo)\u6a13\u991e\u5225\u6821\u66f8\u53d4\u96f2");
		titlePYFT.put("\u5bae\u8a5e\u00b7\u7389\u6a13\u5929\u534a\u8d77\u7b19\u6b4c", "\u5bae\u8a5e\u00b7\u7389\u6a13\u5929\u534a\u8d77\u7b19(sh\u0113ng)\u6b4c");
		titlePYFT.put("\u5bc4\u5168\u6912\u5c71\u4e2d\u9053\u58eb", "\u5bc4\u5168\u6912(ji\u0101o)\u5c71\u4e2d\u9053\u58eb");
		titlePYFT.put("\u5bc4\u674e\u510b\u5143\u932b", "\u5bc4\u674e\u510b(d\u0101n)\u5143\u932b");
		titlePYFT.put("\u5bc4\u97d3\u8aeb\u8b70", "\u5bc4\u97d3\u8aeb(ji\u00e0n)\u8b70");
		titlePYFT.put("\u5c71\u5c45\u79cb\u669d", "\u5c71\u5c45\u79cb\u669d(m\u00edng)");
		titlePYFT.put("\u611f\u9047\u00b7\u862d\u8449\u6625\u8473\u8564", "\u611f\u9047\u00b7\u862d\u8449\u6625\u8473(w\u0113i)\u8564(ru\u00ed)");
		titlePYFT.put("\u61ab\u8fb2\uff08\u5176\u4e00\uff09", "\u61ab(m\u01d0n)\u8fb2\uff08\u5176\u4e00\uff09");
		titlePYFT.put("\u61ab\u8fb2\uff08\u5176\u4e8c\uff09", "\u61ab(m\u01d0n)\u8fb2\uff08\u5176\u4e8c\uff09");
		titlePYFT.put("\u63a1\u6851\u5b50\u00b7\u8f15\u821f\u77ed\u68f9\u897f\u6e56\u597d", "\u63a1\u6851\u5b50\u00b7\u8f15\u821f\u77ed\u68f9(zh\u00e0o)\u897f\u6e56\u597d");
		titlePYFT.put("\u6555\u52d2\u6b4c", "\u6555(ch\u00ec)\u52d2\u6b4c");
		titlePYFT.put("\u6668\u8a63\u8d85\u5e2b\u9662\u8b80\u79aa\u7d93", "\u6668\u8a63(y\u00ec)\u8d85\u5e2b\u9662\u8b80\u79aa\u7d93");
		titlePYFT.put("\u6708\u4e0b\u7368\u914c", "\u6708\u4e0b\u7368\u914c(zhu\u00f3)");
		titlePYFT.put("\u6708\u4e0b\u7368\u914c\u56db\u9996\u00b7\u5176\u4e00", "\u6708\u4e0b\u7368\u914c(zhu\u00f3)\u56db\u9996\u00b7\u5176\u4e00");
		titlePYFT.put("\u671b\u858a\u9580", "\u671b\u858a(j\u00ec)\u9580");
		titlePYFT.put("\u6b78\u5d69\u5c71\u4f5c", "\u6b78\u5d69(s\u014dng)\u5c71\u4f5c");
		titlePYFT.put("\u6d63\u6eaa\u6c99\u00b7\u7c0c\u7c0c\u8863\u5dfe\u843d\u68d7\u82b1", "\u6d63\u6eaa\u6c99\u00b7\u7c0c(s\u00f9)\u7c0c\u8863\u5dfe\u843d\u68d7\u82b1");
		titlePYFT.put("\u6d63\u6eaa\u6c99\u00b7\u904a\u8604\u6c34\u6e05\u6cc9\u5bfa", "\u6d63\u6eaa\u6c99\u00b7\u904a\u8604(q\u00ed)\u6c34\u6e05\u6cc9\u5bfa");
		titlePYFT.put("\u6ec1\u5dde\u897f\u6f97", "\u6ec1(ch\u00fa)\u5dde\u897f\u6f97");
		titlePYFT.put("\u6f22\u6c5f\u81e8\u773a", "\u6f22\u6c5f\u81e8\u773a(ti\u00e0o)");
		titlePYFT.put("\u705e\u4e0a\u79cb\u5c45", "\u705e(b\u00e0)\u4e0a\u79cb\u5c45");
		titlePYFT.put("\u70ba\u6709", "\u70ba(w\u00e8i)\u6709");
		titlePYFT.put("\u7121\u984c\u00b7\u91cd\u5e43\u6df1\u4e0b\u83ab\u6101\u5802", "\u7121\u984c\u00b7\u91cd(ch\u00f3ng)\u5e43\u6df1\u4e0b\u83ab\u6101\u5802");
		titlePYFT.put("\u7121\u984c\u00b7\u98af\u98af\u6771\u98a8\u7d30\u96e8\u4f86", "\u7121\u984c\u00b7\u98af(s\u00e0)\u98af\u6771\u98a8\u7d30\u96e8\u4f86");
		titlePYFT.put("\u7121\u984c\u00b7\u9cf3\u5c3e\u9999\u7f85\u8584\u5e7e\u91cd", "\u7121\u984c\u00b7\u9cf3\u5c3e\u9999\u7f85\u8584\u5e7e\u91cd(ch\u00f3ng)");
		titlePYFT.put("\u767b\u9e1b\u96c0\u6a13", "\u767b\u9e1b(gu\u00e0n)\u96c0\u6a13");
		titlePYFT.put("\u79cb\u65e5\u8d74\u95d5\u984c\u6f7c\u95dc\u9a5b\u6a13", "\u79cb\u65e5\u8d74\u95d5(qu\u00e8)\u984c\u6f7c\u95dc\u9a5b\u6a13");
		titlePYFT.put("\u7a1a\u5b50\u5f04\u51b0 ", "\u7a1a(zh\u00ec)\u5b50\u5f04\u51b0 ");
		titlePYFT.put("\u7a4d\u96e8\u8f1e\u5ddd\u838a\u4f5c", "\u7a4d\u96e8\u8f1e(w\u01ceng)\u5ddd\u838a\u4f5c");
		titlePYFT.put("\u7f8c\u6751\u4e09\u9996\u00b7\u5176\u4e09", "\u7f8c(qi\u0101ng)\u6751\u4e09\u9996\u00b7\u5176\u4e09");
		titlePYFT.put("\u8001\u5c07\u884c", "\u8001\u5c07(ji\u00e0ng)\u884c");
		titlePYFT.put("\u807d\u5b89\u842c\u5584\u5439\u89f1\u7be5\u6b4c", "\u807d\u5b89\u842c\u5584\u5439\u89f1(b\u00ec)\u7be5(l\u00ec)\u6b4c");
		titlePYFT.put("\u81f3\u5fb7\u4e8c\u8f09\u752b\u81ea\u4eac\u91d1\u5149\u9580\u51fa\u554f\u9053\u6b78\u9cf3\u7fd4\u4e7e\u5143\u521d\u5f9e\u5de6\u62fe\u907a\u79fb\u83ef\u5dde\u63be\u8207\u89aa\u6545\u5225\u56e0\u51fa\u6b64\u9580\u6709\u60b2\u5f80\u4e8b", "\u81f3\u5fb7\u4e8c\u8f09\u752b(f\u01d4)\u81ea\u4eac\u91d1\u5149\u9580\u51fa\u554f\u9053\u6b78\u9cf3\u7fd4\u4e7e\u5143\u521d\u5f9e\u5de6\u62fe\u907a\u79fb\u83ef\u5dde\u63be(yu\u00e0n)\u8207\u89aa\u6545\u5225\u56e0\u51fa\u6b64\u9580\u6709\u60b2\u5f80\u4e8b");
		titlePYFT.put("\u84b9\u846d", "\u84b9(ji\u0101n)\u846d(ji\u0101)");
		titlePYFT.put("\u884c\u5bae", "\u884c(x\u00edng)\u5bae");
		titlePYFT.put("\u89c0\u5208\u9ea5", "\u89c0\u5208(y\u00ec)\u9ea5");
		titlePYFT.put("\u8b01\u8861\u5cb3\u5edf\u9042\u5bbf\u5dbd\u5bfa\u984c\u9580\u6a13", "\u8b01(y\u00e8)\u8861\u5cb3\u5edf\u9042\u5bbf\u5dbd\u5bfa\u984c\u9580\u6a13");
		titlePYFT.put("\u8d08\u8303\u66c4\u8a69", "\u8d08\u8303\u66c4(y\u00e8)\u8a69");
		titlePYFT.put("\u8d08\u885b\u516b\u8655\u58eb", "\u8d08\u885b\u516b\u8655(ch\u01d4)\u58eb");
		titlePYFT.put("\u8d08\u90ed\u7d66\u4e8b", "\u8d08\u90ed\u7d66(j\u01d0)\u4e8b");
		titlePYFT.put("\u8d08\u95d5\u4e0b\u88f4\u820d\u4eba", "\u8d08\u95d5(qu\u00e8)\u4e0b\u88f4\u820d(sh\u00e8)\u4eba");
		titlePYFT.put("\u8f1e\u5ddd\u9592\u5c45\u8d08\u88f4\u79c0\u624d\u8fea", "\u8f1e(w\u01ceng)\u5ddd\u9592\u5c45\u8d08\u88f4(p\u00e9i)\u79c0\u624d\u8fea");
		titlePYFT.put("\u8fe2\u8fe2\u727d\u725b\u661f", "\u8fe2(ti\u00e1o)\u8fe2\u727d\u725b\u661f");
		titlePYFT.put("\u9001\u6893\u5dde\u674e\u4f7f\u541b", "\u9001\u6893(z\u01d0)\u5dde\u674e\u4f7f\u541b");
		titlePYFT.put("\u9001\u7da6\u6bcb\u6f5b\u843d\u7b2c\u9084\u9109", "\u9001\u7da6(q\u00ed)\u6bcb(w\u00fa)\u6f5b\u843d\u7b2c\u9084\u9109");
		titlePYFT.put("\u95dc\u96ce", "\u95dc\u96ce(j\u016b)");
		titlePYFT.put("\u96dc\u8a69\u00b7\u805e\u9053\u9ec3\u9f8d\u620d", "\u96dc\u8a69\u00b7\u805e\u9053\u9ec3\u9f8d\u620d(sh\u00f9)");
		titlePYFT.put("\u96e8\u9716\u9234\u00b7\u5bd2\u87ec\u60bd\u5207", "\u96e8\u9716(l\u00edn)\u9234(l\u00edng)\u00b7\u5bd2\u87ec\u60bd\u5207");
		titlePYFT.put("\u984c\u5927\u5ebe\u5dba\u5317\u9a5b", "\u984c\u5927\u5ebe(y\u01d4)\u5dba\u5317\u9a5b(y\u00ec)");
		titlePYFT.put("\u984c\u81e8\u5b89\u90b8", "\u984c\u81e8\u5b89\u90b8(d\u01d0)");
		titlePYFT.put("\u991e\u5225\u738b\u5341\u4e00\u5357\u904a", "\u991e(ji\u00e0n)\u5225\u738b\u5341\u4e00\u5357\u904a");
		titlePYFT.put("\u99ac\u5d6c\u5761", "\u99ac\u5d6c(w\u00e9i)\u5761");
		titlePYFT.put("\u9e7f\u67f4", "\u9e7f\u67f4(zh\u00e0i)");
		
		// HashMap.put replaces any existing value for an equal key, so if the same name were
		// listed twice, the later line in this block would decide the reading that getAuthorPY
		// returns.
		authorPYFT.put("\u4e8e\u8b19", "y\u00fa qi\u0101n");
		authorPYFT.put("\u65bc\u9d60", "y\u00fa h\u00fa");
		authorPYFT.put("\u4f5a\u540d", "y\u00ec m\u00edng");
		authorPYFT.put("\u5070\u905c", "xi\u00e8 x\u00f9n");
		authorPYFT.put("\u50e7\u768e\u7136", "s\u0113ng ji\u01ceo r\u00e1n");
		authorPYFT.put("\u5143\u597d\u554f", "yu\u00e1n h\u00e0o w\u00e8n");
		authorPYFT.put("\u5143\u7a39", "yu\u00e1n zh\u011bn");
		authorPYFT.put("\u5143\u7d50", "yu\u00e1n ji\u00e9");
		authorPYFT.put("\u5289\u514b\u838a", "li\u00fa k\u00e8 zhu\u0101ng");
		authorPYFT.put("\u5289\u57fa", "li\u00fa j\u012b");
		authorPYFT.put("\u5289\u5e0c\u5937", "li\u00fa x\u012b y\u00ed");
		authorPYFT.put("\u5289\u5fb9", "li\u00fa ch\u00e8");
		authorPYFT.put("\u5289\u65b9\u5e73", "li\u00fa f\u0101ng p\u00edng");
		authorPYFT.put("\u5289\u7718\u865b", "li\u00fa sh\u00e8n x\u016b");
		authorPYFT.put("\u5289\u798e", "li\u00fa zh\u0113n");
		authorPYFT.put("\u5289\u79b9\u932b", "li\u00fa y\u01d4 x\u012b");
		authorPYFT.put("\u5289\u90a6", "li\u00fa b\u0101ng");
		authorPYFT.put("\u5289\u9577\u537f", "l\u00edu zh\u01ceng q\u012bng");
		authorPYFT.put("\u76e7\u6885\u5761", "l\u00fa m\u00e9i p\u014d");
		authorPYFT.put("\u76e7\u7167\u9130", "l\u00fa zh\u00e0o l\u00edn");
		authorPYFT.put("\u76e7\u7db8", "l\u00fa l\u00fan");
		authorPYFT.put("\u8449\u7d39\u7fc1", "y\u00e8 sh\u00e0o w\u0113ng");
		authorPYFT.put("\u53f8\u7a7a\u66d9", "s\u012b k\u014dng sh\u01d4");
		authorPYFT.put("\u53f8\u99ac\u5149", "s\u012b m\u01ce gu\u0101ng");
		authorPYFT.put("\u5442\u5ca9", "l\u01da y\u00e1n");
		authorPYFT.put("\u5433\u5747", "w\u00fa j\u016bn");
		authorPYFT.put("\u5510\u5bc5", "t\u00e1ng y\u00edn");
		authorPYFT.put("\u5510\u7384\u5b97", "t\u00e1ng xu\u00e1n z\u014dng");
		authorPYFT.put("\u590f\u5b8c\u6df3", "xi\u00e0 w\u00e1n ch\u00fan");
		authorPYFT.put("\u592a\u4e0a\u96b1\u8005", "t\u00e0i sh\u00e0n\u0261 y\u01d0n zh\u011b");
		authorPYFT.put("\u5b5f\u6d69\u7136", "m\u00e8ng h\u00e0o r\u00e1n");
		authorPYFT.put("\u5b5f\u90ca", "m\u00e8ng ji\u0101o");
		authorPYFT.put("\u5b8b\u4e4b\u554f", "s\u00f2ng zh\u012b w\u00e8n");
		authorPYFT.put("\u5b8b\u51cc\u96f2", "s\u00f2ng l\u00edng y\u00fan");
		authorPYFT.put("\u5b8b\u7941", "s\u00f2ng q\u00ed");
		authorPYFT.put("\u5c91\u53c3", "c\u00e9n sh\u0113n");
		authorPYFT.put("\u5cb3\u98db", "yu\u00e8 f\u0113i");
		authorPYFT.put("\u5d14\u8b77", "cu\u012b h\u00f9");
		authorPYFT.put("\u5d14\u66d9", "cu\u012b sh\u01d4");
		authorPYFT.put("\u5d14\u5857", "cu\u012b t\u00fa");
		authorPYFT.put("\u5d14\u90ca", "cu\u012b ji\u0101o");
		authorPYFT.put("\u5d14\u9865", "cu\u012b h\u00e0o");
		authorPYFT.put("\u5e38\u5efa", "ch\u00e1ng ji\u00e0n");
		authorPYFT.put("\u5eb7\u6d77", "k\u0101ng h\u01cei");
		authorPYFT.put("\u5f35\u55ac", "zh\u0101ng qi\u00e1o");
		authorPYFT.put("\u5f35\u4e5d\u9f61", "zh\u0101ng ji\u01d4 l\u00edng");
		authorPYFT.put("\u5f35\u4fde", "zh\u0101ng y\u00fa");
		authorPYFT.put("\u5f35\u990a\u6d69", "zh\u0101ng y\u01ceng h\u00e0o");
		authorPYFT.put("\u5f35\u5fd7\u548c", "zh\u0101ng zh\u00ec h\u00e9");
		authorPYFT.put("\u5f35\u65ed", "zh\u0101ng x\u00f9");
		authorPYFT.put("\u5f35\u6ccc", "zh\u0101n\u0261\u2002m\u00ec");
		authorPYFT.put("\u5f35\u795c", "zh\u0101ng h\u00f9");
		authorPYFT.put("\u5f35\u7c4d", "zh\u0101ng j\u00ed");
		authorPYFT.put("\u5f35\u7e7c", "zh\u0101ng j\u00ec");
		authorPYFT.put("\u5f35\u8012", "zh\u0101ng l\u011bi");
		authorPYFT.put("\u5f35\u82e5\u865b", "zh\u0101n\u0261 ru\u00f2 x\u016b");
		authorPYFT.put("\u5f90\u5924", "x\u00fa y\u00edn");
		authorPYFT.put("\u5f90\u9249", "x\u00fa xu\u00e0n");
		authorPYFT.put("\u5fd7\u5357", "zh\u00ec n\u00e1n");
		authorPYFT.put("\u60e0\u80fd", "hu\u00ec n\u00e9ng");
		authorPYFT.put("\u621a\u7e7c\u5149", "q\u012b j\u00ec gu\u0101ng");
		authorPYFT.put("\u6234\u53d4\u502b", "d\u00e0i sh\u016b l\u00fan");
		authorPYFT.put("\u6234\u5fa9\u53e4", "d\u00e0i f\u00f9 g\u01d4");
		authorPYFT.put("\u6587\u5929\u7965", "w\u00e9n ti\u0101n xi\u00e1ng");
		authorPYFT.put("\u6587\u5fb5\u660e", "w\u00e9n zh\u0113ng m\u00edng");
		authorPYFT.put("\u65b9\u56de", "f\u0101ng hu\u00ed");
		authorPYFT.put("\u65bd\u80a9\u543e", "sh\u012b ji\u0101n w\u00fa");
		authorPYFT.put("\u664f\u6b8a", "y\u00e0n sh\u016b");
		authorPYFT.put("\u667a\u751f", "zh\u00ec sh\u0113ng");
		authorPYFT.put("\u66f9\u64cd", "c\u00e1o c\u0101o");
		authorPYFT.put("\u66f9\u9b06", "c\u00e1o s\u014dng");
		authorPYFT.put("\u66f9\u690d", "c\u00e1o zh\u00ed");
		authorPYFT.put("\u66fe\u5e7e", "z\u0113ng j\u01d0");
		authorPYFT.put("\u66fe\u978f", "z\u0113ng g\u01d2ng");
		authorPYFT.put("\u6731\u6176\u9918", "zh\u016b q\u00ecn\u0261 y\u00fa");
		authorPYFT.put("\u6731\u6566\u5112", "zh\u016b d\u016bn r\u00fa");
		authorPYFT.put("\u6731\u71b9", "zh\u016b x\u012b");
		authorPYFT.put("\u6b0a\u5fb7\u8f3f", "qu\u00e1n d\u00e9 y\u00fa");
		authorPYFT.put("\u674e\u4e4b\u5100", "l\u01d0 zh\u012b y\u00ed");
		authorPYFT.put("\u674e\u5546\u96b1", "l\u01d0 sh\u0101ng y\u01d0n");
		authorPYFT.put("\u674e\u5da0", "l\u01d0 qi\u00e1o");
		authorPYFT.put("\u674e\u958b\u5148", "l\u01d0 k\u0101i xi\u0101n");
		authorPYFT.put("\u674e\u6e05\u7167", "l\u01d0 q\u012bng zh\u00e0o");
		authorPYFT.put("\u674e\u715c", "l\u01d0 y\u00f9");
		authorPYFT.put("\u674e\u767d", "l\u01d0 b\u00e1i");
		authorPYFT.put("\u674e\u76ca", "l\u01d0 y\u00ec");
		authorPYFT.put("\u674e\u7aef", "l\u01d0 du\u0101n");
		authorPYFT.put("\u674e\u7d33", "l\u01d0 sh\u0113n");
		authorPYFT.put("\u674e\u8cc0", "l\u01d0 h\u00e8");
		authorPYFT.put("\u674e\u980e", "l\u01d0 q\u00ed");
		authorPYFT.put("\u675c\u5be9\u8a00", "d\u00f9 sh\u011bn y\u00e1n");
		authorPYFT.put("\u675c\u7267", "d\u00f9 m\u00f9");
		authorPYFT.put("\u675c\u752b", "d\u00f9 f\u01d4");
		authorPYFT.put("\u675c\u79cb\u5a18", "d\u00f9 qi\u016b ni\u00e1ng");
		authorPYFT.put("\u675c\u8012", "d\u00f9 l\u011bi");
		authorPYFT.put("\u675c\u8340\u9db4", "d\u00f9 x\u00fan h\u00e8");
		authorPYFT.put("\u4f86\u9d60", "l\u00e1i h\u00fa");
		authorPYFT.put("\u694a\u842c\u91cc", "y\u00e1ng w\u00e0n l\u01d0");
		authorPYFT.put("\u694a\u614e", "y\u00e1ng sh\u00e8n");
		authorPYFT.put("\u694a\u70af", "y\u00e1ng ji\u01d2ng");
		authorPYFT.put("\u694a\u7e7c\u76db", "y\u00e1ng j\u00ec sh\u00e8ng");
		authorPYFT.put("\u6797\u5247\u5f90", "l\u00edn z\u00e9 x\u00fa");
		authorPYFT.put("\u6797\u5347", "l\u00edn sh\u0113ng");
		authorPYFT.put("\u6797\u5091", "l\u00edn ji\u00e9");
		authorPYFT.put("\u6797\u900b", "l\u00edn b\u016b");
		authorPYFT.put("\u67e5\u614e\u884c", "zh\u0101 sh\u00e8n x\u00edng");
		authorPYFT.put("\u67f3\u4e2d\u5eb8", "li\u01d4 zh\u014dng y\u014dng");
		authorPYFT.put("\u67f3\u5b97\u5143", "li\u01d4 z\u014dng yu\u00e1n");
		authorPYFT.put("\u67f3\u6c38", "li\u01d4 y\u01d2ng");
		authorPYFT.put("\u6885\u582f\u81e3", "m\u00e9i y\u00e1o ch\u00e9n");
		authorPYFT.put("\u6b50\u967d\u4fee", "\u014du y\u00e1ng xi\u016b");
		authorPYFT.put("\u6bdb\u6fa4\u6771", "m\u00e1o z\u00e9 d\u014dn\u0261");
		authorPYFT.put("\u6f22\u6a02\u5e9c", "h\u00e0n yu\u00e8 f\u01d4");
		authorPYFT.put("\u6c6a\u6d19", "w\u0101ng zh\u016b");
		authorPYFT.put("\u6c88\u4f7a\u671f", "sh\u011bn qu\u00e1n q\u012b");
		authorPYFT.put("\u6eab\u5ead\u7b60", "w\u0113n t\u00edng y\u00fan");
		authorPYFT.put("\u738b\u4e4b\u6e19", "w\u00e1ng zh\u012b hu\u00e0n");
		authorPYFT.put("\u738b\u4ee4", "w\u00e1ng l\u00ecng");
		authorPYFT.put("\u738b\u5195", "w\u00e1ng mi\u01cen");
		authorPYFT.put("\u738b\u52c3", "w\u00e1ng b\u00f3");
		authorPYFT.put("\u738b\u5b89\u77f3", "w\u00e1ng \u0101n sh\u00ed");
		authorPYFT.put("\u738b\u5efa", "w\u00e1ng ji\u00e0n");
		authorPYFT.put("\u738b\u660c\u9f61", "w\u00e1ng ch\u0101ng l\u00edng");
		authorPYFT.put("\u738b\u7063", "w\u00e1ng w\u0101n");
		authorPYFT.put("\u738b\u78d0", "w\u00e1ng p\u00e1n");
		authorPYFT.put("\u738b\u7c4d", "w\u00e1ng j\u00ed");
		authorPYFT.put("\u738b\u7e3e", "w\u00e1ng j\u00ec");
		authorPYFT.put("\u738b\u7dad", "w\u00e1ng w\u00e9i");
		authorPYFT.put("\u738b\u7ff0", "w\u00e1ng h\u00e0n");
		authorPYFT.put("\u738b\u89c0", "w\u00e1ng gu\u0101n");
		authorPYFT.put("\u738b\u8c9e\u767d", "w\u00e1ng zh\u0113n b\u00e1i");
		authorPYFT.put("\u738b\u99d5", "w\u00e1ng ji\u00e0");
		authorPYFT.put("\u767d\u5c45\u6613", "b\u00e1i j\u016b y\u00ec");
		authorPYFT.put("\u767d\u6a38", "b\u00e1i p\u01d4");
		authorPYFT.put("\u7687\u752b\u5189", "hu\u00e1ng f\u01d4 r\u01cen");
		authorPYFT.put("\u76ae\u65e5\u4f11", "p\u00ed r\u00ec xi\u016b");
		authorPYFT.put("\u7956\u8a60", "z\u01d4 y\u01d2ng");
		authorPYFT.put("\u795d\u5141\u660e", "zh\u00f9 y\u01d4n m\u00edng");
		authorPYFT.put("\u795d\u679d\u5c71", "zh\u00f9 zh\u012b sh\u0101n");
		authorPYFT.put("\u79cb\u747e", "qi\u016b j\u01d0n");
		authorPYFT.put("\u79e6\u89c0", "q\u00edn gu\u0101n");
		authorPYFT.put("\u79e6\u97dc\u7389", "q\u00edn t\u0101o y\u00f9");
		authorPYFT.put("\u7a0b\u9865", "ch\u00e9ng h\u00e0o");
		authorPYFT.put("\u7ac7\u5e38", "d\u00f2u ch\u00e1ng");
		authorPYFT.put("\u7da6\u6bcb\u6f5b", "q\u00ed w\u00fa qi\u00e1n");
		authorPYFT.put("\u7d0d\u862d\u6027\u5fb7", "n\u00e0 l\u00e1n x\u00ecng d\u00e9");
		authorPYFT.put("\u7e46\u6c0f\u5b50", "mi\u00e0o sh\u00ec z\u01d0");
		authorPYFT.put("\u7f85\u96b1", "lu\u00f3 y\u01d0n");
		authorPYFT.put("\u7fc1\u5377", "w\u0113ng ju\u00e0n");
		authorPYFT.put("\u80e1\u4ee4\u80fd", "h\u00fa l\u00ecng n\u00e9ng");
		authorPYFT.put("\u8607\u5c0f\u59b9", "s\u016b xi\u01ceo m\u00e8i");
		authorPYFT.put("\u8607\u821c\u6b3d", "s\u016b sh\u00f9n q\u012bn");
		authorPYFT.put("\u8607\u8efe", "s\u016b sh\u00ec");
		authorPYFT.put("\u8607\u9e9f", "s\u016b l\u00edn");
		authorPYFT.put("\u8303\u4ef2\u6df9", "f\u00e0n zh\u00f2ng y\u0101n");
		authorPYFT.put("\u8303\u6210\u5927", "f\u00e0n ch\u00e9ng d\u00e0");
		authorPYFT.put("\u8340\u5b50", "x\u00fan z\u01d0");
		authorPYFT.put("\u859b\u7469", "xu\u0113 y\u00edng");
		authorPYFT.put("\u859b\u9022", "xu\u0113 f\u00e9ng");
		authorPYFT.put("\u865e\u4e16\u5357", "y\u00fa sh\u00ec n\u00e1n");
		authorPYFT.put("\u865e\u4f3c\u826f", "y\u00fa s\u00ec li\u00e1ng");
		authorPYFT.put("\u865e\u59ec", "y\u00fa j\u012b");
		authorPYFT.put("\u8881\u679a", "yu\u00e1n m\u00e9i");
		authorPYFT.put("\u88f4\u8fea", "p\u00e9i d\u00ed");
		authorPYFT.put("\u897f\u9119\u4eba", "x\u012b b\u01d0 r\u00e9n");
		authorPYFT.put("\u8a31\u6e3e", "x\u01d4\u2002h\u00fan");
		authorPYFT.put("\u8a69\u7d93", "sh\u012b j\u012bng");
		authorPYFT.put("\u8b5a\u55e3\u540c", "t\u00e1n s\u00ec t\u00f3ng");
		authorPYFT.put("\u8cc0\u77e5\u7ae0", "h\u00e8 zh\u012b zh\u0101ng");
		authorPYFT.put("\u8cc8\u5cf6", "ji\u01ce d\u01ceo");
		authorPYFT.put("\u8d99\u560f", "zh\u00e0o g\u01d4");
		authorPYFT.put("\u8d99\u5e2b\u79c0", "zh\u00e0o sh\u012b xi\u00f9");
		authorPYFT.put("\u8d99\u7ffc", "zh\u00e0o y\u00ec");
		authorPYFT.put("\u8f9b\u68c4\u75be", "x\u012bn q\u00ec j\u00ed");
		authorPYFT.put("\u90b1\u7232", "qi\u016b w\u00e9i");
		authorPYFT.put("\u90b5\u96cd", "sh\u00e0o y\u014dng");
		authorPYFT.put("\u90ce\u58eb\u5143", "l\u00e1ng sh\u00ec yu\u00e1n");
		authorPYFT.put("\u912d\u601d\u8096", "zh\u00e8ng s\u012b xi\u00e0o");
		authorPYFT.put("\u912d\u677f\u6a4b", "zh\u00e8ng b\u01cen qi\u00e1o");
		authorPYFT.put("\u912d\u71ee", "zh\u00e8ng xi\u00e8");
		authorPYFT.put("\u912d\u754b", "zh\u00e8ng ti\u00e1n");
		authorPYFT.put("\u91d1\u660c\u7dd2", "j\u012bn ch\u0101ng x\u00f9");
		authorPYFT.put("\u9322\u798f", "qi\u00e1n f\u00fa");
		authorPYFT.put("\u9322\u8d77", "qi\u00e1n q\u01d0");
		authorPYFT.put("\u9678\u51f1", "l\u00f9 k\u01cei");
		authorPYFT.put("\u9678\u6e38", "l\u00f9 y\u00f3u");
		authorPYFT.put("\u9673\u8207\u7fa9", "ch\u00e9n y\u01d4 y\u00ec");
		authorPYFT.put("\u9673\u65bc\u4e4b", "ch\u00e9n y\u00fa zh\u012b");
		authorPYFT.put("\u9673\u5b50\u6602", "ch\u00e9n z\u01d0 \u00e1ng");
		authorPYFT.put("\u9673\u5e2b\u9053", "ch\u00e9n sh\u012b d\u00e0o");
		authorPYFT.put("\u9673\u6587\u8ff0", "ch\u00e9n w\u00e9n sh\u00f9");
		authorPYFT.put("\u9673\u9676", "ch\u00e9n t\u00e1o");
		authorPYFT.put("\u9676\u6df5\u660e", "t\u00e1o yu\u0101n m\u00edng");
		authorPYFT.put("\u96f7\u9707", "l\u00e9i zh\u00e8n");
		authorPYFT.put("\u97cb\u838a", "w\u00e9i zhu\u0101ng");
		authorPYFT.put("\u97cb\u61c9\u7269", "w\u00e9i y\u012bng w\u00f9");
		authorPYFT.put("\u97d3\u5053", "h\u00e1n w\u00f2");
		authorPYFT.put("\u97d3\u6108", "h\u00e1n y\u00f9");
		authorPYFT.put("\u97d3\u7fc3", "h\u00e1n h\u00f3ng");
		authorPYFT.put("\u97d3\u7fdd", "h\u00e1n h\u00f3ng");
		authorPYFT.put("\u9805\u7fbd", "xi\u00e0ng y\u01d4");
		authorPYFT.put("\u9867\u6cc1", "g\u00f9 ku\u00e0ng");
		authorPYFT.put("\u984f\u4ec1\u9b31", "y\u00e1n r\u00e9n y\u00f9");
		authorPYFT.put("\u984f\u771f\u537f", "y\u00e1n zh\u0113n q\u012bng");
		authorPYFT.put("\u99ac\u6234", "m\u01ce d\u00e0i");
		authorPYFT.put("\u99ac\u81f4\u9060", "m\u01ce zh\u00ec yu\u01cen");
		authorPYFT.put("\u99f1\u8cd3\u738b", "lu\u00f2 b\u012bn w\u00e1ng");
		authorPYFT.put("\u9ad8\u9069", "g\u0101o sh\u00ec");
		authorPYFT.put("\u9ad8\u99e2", "g\u0101o pi\u00e1n");
		authorPYFT.put("\u9ad8\u9f0e", "g\u0101o d\u01d0ng");
		authorPYFT.put("\u9ec3\u589e", "hu\u00e1ng z\u0113ng");
		authorPYFT.put("\u9ec3\u5de2", "hu\u00e1ng ch\u00e1o");
		authorPYFT.put("\u9ec3\u5ead\u5805", "hu\u00e1ng t\u00edng ji\u0101n");
		authorPYFT.put("\u9ec3\u6af1\u79aa\u5e2b", "hu\u00e1ng ni\u00e8 ch\u00e1n sh\u012b");
		authorPYFT.put("\u9f94\u81ea\u73cd", "g\u014dng z\u00ec zh\u0113n");
		
		// The plain author map is filled after the FT one. Because they are separate maps, the
		// fill order has no effect on either lookup, and getAuthorPY reads only the map that
		// matches the type.
		authorPY.put("\u4e8e\u8c26", "y\u00fa qi\u0101n");
		authorPY.put("\u4e8e\u9e44", "y\u00fa h\u00fa");
		authorPY.put("\u4f5a\u540d", "y\u00ec m\u00edng");
		authorPY.put("\u5070\u900a", "xi\u00e8 x\u00f9n");
		authorPY.put("\u50e7\u768e\u7136", "s\u0113ng ji\u01ceo r\u00e1n");
		authorPY.put("\u5143\u597d\u95ee", "yu\u00e1n h\u00e0o w\u00e8n");
		authorPY.put("\u5143\u7a39", "yu\u00e1n zh\u011bn");
		authorPY.put("\u5143\u7ed3", "yu\u00e1n ji\u00e9");
		authorPY.put("\u5218\u514b\u5e84", "li\u00fa k\u00e8 zhu\u0101ng");
		authorPY.put("\u5218\u57fa", "li\u00fa j\u012b");
		authorPY.put("\u5218\u5e0c\u5937", "li\u00fa x\u012b y\u00ed");
		authorPY.put("\u5218\u5f7b", "li\u00fa ch\u00e8");
		authorPY.put("\u5218\u65b9\u5e73", "li\u00fa f\u0101ng p\u00edng");
		authorPY.put("\u5218\u7718\u865a", "li\u00fa sh\u00e8n x\u016b");
		authorPY.put("\u5218\u796f", "li\u00fa zh\u0113n");
		authorPY.put("\u5218\u79b9\u9521", "li\u00fa y\u01d4 x\u012b");
		authorPY.put("\u5218\u90a6", "li\u00fa b\u0101ng");
		authorPY.put("\u5218\u957f\u537f", "l\u00edu zh\u01ceng q\u012bng");
		authorPY.put("\u5362\u6885\u5761", "l\u00fa m\u00e9i p\u014d");
		authorPY.put("\u5362\u7167\u90bb", "l\u00fa zh\u00e0o l\u00edn");
		authorPY.put("\u5362\u7eb6", "l\u00fa l\u00fan");
		authorPY.put("\u53f6\u7ecd\u7fc1", "y\u00e8 sh\u00e0o w\u0113ng");
		authorPY.put("\u53f8\u7a7a\u66d9", "s\u012b k\u014dng sh\u01d4");
		authorPY.put("\u53f8\u9a6c\u5149", "s\u012b m\u01ce gu\u0101ng");
		authorPY.put("\u5415\u5ca9", "l\u01da y\u00e1n");
		authorPY.put("\u5434\u5747", "w\u00fa j\u016bn");
		authorPY.put("\u5510\u5bc5", "t\u00e1ng y\u00edn");
		authorPY.put("\u5510\u7384\u5b97", "t\u00e1ng xu\u00e1n z\u014dng");
		authorPY.put("\u590f\u5b8c\u6df3", "xi\u00e0 w\u00e1n ch\u00fan");
		authorPY.put("\u592a\u4e0a\u9690\u8005", "t\u00e0i sh\u00e0n\u0261 y\u01d0n zh\u011b");
		authorPY.put("\u5b5f\u6d69\u7136", "m\u00e8ng h\u00e0o r\u00e1n");
		authorPY.put("\u5b5f\u90ca", "m\u00e8ng ji\u0101o");
		authorPY.put("\u5b8b\u4e4b\u95ee", "s\u00f2ng zh\u012b w\u00e8n");
		authorPY.put("\u5b8b\u51cc\u4e91", "s\u00f2ng l\u00edng y\u00fan");
		authorPY.put("\u5b8b\u7941", "s\u00f2ng q\u00ed");
		authorPY.put("\u5c91\u53c2", "c\u00e9n sh\u0113n");
		authorPY.put("\u5cb3\u98de", "yu\u00e8 f\u0113i");
		authorPY.put("\u5d14\u62a4", "cu\u012b h\u00f9");
		authorPY.put("\u5d14\u66d9", "cu\u012b sh\u01d4");
		authorPY.put("\u5d14\u6d82", "cu\u012b t\u00fa");
		authorPY.put("\u5d14\u90ca", "cu\u012b ji\u0101o");
		authorPY.put("\u5d14\u98a2", "cu\u012b h\u00e0o");
		authorPY.put("\u5e38\u5efa", "ch\u00e1ng ji\u00e0n");
		authorPY.put("\u5eb7\u6d77", "k\u0101ng h\u01cei");
		authorPY.put("\u5f20\u4e54", "zh\u0101ng qi\u00e1o");
		authorPY.put("\u5f20\u4e5d\u9f84", "zh\u0101ng ji\u01d4 l\u00edng");
		authorPY.put("\u5f20\u4fde", "zh\u0101ng y\u00fa");
		authorPY.put("\u5f20\u517b\u6d69", "zh\u0101ng y\u01ceng h\u00e0o");
		authorPY.put("\u5f20\u5fd7\u548c", "zh\u0101ng zh\u00ec h\u00e9");
		authorPY.put("\u5f20\u65ed", "zh\u0101ng x\u00f9");
		authorPY.put("\u5f20\u6ccc", "zh\u0101n\u0261\u2002m\u00ec");
		authorPY.put("\u5f20\u795c", "zh\u0101ng h\u00f9");
		authorPY.put("\u5f20\u7c4d", "zh\u0101ng j\u00ed");
		authorPY.put("\u5f20\u7ee7", "zh\u0101ng j\u00ec");
		authorPY.put("\u5f20\u8012", "zh\u0101ng l\u011bi");
		authorPY.put("\u5f20\u82e5\u865a", "zh\u0101n\u0261 ru\u00f2 x\u016b");
		authorPY.put("\u5f90\u5924", "x\u00fa y\u00edn");
		authorPY.put("\u5f90\u94c9", "x\u00fa xu\u00e0n");
		authorPY.put("\u5fd7\u5357", "zh\u00ec n\u00e1n");
		authorPY.put("\u60e0\u80fd", "hu\u00ec n\u00e9ng");
		authorPY.put("\u621a\u7ee7\u5149", "q\u012b j\u00ec gu\u0101ng");
		authorPY.put("\u6234\u53d4\u4f26", "d\u00e0i sh\u016b l\u00fan");
		authorPY.put("\u6234\u590d\u53e4", "d\u00e0i f\u00f9 g\u01d4");
		authorPY.put("\u6587\u5929\u7965", "w\u00e9n ti\u0101n xi\u00e1ng");
		authorPY.put("\u6587\u5f81\u660e", "w\u00e9n zh\u0113ng m\u00edng");
		authorPY.put("\u65b9\u56de", "f\u0101ng hu\u00ed");
		authorPY.put("\u65bd\u80a9\u543e", "sh\u012b ji\u0101n w\u00fa");
		authorPY.put("\u664f\u6b8a", "y\u00e0n sh\u016b");
		authorPY.put("\u667a\u751f", "zh\u00ec sh\u0113ng");
		authorPY.put("\u66f9\u64cd", "c\u00e1o c\u0101o");
		authorPY.put("\u66f9\u677e", "c\u00e1o s\u014dng");
		authorPY.put("\u66f9\u690d", "c\u00e1o zh\u00ed");
		authorPY.put("\u66fe\u51e0", "z\u0113ng j\u01d0");
		authorPY.put("\u66fe\u5de9", "z\u0113ng g\u01d2ng");
		authorPY.put("\u6731\u5e86\u9980", "zh\u016b q\u00ecn\u0261 y\u00fa");
		authorPY.put("\u6731\u6566\u5112", "zh\u016b d\u016bn r\u00fa");
		authorPY.put("\u6731\u71b9", "zh\u016b x\u012b");
		authorPY.put("\u6743\u5fb7\u8206", "qu\u00e1n d\u00e9 y\u00fa");
		authorPY.put("\u674e\u4e4b\u4eea", "l\u01d0 zh\u012b y\u00ed");
		authorPY.put("\u674e\u5546\u9690", "l\u01d0 sh\u0101ng y\u01d0n");
		authorPY.put("\u674e\u5ce4", "l\u01d0 qi\u00e1o");
		authorPY.put("\u674e\u5f00\u5148", "l\u01d0 k\u0101i xi\u0101n");
		authorPY.put("\u674e\u6e05\u7167", "l\u01d0 q\u012bng zh\u00e0o");
		authorPY.put("\u674e\u715c", "l\u01d0 y\u00f9");
		authorPY.put("\u674e\u767d", "l\u01d0 b\u00e1i");
		authorPY.put("\u674e\u76ca", "l\u01d0 y\u00ec");
		authorPY.put("\u674e\u7aef", "l\u01d0 du\u0101n");
		authorPY.put("\u674e\u7ec5", "l\u01d0 sh\u0113n");
		authorPY.put("\u674e\u8d3a", "l\u01d0 h\u00e8");
		authorPY.put("\u674e\u9880", "l\u01d0 q\u00ed");
		authorPY.put("\u675c\u5ba1\u8a00", "d\u00f9 sh\u011bn y\u00e1n");
		authorPY.put("\u675c\u7267", "d\u00f9 m\u00f9");
		authorPY.put("\u675c\u752b", "d\u00f9 f\u01d4");
		authorPY.put("\u675c\u79cb\u5a18", "d\u00f9 qi\u016b ni\u00e1ng");
		authorPY.put("\u675c\u8012", "d\u00f9 l\u011bi");
		authorPY.put("\u675c\u8340\u9e64", "d\u00f9 x\u00fan h\u00e8");
		authorPY.put("\u6765\u9e44", "l\u00e1i h\u00fa");
		authorPY.put("\u6768\u4e07\u91cc", "y\u00e1ng w\u00e0n l\u01d0");
		authorPY.put("\u6768\u614e", "y\u00e1ng sh\u00e8n");
		authorPY.put("\u6768\u70af", "y\u00e1ng ji\u01d2ng");
		authorPY.put("\u6768\u7ee7\u76db", "y\u00e1ng j\u00ec sh\u00e8ng");
		authorPY.put("\u6797\u5219\u5f90", "l\u00edn z\u00e9 x\u00fa");
		authorPY.put("\u6797\u5347", "l\u00edn sh\u0113ng");
		authorPY.put("\u6797\u6770", "l\u00edn ji\u00e9");
		authorPY.put("\u6797\u900b", "l\u00edn b\u016b");
		authorPY.put("\u67e5\u614e\u884c", "zh\u0101 sh\u00e8n x\u00edng");
		authorPY.put("\u67f3\u4e2d\u5eb8", "li\u01d4 zh\u014dng y\u014dng");
		authorPY.put("\u67f3\u5b97\u5143", "li\u01d4 z\u014dng yu\u00e1n");
		authorPY.put("\u67f3\u6c38", "li\u01d4 y\u01d2ng");
		authorPY.put("\u6885\u5c27\u81e3", "m\u00e9i y\u00e1o ch\u00e9n");
		authorPY.put("\u6b27\u9633\u4fee", "\u014du y\u00e1ng xi\u016b");
		authorPY.put("\u6bdb\u6cfd\u4e1c", "m\u00e1o z\u00e9 d\u014dn\u0261");
		authorPY.put("\u6c49\u4e50\u5e9c", "h\u00e0n yu\u00e8 f\u01d4");
		authorPY.put("\u6c6a\u6d19", "w\u0101ng zh\u016b");
		authorPY.put("\u6c88\u4f7a\u671f", "sh\u011bn qu\u00e1n q\u012b");
		authorPY.put("\u6e29\u5ead\u7b60", "w\u0113n t\u00edng y\u00fan");
		authorPY.put("\u738b\u4e4b\u6da3", "w\u00e1ng zh\u012b hu\u00e0n");
		authorPY.put("\u738b\u4ee4", "w\u00e1ng l\u00ecng");
		authorPY.put("\u738b\u5195", "w\u00e1ng mi\u01cen");
		authorPY.put("\u738b\u52c3", "w\u00e1ng b\u00f3");
		authorPY.put("\u738b\u5b89\u77f3", "w\u00e1ng \u0101n sh\u00ed");
		authorPY.put("\u738b\u5efa", "w\u00e1ng ji\u00e0n");
		authorPY.put("\u738b\u660c\u9f84", "w\u00e1ng ch\u0101ng l\u00edng");
		authorPY.put("\u738b\u6e7e", "w\u00e1ng w\u0101n");
		authorPY.put("\u738b\u78d0", "w\u00e1ng p\u00e1n");
		authorPY.put("\u738b\u7c4d", "w\u00e1ng j\u00ed");
		authorPY.put("\u738b\u7ee9", "w\u00e1ng j\u00ec");
		authorPY.put("\u738b\u7ef4", "w\u00e1ng w\u00e9i");
		authorPY.put("\u738b\u7ff0", "w\u00e1ng h\u00e0n");
		authorPY.put("\u738b\u89c2", "w\u00e1ng gu\u0101n");
		authorPY.put("\u738b\u8d1e\u767d", "w\u00e1ng zh\u0113n b\u00e1i");
		authorPY.put("\u738b\u9a7e", "w\u00e1ng ji\u00e0");
		authorPY.put("\u767d\u5c45\u6613", "b\u00e1i j\u016b y\u00ec");
		authorPY.put("\u767d\u6734", "b\u00e1i p\u01d4");
		authorPY.put("\u7687\u752b\u5189", "hu\u00e1ng f\u01d4 r\u01cen");
		authorPY.put("\u76ae\u65e5\u4f11", "p\u00ed r\u00ec xi\u016b");
		authorPY.put("\u7956\u548f", "z\u01d4 y\u01d2ng");
		authorPY.put("\u795d\u5141\u660e", "zh\u00f9 y\u01d4n m\u00edng");
		authorPY.put("\u795d\u679d\u5c71", "zh\u00f9 zh\u012b sh\u0101n");
		authorPY.put("\u79cb\u747e", "qi\u016b j\u01d0n");
		authorPY.put("\u79e6\u89c2", "q\u00edn gu\u0101n");
		authorPY.put("\u79e6\u97ec\u7389", "q\u00edn t\u0101o y\u00f9");
		authorPY.put("\u7a0b\u98a2", "ch\u00e9ng h\u00e0o");
		authorPY.put("\u7aa6\u5e38", "d\u00f2u ch\u00e1ng");
		authorPY.put("\u7da6\u6bcb\u6f5c", "q\u00ed w\u00fa qi\u00e1n");
		authorPY.put("\u7eb3\u5170\u6027\u5fb7", "n\u00e0 l\u00e1n x\u00ecng d\u00e9");
		authorPY.put("\u7f2a\u6c0f\u5b50", "mi\u00e0o sh\u00ec z\u01d0");
		authorPY.put("\u7f57\u9690", "lu\u00f3 y\u01d0n");
		authorPY.put("\u7fc1\u5377", "w\u0113ng ju\u00e0n");
		authorPY.put("\u80e1\u4ee4\u80fd", "h\u00fa l\u00ecng n\u00e9ng");
		authorPY.put("\u82cf\u5c0f\u59b9", "s\u016b xi\u01ceo m\u00e8i");
		authorPY.put("\u82cf\u821c\u94a6", "s\u016b sh\u00f9n q\u012bn");
		authorPY.put("\u82cf\u8f7c", "s\u016b sh\u00ec");
		authorPY.put("\u82cf\u9e9f", "s\u016b l\u00edn");
		authorPY.put("\u8303\u4ef2\u6df9", "f\u00e0n zh\u00f2ng y\u0101n");
		authorPY.put("\u8303\u6210\u5927", "f\u00e0n ch\u00e9ng d\u00e0");
		authorPY.put("\u8340\u5b50", "x\u00fan z\u01d0");
		authorPY.put("\u859b\u83b9", "xu\u0113 y\u00edng");
		authorPY.put("\u859b\u9022", "xu\u0113 f\u00e9ng");
		authorPY.put("\u865e\u4e16\u5357", "y\u00fa sh\u00ec n\u00e1n");
		authorPY.put("\u865e\u4f3c\u826f", "y\u00fa s\u00ec li\u00e1ng");
		authorPY.put("\u865e\u59ec", "y\u00fa j\u012b");
		authorPY.put("\u8881\u679a", "yu\u00e1n m\u00e9i");
		authorPY.put("\u88f4\u8fea", "p\u00e9i d\u00ed");
		authorPY.put("\u897f\u9119\u4eba", "x\u012b b\u01d0 r\u00e9n");
		authorPY.put("\u8bb8\u6d51", "x\u01d4\u2002h\u00fan");
		authorPY.put("\u8bd7\u7ecf", "sh\u012b j\u012bng");
		authorPY.put("\u8c2d\u55e3\u540c", "t\u00e1n s\u00ec t\u00f3ng");
		authorPY.put("\u8d3a\u77e5\u7ae0", "h\u00e8 zh\u012b zh\u0101ng");
		authorPY.put("\u8d3e\u5c9b", "ji\u01ce d\u01ceo");
		authorPY.put("\u8d75\u560f", "zh\u00e0o g\u01d4");
		authorPY.put("\u8d75\u5e08\u79c0", "zh\u00e0o sh\u012b xi\u00f9");
		authorPY.put("\u8d75\u7ffc", "zh\u00e0o y\u00ec");
		authorPY.put("\u8f9b\u5f03\u75be", "x\u012bn q\u00ec j\u00ed");
		authorPY.put("\u90b1\u4e3a", "qi\u016b w\u00e9i");
		authorPY.put("\u90b5\u96cd", "sh\u00e0o y\u014dng");
		authorPY.put("\u90ce\u58eb\u5143", "l\u00e1ng sh\u00ec yu\u00e1n");
		authorPY.put("\u90d1\u601d\u8096", "zh\u00e8ng s\u012b xi\u00e0o");
		authorPY.put("\u90d1\u677f\u6865", "zh\u00e8ng b\u01cen qi\u00e1o");
		authorPY.put("\u90d1\u71ee", "zh\u00e8ng xi\u00e8");
		authorPY.put("\u90d1\u754b", "zh\u00e8ng ti\u00e1n");
		authorPY.put("\u91d1\u660c\u7eea", "j\u012bn ch\u0101ng x\u00f9");
		authorPY.put("\u94b1\u798f", "qi\u00e1n f\u00fa");
		authorPY.put("\u94b1\u8d77", "qi\u00e1n q\u01d0");
		authorPY.put("\u9646\u51ef", "l\u00f9 k\u01cei");
		authorPY.put("\u9646\u6e38", "l\u00f9 y\u00f3u");
		authorPY.put("\u9648\u4e0e\u4e49", "ch\u00e9n y\u01d4 y\u00ec");
		authorPY.put("\u9648\u4e8e\u4e4b", "ch\u00e9n y\u00fa zh\u012b");
		authorPY.put("\u9648\u5b50\u6602", "ch\u00e9n z\u01d0 \u00e1ng");
		authorPY.put("\u9648\u5e08\u9053", "ch\u00e9n sh\u012b d\u00e0o");
		authorPY.put("\u9648\u6587\u8ff0", "ch\u00e9n w\u00e9n sh\u00f9");
		authorPY.put("\u9648\u9676", "ch\u00e9n t\u00e1o");
		authorPY.put("\u9676\u6e0a\u660e", "t\u00e1o yu\u0101n m\u00edng");
		authorPY.put("\u96f7\u9707", "l\u00e9i zh\u00e8n");
		authorPY.put("\u97e6\u5e84", "w\u00e9i zhu\u0101ng");
		authorPY.put("\u97e6\u5e94\u7269", "w\u00e9i y\u012bng w\u00f9");
		authorPY.put("\u97e9\u5053", "h\u00e1n w\u00f2");
		authorPY.put("\u97e9\u6108", "h\u00e1n y\u00f9");
		authorPY.put("\u97e9\u7fc3", "h\u00e1n h\u00f3ng");
		authorPY.put("\u97e9\u7fdd", "h\u00e1n h\u00f3ng");
		authorPY.put("\u9879\u7fbd", "xi\u00e0ng y\u01d4");
		authorPY.put("\u987e\u51b5", "g\u00f9 ku\u00e0ng");
		authorPY.put("\u989c\u4ec1\u90c1", "y\u00e1n r\u00e9n y\u00f9");
		authorPY.put("\u989c\u771f\u537f", "y\u00e1n zh\u0113n q\u012bng");
		authorPY.put("\u9a6c\u6234", "m\u01ce d\u00e0i");
		authorPY.put("\u9a6c\u81f4\u8fdc", "m\u01ce zh\u00ec yu\u01cen");
		authorPY.put("\u9a86\u5bbe\u738b", "lu\u00f2 b\u012bn w\u00e1ng");
		authorPY.put("\u9ad8\u9002", "g\u0101o sh\u00ec");
		authorPY.put("\u9ad8\u9a88", "g\u0101o pi\u00e1n");
		authorPY.put("\u9ad8\u9f0e", "g\u0101o d\u01d0ng");
		authorPY.put("\u9ec4\u589e", "hu\u00e1ng z\u0113ng");
		authorPY.put("\u9ec4\u5de2", "hu\u00e1ng ch\u00e1o");
		authorPY.put("\u9ec4\u5ead\u575a", "hu\u00e1ng t\u00edng ji\u0101n");
		authorPY.put("\u9ec4\u8616\u7985\u5e08", "hu\u00e1ng ni\u00e8 ch\u00e1n sh\u012b");
		authorPY.put("\u9f9a\u81ea\u73cd", "g\u014dng z\u00ec zh\u0113n");
	}
	
	/**
	 * Returns the annotated form of an exactly matching title, choosing the FT or the plain table
	 * by type, and returns "" when there is no entry. The result is never null, so callers can
	 * test it with isEmpty() instead of checking for null.
	 */
	public static String getTitlePY(String source, int type){
		// Only the exact value Commons.FTLanguage selects the FT table. Any other int, including
		// unexpected ones, falls through to the plain table.
		if(type == Commons.FTLanguage){
			// TextUtils.isEmpty is true for both null and a zero-length string, so a missing key,
			// a null source and an entry mapped to "" all lead to the shared "" return. The map is
			// read a second time on the next line to fetch the value.
			if(!TextUtils.isEmpty(titlePYFT.get(source)))
				return titlePYFT.get(source);
		}else{
			if(!TextUtils.isEmpty(titlePY.get(source)))
				return titlePY.get(source);
		}
		// Reached on every miss in either branch, which gives callers the same "" sentinel
		// whatever type they passed.
		return "";
	}
	
	/**
	 * Reports whether z followed directly by py is a listed character-and-reading combination for
	 * the chosen type. Because the test runs on the joined string, the split point does not
	 * matter: z = "AB" with py = "c" and z = "A" with py = "Bc" both test "ABc", so callers should
	 * pass exactly one character in z.
	 */
	public static boolean getDYZ(String z, String py, int type){
		if(type == Commons.FTLanguage)	
			return dyzPYFT.contains(z + py);
		else
			return dyzPY.contains(z + py);
	}
	
	/**
	 * Looks up a whole author name in the FT or the plain table and returns its spaced reading
	 * string, or "" when it is absent. Like getTitlePY, it never returns null, so a blank result
	 * is the only sign of a miss.
	 */
	public static String getAuthorPY(String source, int type){
		if(type == Commons.FTLanguage){
			if(!TextUtils.isEmpty(authorPYFT.get(source)))
				return authorPYFT.get(source);
		}else{
			// The plain map is used for every type other than Commons.FTLanguage, so this branch
			// also covers out-of-range type values.
			if(!TextUtils.isEmpty(authorPY.get(source)))
				return authorPY.get(source);
		}
		// Shared fallback for both branches when the name is not listed or maps to an empty value.
		return "";
	}
	
	/**
	 * Decrypts a bundled resource and returns its lines as an int-keyed SparseArray. Each line
	 * must be "<integer>@@<text>"; fields after the second "@@" are ignored. The whole resource is
	 * read and decrypted again on every call, so callers that need the data repeatedly should keep
	 * the result.
	 */
	public SparseArray<String> getAllHistory(int type){
		BufferedReader d = null;
		// Created before the try so that one object is returned on every path: fully filled on
		// success, partly filled when a later line fails, and empty when the failure comes before
		// the first line.
		SparseArray<String> list = new SparseArray<String>();
				
		try {
			// A cipher is requested from FileEncryptUtils on every call. If that call throws, the
			// catch prints the trace and the method returns the still-empty array.
			Cipher cipher = FileEncryptUtils.getDecodeAESCipher();
			// The FT type reads the "_tw" resource and any other type reads the plain one.
			// ClassLoader.getResourceAsStream takes paths relative to the class-path root without
			// a leading slash, so this path must keep its current form.
			if(type == Commons.FTLanguage)	
				d = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/history_tw.txt"), cipher), "utf-8"));
			else	
				d = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/history.txt"), cipher), "utf-8"));
			String line = null;
			String[] a;
			// Bytes are decrypted by the CipherInputStream while the BufferedReader pulls them,
			// and they are decoded as UTF-8 before being split into lines. The loop ends at end of
			// stream or at the first exception, whichever comes first.
			while((line = d.readLine()) != null){
				// String.split takes a regular expression, but "@@" has no special characters, so
				// it splits on the literal pair. For example, "12@@abc" gives ["12", "abc"].
				// Trailing empty strings are dropped, so a line such as "12@@" has no a[1].
				a = line.split("@@");
				// A key that is not an integer throws NumberFormatException, and a line without
				// "@@" throws ArrayIndexOutOfBoundsException. Either one stops the loop, keeping
				// the earlier entries. A repeated key replaces the earlier value, because
				// SparseArray.put overwrites.
				list.put(Integer.parseInt(a[0]), a[1]);
			}
			// Returning from inside the try still runs the finally block, so the reader and the
			// streams it wraps are closed before the caller receives the array.
			return list;
		} catch (Exception e) {
			// Every failure is reduced to a printed stack trace, so callers cannot tell a short
			// resource from a parse error; they only see fewer entries.
			e.printStackTrace();
		} finally{
			// d stays null when the cipher or the reader could not be created, and the check
			// prevents a NullPointerException in that case. Closing the BufferedReader also closes
			// the wrapped InputStreamReader and CipherInputStream.
			if(d != null)
				try {
					d.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// Reached only after the catch, and returns whatever entries were stored before the
		// failure.
		return list;
	}
	
	/**
	 * Decrypts the author resource for the type and builds one Author per line, in file order.
	 * Duplicate names produce separate elements. The expected line format is
	 * "<name>@@<start>—<end>@@<text>", where the two numbers are separated by an em dash (U+2014),
	 * not a hyphen.
	 */
	public List<Author> getAll(int type){
		BufferedReader d = null;
		// Allocated before the try, so a failure yields an empty or partly filled list rather than
		// null, and callers can iterate the result without a null check.
		List<Author> list = new ArrayList<Author>();
				
		try {
			// The cipher is fetched fresh on each call, just as in getAllHistory and read, and an
			// exception here leaves the list empty.
			Cipher cipher = FileEncryptUtils.getDecodeAESCipher();
			if(type == Commons.FTLanguage)	
				d = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/authors_tw.txt"), cipher), "utf-8"));
			else	
				d = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/authors.txt"), cipher), "utf-8"));
			String line = null;
			String[] a, b;
			while((line = d.readLine()) != null){
				// For the line "N@@100—200@@text", a becomes ["N", "100—200", "text"]. A third
				// "@@" inside the text would cut a[2] short, because only the first three fields
				// are used.
				a = line.split("@@");
				// Splitting "100—200" on the em dash gives ["100", "200"]. A hyphen-minus in place
				// of the em dash gives a single element, so reading b[1] throws and ends the whole
				// load.
				b = a[1].split("\u2014");
				// Integer.parseInt accepts a leading minus sign, so "-100" parses to -100.
				// Surrounding spaces or an empty field throw NumberFormatException and stop the
				// loop.
				int startAge = Integer.parseInt(b[0]);
				int endAge = Integer.parseInt(b[1]);
				// The name, both numbers and the third field go straight into the constructor in
				// that order. A line with fewer than three "@@"-separated fields throws here,
				// because a[2] does not exist.
				Author au = new Author(a[0], startAge, endAge, a[2]);
				list.add(au);
			}
			// Returning inside the try still closes the reader in the finally block before the
			// list reaches the caller.
			return list;
		} catch (Exception e) {
			// Parsing stops at the first bad line, and authors from earlier lines stay in the
			// returned list.
			e.printStackTrace();
		} finally{
			if(d != null)
				try {
					// Closing only the outermost reader is enough, because BufferedReader.close
					// closes the streams it wraps.
					d.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return list;
	}
	
	/**
	 * Parses the same resources and line format as getAll, but into a map keyed by the first
	 * field, for lookup by name. Because it uses HashMap, file order is lost, and a later line
	 * with the same name replaces the earlier Author.
	 */
	private HashMap<String, Author> read(int type){
		BufferedReader d = null;
		// Returned on every path, including failures, so getIntro always gets a map and never
		// null.
		HashMap<String, Author> authors = new HashMap<String, Author>();
		
		try {
			Cipher cipher = FileEncryptUtils.getDecodeAESCipher();
			// Resource selection matches getAll, so getIntro and getAll read the same data for the
			// same type.
			if(type == Commons.FTLanguage)	
				d = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/authors_tw.txt"), cipher), "utf-8"));
			else	
				d = new BufferedReader(new InputStreamReader(new CipherInputStream(getClass().getClassLoader().getResourceAsStream("org/valneno/data/authors.txt"), cipher), "utf-8"));
			String line = null;
			String[] a, b;
			while((line = d.readLine()) != null){
				// Same split as getAll: the first field is the map key, the second holds the two
				// numbers, and the third is passed to Author.
				a = line.split("@@");
				b = a[1].split("\u2014");
				// A second field that does not split into exactly two parts gets its name printed
				// to standard output. Parsing then continues: a single part makes b[1] throw on
				// the next line, which ends the load, while extra parts are ignored.
				if(b.length != 2)
					System.out.println(a[0]);
				// Both numbers must be plain integers; anything else throws NumberFormatException
				// and stops the loop, keeping the authors already stored.
				int startAge = Integer.parseInt(b[0]);
				int endAge = Integer.parseInt(b[1]);
				Author au = new Author(a[0], startAge, endAge, a[2]);
				// The key is the raw first field with no trimming, so getIntro matches only a name
				// spelled and spaced exactly as in the resource.
				authors.put(a[0], au);
			}
		} catch (Exception e) {
			// After a failure, the map holds every author stored before the bad line, and names
			// from later lines cannot be found.
			e.printStackTrace();
		} finally{
			if(d != null)
				try {
					d.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// A single return after try/catch/finally, so the stream is closed in every case before
		// the map is handed back.
		return authors;
	}
	
	/**
	 * Finds one Author by exact name for the given type, or returns null when the name is absent
	 * or loading failed before that line. Callers must check for null.
	 */
	public Author getIntro(String name, int type){
		// Each call decrypts and parses the whole resource into a new map, so looking up many
		// names in a row repeats the full load each time; the map is not kept.
		HashMap<String, Author> authors = read(type);
		// The map never holds a null value, so containsKey followed by get gives the same result
		// as a single get. A null name is not a key, so it leads to the null return.
		if(authors.containsKey(name))
			return authors.get(name);
		// Returned both for an unknown name and for a name whose line came after a parse failure;
		// the two cases cannot be told apart here.
		return null;
	}
}
