/*
 * Lists playlist videos with a thumbnail, title, like count and view count, and colors the texts
 * with a color string given by the caller. While Glide loads the thumbnail, a spinning circular
 * placeholder is shown, and the image then cross-fades in. Each holder listens for taps on its
 * root. A tap builds an Intent for Fragment_Show_Video_Dragable with the tapped item's video id,
 * likes and views, and starts it from the adapter's context.
 */
package br.com.garvolia.layout_b.adapters.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.recyclerview.PlayListVideosRecyclerView;
import br.com.garvolia.layout_b.fragments.Fragment_Show_Video_Dragable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class PlayListVideosAdapter extends RecyclerView.Adapter<PlayListVideosAdapter.ViewHolderListVideos>{

    private static final String TAG = "PlayListVideosAdapter";

    private ArrayList<PlayListVideosRecyclerView> pLVRVArrayList;
    private Context context;
    /**
     * Given to Color.parseColor on every bind, which accepts forms such as "#RRGGBB" or
     * "#AARRGGBB" and throws IllegalArgumentException on a string it cannot parse.
     */
    private String textColor;

    public PlayListVideosAdapter(Context context, ArrayList<PlayListVideosRecyclerView> pLVRVArrayList, String textColor) {
        this.context = context;
        this.pLVRVArrayList = pLVRVArrayList;
        this.textColor = textColor;
    }

    @NonNull
    @Override
    public ViewHolderListVideos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview_show_list_videos, parent, false);
        return new ViewHolderListVideos(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderListVideos holder, int position) {
        final PlayListVideosRecyclerView model = pLVRVArrayList.get(position);

        Log.i(TAG, "onBindViewHolder: " + " title = " + model.getTitle() + " description = " +  model.getDescription());

        // A new drawable is made and started on each bind, so every loading row shows its own
        // spinner with a stroke of 10 and a radius of 60.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(10f);
        circularProgressDrawable.setCenterRadius(60f);
        circularProgressDrawable.start();

        Glide.with(context)
                .asDrawable()
                .apply(new RequestOptions().placeholder(circularProgressDrawable))
                .transition(DrawableTransitionOptions.withCrossFade())
                .load(model.getImgUrl())
                .into(holder.iVHeader);

        holder.tVTitle.setText(model.getTitle());
        // The same string is parsed for each of the three texts, so all of them get the same
        // color.
        holder.tVTitle.setTextColor(Color.parseColor(textColor));
        holder.tv_likes.setText(model.getLikeCount());
        holder.tv_likes.setTextColor(Color.parseColor(textColor));
        holder.tVVideoViews.setText(model.getViewCount());
        holder.tVVideoViews.setTextColor(Color.parseColor(textColor));
    }

    @Override
    public int getItemCount() {
        return pLVRVArrayList.size();
    }

    /**
     * The holder is its own click listener, so onClick can use getAdapterPosition and the
     * adapter's list and context.
     */
    public class ViewHolderListVideos extends RecyclerView.ViewHolder implements View.OnClickListener{
        ConstraintLayout cLRoot;
        ImageView iVHeader;
        TextView tVTitle, tVResume, tv_likes, tVVideoViews;

        ViewHolderListVideos(View itemView) {
            super(itemView);

            cLRoot = itemView.findViewById(R.id.cLRoot);
            iVHeader = itemView.findViewById(R.id.iVHeader);
            tVTitle = itemView.findViewById(R.id.tVTitle);
            tVResume = itemView.findViewById(R.id.tVResume);
            tv_likes = itemView.findViewById(R.id.tv_likes);
            tVVideoViews = itemView.findViewById(R.id.tVVideoViews);

            cLRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, not at bind time, so the extras come from
            // the item the row shows now, even after items have moved.
            Intent  intent = new Intent(context, Fragment_Show_Video_Dragable.class);
            // The receiving screen must read the values under the keys "videoId", "likes" and
            // "views".
            intent.putExtra("videoId", pLVRVArrayList.get(getAdapterPosition()).getVideoId());
            intent.putExtra("likes", pLVRVArrayList.get(getAdapterPosition()).getLikeCount());
            intent.putExtra("views", pLVRVArrayList.get(getAdapterPosition()).getViewCount());
            context.startActivity(intent);
        }
    }

}
