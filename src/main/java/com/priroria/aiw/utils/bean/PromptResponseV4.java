package com.priroria.aiw.utils.bean;

/**
 * The character design of a prompt: per tag, the person, hair, eyes and clothing.
 */
public class PromptResponseV4 {

    public static class PeopleDesign {
        private String tag;
        private Desc desc;

        public String getTag() {
            return tag;
        }

        public Desc getDesc() {
            return desc;
        }
    }

    public static class Desc {
        private People people;
        private Hair hair;
        private Eye eye;
        private String clothing;

        public People getPeople() {
            return people;
        }

        public Hair getHair() {
            return hair;
        }

        public Eye getEye() {
            return eye;
        }

        public String getClothing() {
            return clothing;
        }
    }

    public static class People {
        private String sex;
        private String job;

        public String getSex() {
            return sex;
        }

        public String getJob() {
            return job;
        }
    }

    public static class Hair {
        private String color;
        private String style;

        public String getColor() {
            return color;
        }

        public String getStyle() {
            return style;
        }
    }

    public static class Eye {
        private String color;
        private String style;

        public String getColor() {
            return color;
        }

        public String getStyle() {
            return style;
        }
    }
}
