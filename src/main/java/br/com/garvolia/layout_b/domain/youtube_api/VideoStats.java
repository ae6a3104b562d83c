/*
 * Wraps the items of a video statistics response. Comment, like and view counts are kept as
 * strings, so callers must parse them before comparing or summing.
 */
package br.com.garvolia.layout_b.domain.youtube_api;

import java.util.List;

public class VideoStats {
    public List<Statistics> items;

    public class Statistics {
        public VideoStatistics statistics;

        public class VideoStatistics {
            public String commentCount;
            public String likeCount;
            public String viewCount;
        }
    }
}
