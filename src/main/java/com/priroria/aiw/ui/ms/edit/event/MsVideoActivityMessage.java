/*
 * Groups two plain data carriers with public mutable fields and no checks or copying, so any field
 * left unset stays null or zero.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class MsVideoActivityMessage {

    public static class OpenPromptActivityMessage {
        public String thumb;
        public String title;
        public int imageIndex;
        public String source;

        public long id;

        @Override
        public String toString() {
            // Only thumb, title and id appear in this text; imageIndex and source are left out.
            return "OpenPromptActivityMessage{" +
                    "thumb='" + thumb + '\'' +
                    ", title='" + title + '\'' +
                    ", id=" + id +
                    '}';
        }
    }

    public static class OpenRedrawActivityMessage {
        public String prompt;
        public String promptEn;
        public long id;

        public String sourcePath;

        public String  redrawPath;
        public String caption;


        public int imageIndex;
    }
}
