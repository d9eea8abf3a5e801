package dormerix.app;

import java.io.InputStreamReader;
import java.util.Hashtable;

/** The game's texts: UTF-8 lines of a key and its six texts (en, fr, de, it, es, pt), split by '|'. */
public final class TextBank {

    private final Hashtable texts = new Hashtable();

    /** Reads all six languages, so that a language picked later is there too. */
    public static TextBank load(String path, int language) {
        TextBank bank = new TextBank();
        StringBuffer line = new StringBuffer();
        try {
            // A missing resource or a failed read is only logged; the bank keeps the lines read so
            // far, and unknown keys come back as themselves.
            InputStreamReader in = new InputStreamReader(TextBank.class.getResourceAsStream(path), "UTF-8");
            for (int c; (c = in.read()) >= 0;) {
                // Only lines ended by '\n' are added.
                if (c == '\n') {
                    bank.add(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("TextBank: cannot read " + path);
        }
        return bank;
    }

    private void add(String line) {
        String[] parts = new String[7];
        // Fewer than seven fields leave the rest null, and fields past the seventh are dropped.
        // Example: "K|a|b" gives K, a, b, then four nulls.
        for (int i = 0, start = 0; i < 7 && start <= line.length(); ++i) {
            int end = line.indexOf('|', start);
            end = end < 0 ? line.length() : end;
            parts[i] = line.substring(start, end);
            start = end + 1;
        }
        // A repeated key replaces the earlier line.
        texts.put(parts[0], parts);
    }

    public String getText(int language, String key) {
        String[] parts = (String[]) texts.get(key);
        // language runs 0 to 5, and a missing field gives null.
        return parts == null ? key : parts[language + 1];
    }
}
