/*
 * One page of videos from getListVideosId, with the token naming the following page.
 */
package br.com.garvolia.layout_b.model.retrofit;

import java.util.List;

public class VideoList {

    public List<VideoInfo> items;
    public String nextPageToken;
}
