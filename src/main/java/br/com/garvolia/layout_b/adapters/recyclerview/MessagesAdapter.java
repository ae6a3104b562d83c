/*
 * Shows messages as expandable cards with an HTML title, HTML text and a date, and remembers per
 * position whether each card is open. Each bind fills the texts and installs a listener that
 * rotates the arrow view and records open or closed in expandState. It then sets the arrow and the
 * layout from expandState, because holders are reused across rows. Tapping the header toggles the
 * layout, which fires that listener. removeItem and restoreItem change the list and shift the
 * expandState entries with it; they are the only code here that keeps states aligned with rows.
 */
package br.com.garvolia.layout_b.adapters.recyclerview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.messages.Message;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.ArrayList;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.mViewHolder> {

    private Context context;
    private ArrayList<Message> messagesArrayList;
    private SparseBooleanArray expandState = new SparseBooleanArray();//- This will store which position is expanded in the list

    public MessagesAdapter(Context context, ArrayList<Message> messagesArrayList) {
        this.context = context;
        this.messagesArrayList = messagesArrayList;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_adapter_messages_expandable, parent, false);
        return new mViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final mViewHolder holder, final int POSITION) {
        // POSITION is captured by the listener below; removeItem and restoreItem rebind the rows
        // that moved, so their listeners capture the new positions.
        final Message model = messagesArrayList.get(POSITION);

        holder.tV_dicas_Titulo.setText(Html.fromHtml(model.getDica_Titulo()));
        holder.tV_Dicas_Texto.setText(Html.fromHtml(model.getText_Dicas()));
        holder.tVDateMessage.setText(model.getDate());

        // Installed on every bind so that the callbacks write to the position this holder
        // currently shows.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // onPreOpen runs as opening starts, so the arrow turns from 0 to 180 degrees while
                // the card opens, and the open state is saved.
                createRotateAnimator(holder.btn_Collapsed, 0f, 180f).start();
                expandState.put(POSITION, true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(holder.btn_Collapsed, 180f, 0f).start();
                expandState.put(POSITION, false);
            }
        });

        // A recycled holder may still carry another row's rotation and open state, so both are
        // reset from saved state. Positions never stored read false, giving 0 degrees and closed.
        holder.btn_Collapsed.setRotation(expandState.get(POSITION) ? 180f : 0f);
        holder.expandableLayout.setExpanded(expandState.get(POSITION));

        // Only the header area toggles; toggle() then calls onPreOpen or onPreClose, which update
        // the arrow and expandState.
        holder.button.setOnClickListener(view -> onClickButton(holder.expandableLayout));
    }

    public class mViewHolder extends RecyclerView.ViewHolder {
        TextView tV_dicas_Titulo;
        TextView tV_Dicas_Texto;
        TextView tVDateMessage;
        CardView cVForeground;
        RelativeLayout rLForeground;
        ConstraintLayout button;
        View btn_Collapsed;
        ExpandableLinearLayout expandableLayout;

        public mViewHolder(View itemView) {
            super(itemView);

            tV_dicas_Titulo = itemView.findViewById(R.id.tV_dicas_Titulo);
            tV_Dicas_Texto = itemView.findViewById(R.id.tV_Dicas_Texto);
            tVDateMessage = itemView.findViewById(R.id.tVDateMessage);
            cVForeground  = itemView.findViewById(R.id.cVForeground );
            rLForeground  = itemView.findViewById(R.id.rLForeground );
            button = itemView.findViewById(R.id.button);
            btn_Collapsed = itemView.findViewById(R.id.btn_Collapsed);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
        }
    }

    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    @Override
    public int getItemCount() {
        return messagesArrayList.size();
    }

    /**
     * Example: with 4 rows and states {1:open, 3:open}, removing 1 leaves 3 rows; the loop sets 1
     * from 2 (closed) and 2 from 3 (open), and key 3 is deleted. The result is {1:closed, 2:open},
     * so the old row 3 stays open at position 2.
     */
    public void removeItem(int position) {
        messagesArrayList.remove(position);
        // The saved states of the rows below move up with them.
        for (int i = position; i < getItemCount(); i++) {
            expandState.put(i, expandState.get(i + 1));
        }
        // After shifting, the old last key holds a leftover copy; deleting it stops a row later
        // added at that index from starting open.
        expandState.delete(getItemCount());
        notifyItemRemoved(position);
        // Rebinds every row from the removed position down, so the views show the shifted states
        // and the listeners capture the new positions.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Example: with 3 rows and {2:open}, restoring at 0 gives 4 rows; the loop copies 2 to 3, 1 to
     * 2 and 0 to 1. After 0 is deleted the states are {1:closed, 2:closed, 3:open}.
     */
    public void restoreItem(Message item, int position) {
        messagesArrayList.add(position, item);
        // The saved states of the rows below move down with them; the restored row starts closed.
        for (int i = getItemCount() - 1; i > position; i--) {
            expandState.put(i, expandState.get(i - 1));
        }
        // Deleting the key makes the restored row read false, so it is shown closed whatever value
        // was there before.
        expandState.delete(position);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        // Animates the View's rotation property between the given angles in degrees over 300 ms,
        // using the library's interpolator for 8.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }
}
