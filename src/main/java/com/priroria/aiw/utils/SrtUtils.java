/*
 * Parses an SRT subtitle file into Subtitle entries whose start and end times are microseconds
 * since midnight. A per-cue line counter decides each line's role, so the parse relies on the cue
 * layout of index, timing, text and blank lines.
 */
package com.priroria.aiw.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SrtUtils {

    /**
     * Expects cues of an index line, a timing line and text lines, each cue ended by a blank line.
     * Further text lines are joined to the first with line breaks.
     */
    public static List<Subtitle> srtFileToList(String filePath) {
        final List<Subtitle> subtitles = new ArrayList<>();
        try (FileReader fileReader = new FileReader(filePath);
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            List<String> lines = bufferedReader.lines().collect(Collectors.toList());
            // Counts lines within the current cue: 1 is the ignored index line, 2 is the timing, 3
            // is the first text line, and anything above 3 is extra text. A blank line resets the
            // count to 0.
            int index = 0;
            Subtitle subtitle = null;
            for (String line : lines) {
                index++;
                if (index == 2) {
                    subtitle = new Subtitle();
                    String[] time = line.split(" --> ");
                    // MICRO_OF_DAY turns 00:01:02,500 into 62,500,000 microseconds.
                    subtitle.startTime = LocalTime.parse(time[0], DateTimeFormatter.ofPattern("HH:mm:ss,SSS")).getLong(ChronoField.MICRO_OF_DAY);
                    subtitle.endTime = LocalTime.parse(time[1], DateTimeFormatter.ofPattern("HH:mm:ss,SSS")).getLong(ChronoField.MICRO_OF_DAY);
                } else if (index == 3) {
                    // Only the first text line is split, after its 15th character, so a
                    // 20-character line becomes 15 characters, a line break and 5 characters.
                    if (line.length() > 15) {
                        line = line.substring(0, 15) + "\n" + line.substring(15);
                    }
                    subtitle.text = line;
                    subtitles.add(subtitle);
                } else if (line.trim().isEmpty()) {
                    index = 0;
                } else if (index > 3) {
                    subtitle.text += "\n" + line;
                }
            }
        } catch (IOException e) {
        }
        return subtitles;
    }

    public static class Subtitle {
        public String text;
        public long startTime;
        public long endTime;
    }
}
