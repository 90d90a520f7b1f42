/*
 * Reads and writes text files as lists of lines and swallows every I/O failure instead of throwing
 * it. readLines returns trimmed, non-blank lines, and after a read error it returns whatever it
 * had already collected. writeLines replaces the file's contents with each line followed by "\n".
 * Both use the platform default charset because no charset is passed to the stream reader or
 * writer.
 */
package app.util4;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FileUtils {
    public static final String TAG = "FileUtils";

    public static ArrayList<String> readLines(String path) {
        ArrayList<String> lines = new ArrayList<>();

        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));

            while (true) {
                try {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }

                    // Trimming happens before the empty check, so lines holding only whitespace
                    // are dropped too; for example "  a " is stored as "a" and "   " is skipped.
                    line = line.trim();
                    if (line.equals("") == false) {
                        lines.add(line);
                    }
                } catch (IOException e) {
                    try {
                        bufferedReader.close();
                    } catch (Exception closeError) {
                        return lines;
                    }

                    return lines;
                }
            }

            try {
                bufferedReader.close();
            } catch (Exception e) {
                return lines;
            }
        } catch (Exception e) {
            // If the file cannot be opened, the outer catch returns the still-empty list rather
            // than throwing.
            return lines;
        }

        return lines;
    }

    public static void writeLines(String path, ArrayList<String> lines) {
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path)));

            for(String line : lines) {
                try {
                    bufferedWriter.write(line + "\n");
                } catch (IOException e) {
                    // A failed write ends the loop, but the writer is still closed below, so lines
                    // already written to its buffer may still reach the file.
                    break;
                }
            }

            try {
                bufferedWriter.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

    }
}
