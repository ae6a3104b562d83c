/*
 * Holds one page of comment threads returned by getComments: paging counts, the threads, and a
 * token naming the page after it. Each nested class mirrors one nesting level of the response's
 * JSON object.
 */
package br.com.garvolia.layout_b.model.retrofit;

import java.util.List;

public class CommentList {

    public PageInf pageInfo;
    public List<MyItem> items;
    public String nextPageToken;

    /**
     * These are inner (non-static) classes, so each instance belongs to an instance of its
     * enclosing class.
     */
    public class MyItem {

        public Snippe snippet;

        public class Snippe {
            public int totalReplyCount;
            public TopLevelComment topLevelComment;

            public class TopLevelComment {
                public String id;
                public Snip snippet;

                public class Snip {

                    public int likeCount;
                    public String videoId;
                    public String textDisplay;
                    public String authorDisplayName;
                    public String authorProfileImageUrl;
                    public String publishedAt;
                    public String updatedAt;

                }
            }
        }
    }

    public class PageInf {
        public int totalResults;
        public int resultsPerPage;
    }
}
