/*
 * One page of playlist items; nextPageToken is the value sent back as pageToken to fetch the
 * following page.
 */
package br.com.garvolia.layout_b.domain.youtube_api;

import java.util.List;

public class PlayListVideos {
    public String etag;
    public List<Items> items;
    public String kind;
    public String nextPageToken;
}
