/*
 * Shows a list of comments as rows, each with a circular author image, the author's name and the
 * comment text rendered from HTML. The RecyclerView calls onCreateViewHolder to inflate a row and
 * look up its three views once in a CommentViewHolder. It then calls onBindViewHolder to fill
 * those views from the list item at that position, and getItemCount reports the list size.
 */
package br.com.garvolia.layout_b.adapters.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.recyclerview.CommentsRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>{

    private Context context;
    /**
     * Kept as passed rather than copied, so changes the caller makes to this list show up in
     * getItemCount and in later binds.
     */
    private ArrayList<CommentsRecyclerView> commentsRecyclerViewArrayList;

    public CommentsAdapter(Context context, ArrayList<CommentsRecyclerView> commentsRecyclerViewArrayList) {
        this.context = context;
        this.commentsRecyclerViewArrayList = commentsRecyclerViewArrayList;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params are resolved against it.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_adapter_comments, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsAdapter.CommentViewHolder holder, final int position) {
        final CommentsRecyclerView model = commentsRecyclerViewArrayList.get(position);

        // The avatar is loaded as a bitmap and goes through CircleCrop and then RoundedCorners
        // with a 50 pixel radius, applied in that order.
        Glide.with(context)
             .asBitmap()
             .apply(new RequestOptions()
             .transforms(new CircleCrop(), new RoundedCorners(50)))
             .load(model.getCommentAuthorImage())
             .into(holder.iVAuthor);

        holder.tVAuthorName.setText(model.getAuthorDisplayName());
        // The comment text may carry HTML tags, which are turned into styled text here instead of
        // being shown literally.
        holder.tVComment.setText(Html.fromHtml(model.getTextDisplay()));
    }

    @Override
    public int getItemCount() {
        return commentsRecyclerViewArrayList.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder{
        TextView tVAuthorName, tVComment;
        ImageView iVAuthor;

        CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            tVAuthorName = itemView.findViewById(R.id.tVAuthorName);
            tVComment = itemView.findViewById(R.id.tVComment);
            iVAuthor = itemView.findViewById(R.id.iVAuthor);
        }
    }
}
