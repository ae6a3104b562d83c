/*
 * Describes one video entry of a VideoList page: its id, a snippet with title, publish time, list
 * position, resource id and medium thumbnail, plus its statistics.
 */
package br.com.garvolia.layout_b.model.retrofit;

public class VideoInfo {

    public String id;
    public Snippet snippet;
    public Statistics statistics;

    /**
     * The counts are held as strings, not numbers, so callers must parse them before doing
     * arithmetic.
     */
    public class Statistics {
        public String favoriteCount;
        public String likeCount;
        public String viewCount;
        public String commentCount;
    }

    public class Snippet {
        public String publishedAt;
        public String title;
        public ResId resourceId;
        public int position;
        public Thumb thumbnails;

        public class Thumb {
            public Mediu medium;

            public class Mediu {
                public String url;
                public String width;
                public String height;
            }
        }

        public class ResId {
            public String videoId;
        }
    }
}
