/*
 * Holds one playlist row for display, set once in the constructor; the view, like and comment
 * counts stay Strings, so they are shown exactly as the response gave them.
 */
package br.com.garvolia.layout_b.domain.recyclerview;

/**
 * One row of a playlist, as ModelFragmentVideosFree builds it from a videos answer.
 */
public class PlayListVideosRecyclerView {

    private String title, description, imgUrl, id, videoId, nextPageToken, viewCount, likeCount, commentCount;

    /**
     * All nine parameters are Strings taken by position, so a call site that swaps two of them,
     * such as viewCount and likeCount, still compiles.
     */
    public PlayListVideosRecyclerView(String title, String description, String imgUrl, String id, String videoId,
                                      String nextPageToken, String viewCount, String likeCount, String commentCount) {
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.id = id;
        this.videoId = videoId;
        this.nextPageToken = nextPageToken;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getLikeCount() {
        return likeCount;
    }
}
