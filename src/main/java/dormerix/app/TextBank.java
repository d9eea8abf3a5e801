package dormerix.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The game's texts: each line of the file is a key and its six texts (en, fr, de, it, es, pt),
 * separated by '|'.
 */
public final class TextBank {

    private final Hashtable texts = new Hashtable();

    /**
     * Reads the texts at path. All six languages are kept, so that a language picked later is
     * there too; language is the one in use at load.
     */
    public static TextBank load(String path, int language) {
        TextBank bank = new TextBank();
        try {
            InputStream in = TextBank.class.getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0;) {
                bytes.write(b);
            }
            in.close();
            String data = new String(bytes.toByteArray(), "UTF-8");
            for (int start = 0, end; start < data.length(); start = end + 1) {
                end = data.indexOf('\n', start);
                if (end < 0) {
                    end = data.length();
                }
                bank.add(data.substring(start, end));
            }
        } catch (IOException e) {
            System.out.println("TextBank: cannot read " + path);
        }
        return bank;
    }

    private void add(String line) {
        String[] parts = new String[7];
        int start = 0;
        for (int i = 0; i < 7; ++i) {
            int end = line.indexOf('|', start);
            parts[i] = line.substring(start, end < 0 ? line.length() : end);
            start = end + 1;
        }
        texts.put(parts[0], parts);
    }

    public String getText(int language, String key) {
        String[] parts = (String[]) texts.get(key);
        return parts == null ? key : parts[language + 1];
    }
}
