/*
 * Turns a poem into text-to-speech audio. getParagraphs builds the spoken text and cuts it into
 * chunks, then getAllSounds or getAllSoundsFromAliyun fetches one audio file per chunk into a
 * folder, in chunk order. Both download loops share the exit flag: they reset it on entry and
 * check it before each chunk, so setExit(true) from another thread ends a run with a null result.
 * Files are cached under an MD5 name of the chunk text, and progress goes to the
 * IAISoundDownloadStatus callback after each downloaded chunk.
 */
package org.valneno.business;

import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.valneno.vo.Poem;

public class AISoundUtils {
    private static final String TAG = AISoundUtils.class.getName();

    /**
     * Cancel flag shared by both download loops; once true, the running loop returns null at its
     * next chunk.
     */
    private boolean exit = false;

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    /**
     * Returns the files in the same order as paragraphs, or null when stopped through exit or when
     * any download fails; files already written stay in folder.
     */
    public List<File> getAllSoundsFromAliyun(List<String> paragraphs, int speed, File folder, boolean useCache, IAISoundDownloadStatus downloadStatus) {
        this.exit = false;

        List<File> files = new ArrayList<>();

        childFinishCount = paragraphs.size();

        for (int i = 0; i < paragraphs.size(); i++) {

            if(exit) {
                return null;
            }

            // The name depends only on the text, so the same chunk maps to the same file across
            // calls.
            String savedFileName = MD5Utils.toMd5(paragraphs.get(i));
            File outputFile = new File(folder, savedFileName);

            // A cached file counts only when it is over 500 bytes; smaller or missing files are
            // fetched again and overwritten.
            if(useCache && outputFile.exists() && outputFile.length() > 500) {
                files.add(outputFile);
                continue;
            }


            String url = null;
            try {
                url = "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/tts?appkey=YOUR_APP_KEY&token=YOUR_TOKEN&text="+ URLEncoder.encode(paragraphs.get(i), "utf-8")+ "&format=mp3&sample_rate=16000&speech_rate=-500&voice=sitong";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            boolean result = OKHttpUtils.get().downloadSmallFileSynchronous(url, outputFile);

            if(result) {
                files.add(outputFile);
                // Percent is taken before counting this chunk: with 4 chunks the calls give 0, 25,
                // 50 and 75. Cache hits send no callback.
                downloadStatus.callback((int)(i * 100.0F / paragraphs.size()));
            } else {
                return null;
            }
        }
        return files;
    }

    /**
     * Same flow as getAllSoundsFromAliyun, but speed is passed through as the spd query parameter
     * and is part of the cached file's name, so each speed has its own cache.
     */
    public List<File> getAllSounds(List<String> paragraphs, int speed, File folder, boolean useCache, IAISoundDownloadStatus downloadStatus) {
        this.exit = false;

        List<File> files = new ArrayList<>();

        childFinishCount = paragraphs.size();

        for (int i = 0; i < paragraphs.size(); i++) {
            if(exit) {
                return null;
            }

            // Example: speed 5 and text "abc" hash the string "5abc".
            String savedFileName = MD5Utils.toMd5(speed + paragraphs.get(i));
            File outputFile = new File(folder, savedFileName);

            if(useCache && outputFile.exists() && outputFile.length() > 500) {
                files.add(outputFile);
                continue;
            }


            String url = null;
            try {
                // 系统属性 tts.url 可把请求指向本机的替代服务（stubs/tts/TtsServer），未设置时用原地址
                url = System.getProperty("tts.url", "https://fanyi.baidu.com/gettts") + "?lan=zh&text="+ URLEncoder.encode(paragraphs.get(i), "utf-8")+ "&spd="+speed+"&source=web";
                Log.d(TAG, url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            boolean result = OKHttpUtils.get().downloadSmallFileSynchronous(url, outputFile);

            if(result) {
                files.add(outputFile);
                downloadStatus.callback((int)(i * 100.0F / paragraphs.size()));
            } else {
                // One failed chunk ends the whole run with null, and the list built so far is
                // dropped.
                return null;
            }
        }
        return files;
    }

    int childFinishCount = 0;
    /**
     * Joins title, dynasty and author as three sentences ahead of the content, then cuts the text
     * after every "。". Example with countPerParagraph 2 and content "A。B。C。": the pieces are
     * title, dynasty, author, "A。", "B。", "C。"; the first chunk takes five of them and "C。"
     * becomes a second chunk.
     */
    public List<String> getParagraphs(Poem poem, int countPerParagraph) {
        String content = poem.getTitle()+"。"+poem.getChaodai()+"。"+poem.getAuthor()+"。"+poem.getContent().replaceAll("<br/>", "");
        List<String> paragraphs = new ArrayList<>();
        // Marking each "。" with "|" and splitting there keeps the full stop on its piece; split
        // drops the trailing empty piece.
        String[] lines = content.replaceAll("<br/>", "").replaceAll("。", "。|").split("\\|");

        StringBuilder sb = new StringBuilder();
        int count = 0;
        for(String line : lines) {
            // The first chunk takes three extra pieces, leaving room for the title, dynasty and
            // author sentences.
            int number = paragraphs.size() == 0 ? countPerParagraph + 3 : countPerParagraph;
            sb = sb.append(line);
            count = count + 1;
            if(count >= number) {
                paragraphs.add(sb.toString());
                sb = new StringBuilder();
                count = 0;
            }
        }
        // Pieces left over, fewer than a full chunk, still form a final chunk.
        if(sb.length() > 0) {
            paragraphs.add(sb.toString());
        }

        return paragraphs;
    }

    public interface IAISoundDownloadStatus {
        void callback(int percent);
    }
}
