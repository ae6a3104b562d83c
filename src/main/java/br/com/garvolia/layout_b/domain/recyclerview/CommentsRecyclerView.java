/*
 * Holds the display data for one comment, set once in the constructor; only the author name, the
 * author image and the text are read back.
 */
package br.com.garvolia.layout_b.domain.recyclerview;

/**
 * One comment row, as Fragment_Show_Video_Dragable builds it from a commentThreads answer.
 */
public class CommentsRecyclerView {

    private String id, nextPageToken, videoId, commentId, authorDisplayName, commentAuthorImage, textDisplay,
            publishedAt, updatedAt;
    private int likeCount, totalReplyCount;

    /**
     * Nine of the eleven parameters are Strings taken by position, so swapping two of them at a
     * call site still compiles and mislabels the row; likeCount and totalReplyCount come last as
     * ints.
     */
    public CommentsRecyclerView(String id, String nextPageToken, String videoId, String commentId, String authorDisplayName,
                                String commentAuthorImage, String textDisplay, String publishedAt, String updatedAt,
                                int likeCount, int totalReplyCount) {
        this.id = id;
        this.nextPageToken = nextPageToken;
        this.videoId = videoId;
        this.commentId = commentId;
        this.authorDisplayName = authorDisplayName;
        this.commentAuthorImage = commentAuthorImage;
        this.textDisplay = textDisplay;
        this.publishedAt = publishedAt;
        this.updatedAt = updatedAt;
        this.likeCount = likeCount;
        this.totalReplyCount = totalReplyCount;
    }

    public String getAuthorDisplayName() {
        return authorDisplayName;
    }

    public String getCommentAuthorImage() {
        return commentAuthorImage;
    }

    public String getTextDisplay() {
        return textDisplay;
    }
}
