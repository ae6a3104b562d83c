/*
 * Holds one playlist entry as public fields that mirror the nested JSON of a YouTube playlist
 * item. The snippet carries the channel, title, position, publish time, video id and thumbnails,
 * and the status carries the privacy setting.
 */
package br.com.garvolia.layout_b.domain.youtube_api;

public class Items {
    public Snippet snippet;
    public Status status;

    public class Snippet {
        public String channelId;
        public String channelTitle;
        public String description;
        public String playlistId;
        public int position;
        public String publishedAt;
        public ResourceId resourceId;
        public Thumbnails thumbnails;
        public String title;

        /**
         * videoId names the video this entry points at. The playlistItems request in
         * FragmentVideosFree asks only for this field and position.
         */
        public class ResourceId {
            public String kind;
            public String videoId;
        }

        /**
         * Each of the four sizes has the same three String fields, so dimensions arrive as text
         * and must be parsed before any arithmetic.
         */
        public class Thumbnails {
            public High high;
            public Maxres maxres;
            public Medium medium;
            public Standard standard;

            public class High {
                public String higth;
                public String url;
                public String width;
            }

            public class Maxres {
                public String higth;
                public String url;
                public String width;
            }

            public class Medium {
                public String higth;
                public String url;
                public String width;
            }

            public class Standard {
                public String higth;
                public String url;
                public String width;
            }
        }
    }

    public class Status {
        public String privacyStatus;
    }
}
